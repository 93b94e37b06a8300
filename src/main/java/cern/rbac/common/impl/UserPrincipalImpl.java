package cern.rbac.common.impl;

import cern.rbac.common.Role;
import cern.rbac.common.UserPrincipal;

import java.util.Arrays;

/**
 * Implementation of {@link UserPrincipal} interface
 * 
 */
public class UserPrincipalImpl implements UserPrincipal {

    private final String name;
    private final String fullName;
    private final String email;
    private final Role[] roles;
    private final AccountType accountType;

    /**
     * Creates a new user with the specified name, full name, email, roles and account type
     * 
     * @param name user name
     * @param fullName first and last name
     * @param email mail address
     * @param roles roles of the user
     * @param accountType account type
     */
    public UserPrincipalImpl(String name, String fullName, String email, Role[] roles, AccountType accountType) {
        this.name = name;
        this.fullName = fullName;
        this.email = email;
        // Copy because Role[] is not immutable.
        this.roles = (roles != null ? roles.clone() : null);
        this.accountType = accountType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getFullName() {
        return this.fullName;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public Role[] getRoles() {
        return this.roles == null ? null : this.roles.clone(); // Copy because Role[] is not immutable.
    }

    @Override
    public AccountType getAccountType() {
        return this.accountType;
    }

    @Override
    public String toString() {
        String format = "UserPrincipal[name=%s; fullName=%s; email=%s; accountType=%s; roles=%s]";
        return String.format(format, this.name, this.fullName, this.email, this.accountType,
                Arrays.toString(this.roles));
    }
}
