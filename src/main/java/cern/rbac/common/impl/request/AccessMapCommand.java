/*
 * Lists the access-map commands, each pairing a name with a script name and a bunch size, and maps
 * a name back to its constant.
 */
package cern.rbac.common.impl.request;

/**
 * The enum with all available access map commands.
 */
public enum AccessMapCommand {
    MAPS_FOR_SERVER("makeMapsForServer", "rbac-maps-server", 2),
    MAPS_FOR_CLASS("makeMapsForClass", "rbac-maps-class", 1),
    MAPS_FOR_CLASS_TEST("makeTestMapsForClass", "rbac-test-maps-class", 1),
    MAPS_FOR_FRONT_END("makeMapsForFrontEnd", "rbac-maps-fec", 1);

    private final String name;
    private final String script;
    private final int bunchSize;

    AccessMapCommand(String name, String script, int bunchSize) {
        this.name = name;
        this.script = script;
        this.bunchSize = bunchSize;
    }

    /**
     * Looks for an exact, case-sensitive match against each name in declaration order.
     * fromString("makeMapsForClass") gives MAPS_FOR_CLASS, while "makemapsforclass" or null throws
     * IllegalArgumentException.
     */
    public static AccessMapCommand fromString(String name) {
        for (AccessMapCommand cmd : values()) {
            if (cmd.getName().equals(name)) {
                return cmd;
            }
        }

        throw new IllegalArgumentException("Incorrect command: " + name);
    }

    public String toString() {
        // Returning the name lets fromString(cmd.toString()) round-trip.
        return getName();
    }

    public String getName() {
        return name;
    }

    public String getScriptName() {
        return script;
    }

    public int getBunchSize() {
        return bunchSize;
    }
}
