package cern.rbac.common;

import java.security.Principal;

/**
 * Defines the methods all user principals must implement/provide
 */
public interface UserPrincipal extends Principal {
    /**
     * <p>
     * {@code PRIMARY} is the primary (default) account of a person.
     * <p>
     * {@code SECONDARY} is the secondary account of a person.
     * <p>
     * {@code SERVICE} also known as <i>general accounts</i> are user instances that are not tied to an
     * individual, but to a generic dedicated task.
     * <p>
     * {@code UNKNOWN} is used for any other account type.
     */
    static enum AccountType {
        /**
         * These display names are used both for toString and for matching in fromString.
         */
        PRIMARY("Primary"), SECONDARY("Secondary"), SERVICE("Service"), UNKNOWN("Unknown");

        private String name;

        AccountType(final String name) {
            this.name = name;
        }

        /**
         * Static method for convenience for converting a string to an AccountType
         *
         * @param type String type of the AccountType
         * @return AccountType instance
         */
        public static AccountType fromString(final String type) {
            // Matching ignores case. A null or unrecognised string never throws; it falls through
            // to UNKNOWN, as does "Unknown" itself.
            if (PRIMARY.getName().equalsIgnoreCase(type)) {
                return PRIMARY;
            }
            if (SECONDARY.getName().equalsIgnoreCase(type)) {
                return SECONDARY;
            }
            if (SERVICE.getName().equalsIgnoreCase(type)) {
                return SERVICE;
            }

            return UNKNOWN;
        }

        /**
         * Retrieves the name of the enum
         *
         * @return the AccountType name
         */
        public String getName() {
            return name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // This returns the display name, such as "Primary", not the constant name, so
            // valueOf(toString()) fails; use fromString to convert back.
            return getName();
        }
    }

    /**
     * Retrieves an array with the roles for this user
     *
     * @return the roles this user has
     */
    Role[] getRoles();

    /**
     * Returns the User Principal's full name, corresponding to the user's first name and last name.
     */
    String getFullName();

    /**
     * Returns the mail address of the user.
     */
    String getEmail();

    /**
     * Returns the account type of the user.
     */
    AccountType getAccountType();
}
