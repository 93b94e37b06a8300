package cern.rbac.common;

/**
 * <p>
 * This enum defines the possible types of an {@link cern.rbac.common.RbaToken}
 * </p>
 */
public enum TokenType {
    /** an application token */
    APPLICATION,
    /** a master token */
    MASTER,
    /** a master token fo local instance */
    LOCAL_MASTER;
    
    /**
     * Returns a {@link TokenType} by its {@code index}.
     * @param index The index of the {@link TokenType} requested.
     * @return The {@link TokenType} object.
     */
    public static TokenType fromIndex(int index) {
        // The index is the declaration position, so reordering or inserting constants changes the
        // mapping. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return TokenType.class.getEnumConstants()[index];
    }
    
    /**
     * @return true, if the token type supports master role functionality
     */
    public boolean isMaster() {
    	// LOCAL_MASTER counts as a master type as well as MASTER.
    	return (MASTER == this) || (LOCAL_MASTER == this);
    }
    
    /**
     * @return true, if the token type supports application role functionality
     */
    public boolean isApplication() {
    	return (APPLICATION == this);
    }
}
