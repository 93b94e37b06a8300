package cern.rbac.common;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.impl.RoleImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Util class, that contains useful methods for {@link Role} handling
 */
public abstract class RoleUtils {
    private static final String NULL_TOKEN_MSG = "Rba token is null";
    private static final String NULL_REQUESTED_ROLES_ARRAY_MSG = "Requested roles array is null";
    private static final String NULL_REQUESTED_ROLES_COLLECTION_MSG = "Requested roles collection is null";
    private static final String NULL_INPUT_ROLES_COLLECTION_MSG = "Input roles collection is null";

    /**
     * Together with the abstract modifier, the private constructor keeps this class from being
     * instantiated or subclassed, so only the static helpers are used.
     */
    private RoleUtils() {
        super();
    }

    /**
     * Checks if the {@link RbaToken} contains all the given requested roles
     *
     * @param token the token to check
     * @param requestedRoleNames the {@link String} names of the requested roles
     * @return <code>true</code>, if containts all requested roles, <code>false</code> otherwise
     */
    public static boolean hasAllRequestedRoles(final RbaToken token, final String... requestedRoleNames) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoleNames, NULL_REQUESTED_ROLES_ARRAY_MSG);

        // Roles built from bare names carry only a name, which is enough because every check below
        // compares roles by name alone.
        Role[] requestedRoles = createRoles(requestedRoleNames);
        return hasAllRequestedRoles(token, requestedRoles);
    }

    /**
     * Checks if the {@link RbaToken} contains any of the given roles
     *
     * @param token the token to check
     * @param requestedRoleNames the {@link String} names of the requested roles
     * @return <code>true</code>, if contains any of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAnyRequestedRole(final RbaToken token, final String... requestedRoleNames) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoleNames, NULL_REQUESTED_ROLES_ARRAY_MSG);

        Role[] requestedRoles = createRoles(requestedRoleNames);
        return hasAnyRequestedRole(token, requestedRoles);
    }

    /**
     * Checks if the {@link RbaToken} contains all the given requested roles
     *
     * @param token the token to check
     * @param requestedRoles the requested roles
     * @return <code>true</code>, if containts all requested roles, <code>false</code> otherwise
     */
    public static boolean hasAllRequestedRoles(final RbaToken token, final Role... requestedRoles) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_ARRAY_MSG);

        List<Role> requestedRolesList = Arrays.asList(requestedRoles);
        return hasAllRequestedRoles(token, requestedRolesList);
    }

    /**
     * Checks if the {@link RbaToken} contains any of the given roles
     *
     * @param token the token to check
     * @param requestedRoles the array of requested roles
     * @return <code>true</code>, if contains any of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAnyRequestedRole(final RbaToken token, final Role... requestedRoles) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_ARRAY_MSG);

        List<Role> requestedRolesList = Arrays.asList(requestedRoles);
        return hasAnyRequestedRole(token, requestedRolesList);
    }

    /**
     * Checks if the {@link RbaToken} contains all the given requested roles
     *
     * @param token the token to check
     * @param requestedRoles the requested roles
     * @return <code>true</code>, if containts all requested roles, <code>false</code> otherwise
     */
    public static boolean hasAllRequestedRoles(final RbaToken token, final Collection<Role> requestedRoles) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_COLLECTION_MSG);

        // Arrays.asList throws on a null array, so the token's user must return a roles array
        // here, even if it is empty.
        Collection<Role> inputRoles = Arrays.asList(token.getUser().getRoles());
        return hasAllRequestedRoles(inputRoles, requestedRoles);
    }

    /**
     * Checks if the {@link RbaToken} contains any of the given roles
     *
     * @param token the token to check
     * @param requestedRoles the collection of requested roles
     * @return <code>true</code>, if contains any of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAnyRequestedRole(final RbaToken token, final Collection<Role> requestedRoles) {
        Assert.notNull(token, NULL_TOKEN_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_COLLECTION_MSG);

        Collection<Role> inputRoles = Arrays.asList(token.getUser().getRoles());
        return hasAnyRequestedRole(inputRoles, requestedRoles);
    }

    /**
     * Checks if the given roles collection contains all of the given requested roles
     *
     * @param inputRoles the roles to check
     * @param requestedRoles the array of requested roles
     * @return <code>true</code>, if contains all of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAllRequestedRoles(final Collection<Role> inputRoles, final Role... requestedRoles) {
        Assert.notNull(inputRoles, NULL_INPUT_ROLES_COLLECTION_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_ARRAY_MSG);

        Collection<Role> requestedRolesColl = Arrays.asList(requestedRoles);
        return hasAllRequestedRoles(inputRoles, requestedRolesColl);
    }

    /**
     * Checks if the given roles collection contains any of the given requested roles
     *
     * @param inputRoles the roles to check
     * @param requestedRoles the array of requested roles
     * @return <code>true</code>, if contains any of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAnyRequestedRole(final Collection<Role> inputRoles, final Role... requestedRoles) {
        Assert.notNull(inputRoles, NULL_INPUT_ROLES_COLLECTION_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_ARRAY_MSG);

        Collection<Role> requestedRolesColl = Arrays.asList(requestedRoles);
        return hasAnyRequestedRole(inputRoles, requestedRolesColl);
    }

    /**
     * Checks if the given roles collection contains all of the given requested roles
     *
     * @param inputRoles the roles to check
     * @param requestedRoles the collection of requested roles
     * @return <code>true</code>, if contains all of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAllRequestedRoles(final Collection<Role> inputRoles, final Collection<Role> requestedRoles) {
        Assert.notNull(inputRoles, NULL_INPUT_ROLES_COLLECTION_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_COLLECTION_MSG);

        // The null checks above run before delegating, so the null branches inside the
        // implementation are only reached through it.
        return hasAllRequestedRolesImpl(inputRoles, requestedRoles);
    }

    /**
     * Checks if the given roles collection contains any of the given requested roles
     *
     * @param inputRoles the roles to check
     * @param requestedRoles the collection of requested roles
     * @return <code>true</code>, if contains any of requested roles, <code>false</code> otherwise
     */
    public static boolean hasAnyRequestedRole(final Collection<Role> inputRoles, final Collection<Role> requestedRoles) {
        Assert.notNull(inputRoles, NULL_INPUT_ROLES_COLLECTION_MSG);
        Assert.notNull(requestedRoles, NULL_REQUESTED_ROLES_COLLECTION_MSG);

        return hasAnyRequestedRoleImpl(inputRoles, requestedRoles);
    }

    /**
     * Creates new {@link Role} object with the given name
     *
     * @param roleName the name of the role
     * @return the new {@link Role} instance
     */
    public static Role createRole(final String roleName) {
        return new RoleImpl(roleName);
    }

    /**
     * Creates new {@link Role} array
     *
     * @param roleNames the array of {@link Role} names
     * @return the new array of {@link Role}s
     */
    public static Role[] createRoles(final String... roleNames) {
        if (roleNames == null) {
            return new Role[0];
        }

        // The output keeps the order and index of the input names, so the result lines up position
        // for position with the names.
        Role[] newRoles = new Role[roleNames.length];
        for (int i = 0; i < newRoles.length; i++) {
            newRoles[i] = createRole(roleNames[i]);
        }

        return newRoles;
    }

    /**
     * Creates new {@link Role} array
     *
     * @param roleNames the array of {@link Role} names
     * @param lifeTimes the array of {@link Role} lifetimes
     * @return the new array of {@link Role}s
     */
    public static Role[] createRoles(String[] roleNames, int[] lifeTimes) {
        if (roleNames == null) {
            return new Role[0];
        }
        // If lifetimes are missing or do not match the names one to one, they are all dropped. For
        // example, 3 names with 2 lifetimes give 3 roles built from names only.
        if (lifeTimes == null || roleNames.length != lifeTimes.length) {
            return createRoles(roleNames);
        }

        Role[] newRoles = new Role[roleNames.length];
        for (int i = 0; i < newRoles.length; i++) {
            newRoles[i] = new RoleImpl(roleNames[i], lifeTimes[i]);
        }

        return newRoles;
    }

    /**
     * Creates new {@link Role} list
     *
     * @param roleNames the collection of {@link Role} names
     * @return the new {@link Role} list
     */
    public static List<Role> createRoles(final Collection<String> roleNames) {
        if (roleNames == null) {
            return new ArrayList<Role>(0);
        }

        List<Role> newRoles = new ArrayList<Role>(roleNames.size());
        for (String roleName : roleNames) {
            newRoles.add(createRole(roleName));
        }

        return newRoles;
    }

    /**
     * Retrieves the names of the given {@link Role} array
     *
     * @param roles the {@link Role} array
     * @return the array of Role names
     */
    public static String[] getRoleNames(final Role[] roles) {
        if (roles == null) {
            return new String[0];
        }
        List<String> roleNames = getRoleNames(Arrays.asList(roles));
        // Delegates to the collection version so both overloads produce names the same way and in
        // the same order.
        return roleNames.toArray(new String[roleNames.size()]);
    }

    /**
     * Retrieves the names of the given {@link Role} collection
     *
     * @param roles the {@link Role} collection
     * @return the list of Role names
     */
    public static List<String> getRoleNames(final Collection<Role> roles) {
        if (roles == null) {
            return new ArrayList<String>(0);
        }

        List<String> roleNames = new ArrayList<String>(roles.size());
        for (Role role : roles) {
            roleNames.add(role.getName());
        }

        return roleNames;
    }

    /**
     * Retrieves the lifetimes of the given {@link Role} array
     *
     * @param roles the {@link Role} array
     * @return the array with lifetimes
     */
    public static int[] getRoleLifetimes(final Role[] roles) {
        if (roles == null) {
            return new int[0];
        }

        int[] result = new int[roles.length];
        for (int i = 0; i < roles.length; i++) {
            // A null element in the array throws NullPointerException, since no element is
            // skipped.
            result[i] = roles[i].getLifetime();
        }

        return result;
    }

    /**
     * Retrieves the lifetimes of the given {@link Role} collection
     *
     * @param roles the {@link Role} collection
     * @return the map with role names and their lifetimes
     */
    public static Map<String, Integer> getRoleLifetimes(final Collection<Role> roles) {
        if (roles == null) {
            return new LinkedHashMap<String, Integer>(0);
        }

        // LinkedHashMap keeps the input order. A repeated name overwrites the earlier lifetime but
        // keeps its first position, so [A(10), B(5), A(20)] gives {A=20, B=5}, and the map can be
        // smaller than the input.
        Map<String, Integer> roleLifetimes = new LinkedHashMap<String, Integer>();
        for (Role role : roles) {
            roleLifetimes.put(role.getName(), role.getLifetime());
        }

        return roleLifetimes;
    }

    /**
     * Retrieves the role that must be used for the signature login procedure. If more than one role would be acceptable
     * for signature, this method would return the CRITICAL role (if any) in the collection
     *
     * @param roles array of roles
     * @return signature role in the given roles array
     */
    public static Role getSignatureRole(final Role[] roles) {
        // The null check runs before Arrays.asList so a null array fails with this message instead
        // of a NullPointerException.
        Assert.notNull(roles, "Roles array is null");
        return getSignatureRole(Arrays.asList(roles));
    }

    /**
     * Retrieves the role that must be used for the signature login procedure. If more than one role would be acceptable
     * for signature, this method would return the CRITICAL role (if any) in the collection
     *
     * @param roles collection of roles
     * @return signature role in the given roles collection
     */
    public static Role getSignatureRole(final Collection<Role> roles) {
        // After this call the collection is non-empty, and if it holds more than one role it holds
        // exactly one critical role.
        verifySignatureRoles(roles);

        // If there is only 1 role the answer is obvious!
        if (roles.size() == 1) {
            // A single role is returned whether or not it is critical.
            return roles.iterator().next();
        }

        // if there are more than 1 roles, we must check if one of them is critical
        // this is the default role for the signature authentication procedure
        for (Role role : roles) {
            if (role.isCritical()) {
                return role;
            }
        }

        // if we reached this point, there is more than 1 role in the collection and non of them is critical, so we
        // cannot be sure which role to use for the signature procedure. Therefore an exception is thrown
        throw new IllegalArgumentException("Could not retrieve the signature role from the given roles (ambiguity, which role to use for signing): "
                + Arrays.toString(getRoleNames(roles).toArray()));
    }

    /**
     * Verifies that if there are more than one critical roles in the given roles array and if so, an exception will be
     * thrown
     *
     * @param roles the roles to verify
     */
    public static void verifyCriticalRoles(final Role[] roles) {
        // Unlike verifySignatureRoles, a null input is accepted here and simply passes.
        if (roles == null) {
            return;
        }

        verifyCriticalRoles(Arrays.asList(roles));
    }

    /**
     * Verifies that if there are more than one critical roles in the given roles collection and if so, an exception will
     * be thrown
     *
     * @param roles the roles to verify
     */
    public static void verifyCriticalRoles(final Collection<Role> roles) {
        if (roles == null) {
            return;
        }

        // Zero or one critical role passes, and so does an empty collection. The method throws as
        // soon as a second critical role is seen, without scanning the rest.
        int criticalRolesCount = 0;
        for (Role role : roles) {
            if (role.isCritical()) {
                criticalRolesCount++;
                if (criticalRolesCount > 1) {
                    throw new IllegalArgumentException("Roles collection contains more than 1 critical role: " + Arrays.toString(getRoleNames(roles).toArray()));
                }
            }
        }
    }

    /**
     * Verifies that the given array of roles is valid for the signature login procedure
     *
     * @param roles the roles to verify
     */
    public static void verifySignatureRoles(final Role[] roles) {
        Assert.notNull(roles, "Roles array is null");
        verifySignatureRoles(Arrays.asList(roles));
    }

    /**
     * Verifies that the given collection of roles is valid for the signature login procedure
     *
     * @param roles the roles to verify
     */
    public static void verifySignatureRoles(final Collection<Role> roles) {
        Assert.notNull(roles, "Roles collection is null");
        // An empty collection is rejected because there would be no role to sign with.
        Assert.isTrue(!roles.isEmpty(), "Roles collection is empty");

        // A single role is valid for signing whatever its critical flag.
        if (roles.size() == 1) {
            // nothing more to verify
            return;
        }

        // if we have more than 1 roles, there must be exactly one critical role in the collection
        int criticalRolesCount = 0;
        for (Role role : roles) {
            if (role.isCritical()) {
                criticalRolesCount++;
                if (criticalRolesCount > 1) {
                    throw new IllegalArgumentException("Roles collection contains more than 1 critical role: "
                            + Arrays.toString(getRoleNames(roles).toArray()));
                }
            }
        }

        // For example, two ordinary roles fail here, while one critical role plus any number of
        // ordinary roles passes.
        if (criticalRolesCount == 0) {
            throw new IllegalArgumentException("Roles collection contains more than 1 ordinary roles and no critical role (ambiguity, which role to use for signing): "
                    + Arrays.toString(getRoleNames(roles).toArray()));
        }

        // if we reached this point the roles collection has more than 1 roles, and contains only one critical role
        Assert.isTrue(roles.size() > 1 && criticalRolesCount == 1);
    }

    private static boolean hasAllRequestedRolesImpl(final Collection<Role> inputRoles, final Collection<Role> requestedRoles) {
        // An empty request counts as satisfied, for both "all" and "any". Because this check comes
        // first, an empty request against empty input still returns true.
        if (requestedRoles == null || requestedRoles.isEmpty()) {
            return true;
        }
        if (inputRoles == null || inputRoles.isEmpty()) {
            return false;
        }

        // Matching is by exact, case-sensitive name only. Lifetime and critical flag are ignored,
        // and duplicate names make no difference.
        final List<String> inputRoleNames = getRoleNames(inputRoles);
        final List<String> requestedRoleNames = getRoleNames(requestedRoles);
        return inputRoleNames.containsAll(requestedRoleNames);
    }

    private static boolean hasAnyRequestedRoleImpl(final Collection<Role> inputRoles, final Collection<Role> requestedRoles) {
        // An empty request returns true here as well, not false, to keep the same rule as
        // hasAllRequestedRolesImpl.
        if (requestedRoles == null || requestedRoles.isEmpty()) {
            return true;
        }
        if (inputRoles == null || inputRoles.isEmpty()) {
            return false;
        }

        final List<String> inputRoleNames = getRoleNames(inputRoles);
        final List<String> requestedRoleNames = getRoleNames(requestedRoles);
        for (String requestedRole : requestedRoleNames) {
            if (inputRoleNames.contains(requestedRole)) {
                return true;
            }
        }
        return false;
    }
}
