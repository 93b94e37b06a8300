package cern.rbac.common.authorization;

/**
 * Enumeration containing checking policies declared by RBAC team.
 * <ul>
 * <li>NO_CHECK: running without any RBAC checking: all are allowed</li>
 * <li>LENIENT: is derived from the "RBAC Grey" mode, for the time the system operates in unprotected mode</li>
 * <li>STRICT: is derived from the strict RBAC mode, for the time the system is protected with strict checking</li>
 * </ul>
 */
public enum CheckingPolicy {
    /**
     * The names are lowercase and hyphenated, so "no-check" is accepted by fromString while
     * valueOf needs NO_CHECK.
     */
    NO_CHECK("no-check"), LENIENT("lenient"), STRICT("strict");

    private final String name;

    private CheckingPolicy(final String name) {
        this.name = name;
    }

    /**
     * Retrieves the {@link CheckingPolicy} for the given name. If the given name is not matching a know
     * {@link CheckingPolicy}, in this case an {@link IllegalArgumentException} will be thrown
     *
     * @param name the name of the {@link CheckingPolicy}
     * @return the checking policy that has the given name
     */
    public static CheckingPolicy fromString(final String name) {
        // Matching ignores case. A null or unknown name matches nothing and throws, unlike
        // AccountType.fromString, which falls back to UNKNOWN.
        for (CheckingPolicy checkingPolicy : CheckingPolicy.values()) {
            if (checkingPolicy.getName().equalsIgnoreCase(name)) {
                return checkingPolicy;
            }
        }
        throw new IllegalArgumentException("There is no checking policy with name: " + name);
    }

    /**
     * Retrieves the name of the checking policy
     *
     * @return the name of the checking policy
     */
    public String getName() {
        return name;
    }
}
