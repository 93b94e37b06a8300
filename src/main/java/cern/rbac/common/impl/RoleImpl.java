/*
 * Represents a role as an immutable name with a lifetime in minutes, where -1 marks an undefined
 * lifetime. The critical flag is not passed in; it is derived once from the trimmed name's prefix.
 * Equality and hashing cover name, flag and lifetime, while ordering uses the name alone.
 */
package cern.rbac.common.impl;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.Role;

/**
 * Implementation of {@link Role} interface
 * 
 */
public class RoleImpl implements Role, Cloneable, Comparable<RoleImpl> {

    private final String name;
    private final int lifetime;
    private final boolean critical;

    /**
     * Creates a new role with specified name and the default lifetime
     * 
     * @param name - the role name
     */
    public RoleImpl(String name) {
        this(name, RbaConstants.UNDEFINED_TOKEN_LIFETIME);
    }

    /**
     * Creates a new role with specified name and lifetime
     * 
     * @param name - the role name
     * @param lifetime - the lifetime in minutes
     */
    public RoleImpl(String name, int lifetime) {
        Assert.hasText(name, "Role name is null or empty");
        // Trimming happens before the prefix check, so " MCS-OPS " is stored as "MCS-OPS" and
        // becomes critical.
        this.name = name.trim();
        this.lifetime = lifetime;
        // The prefix check is case-sensitive: "mcs-ops" does not start with "MCS-" and is not
        // critical.
        this.critical = this.name.startsWith(RbaConstants.CRITICAL_ROLE_PREFIX);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLifetime() {
        return this.lifetime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCritical() {
        return this.critical;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLifetimeDefined() {
        // Any value other than -1 counts as defined, including 0 and other negative numbers.
        return this.lifetime != RbaConstants.UNDEFINED_TOKEN_LIFETIME;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = PRIME * result + (this.critical ? 1231 : 1237);
        result = PRIME * result + this.lifetime;
        return result;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        RoleImpl other = (RoleImpl) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }

        if (this.critical != other.critical) {
            return false;
        }

        return this.lifetime == other.lifetime;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public String toString() {
        String format = "Role[name=%s; critical=%s; lifetime=%s]";
        return String.format(format, this.name, this.critical, this.lifetime);
    }

    /**
     * Clones this role
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares two roles (by name)
     */
    @Override
    public int compareTo(RoleImpl role) {
        // Orders by name only, so two roles named "A" with lifetimes 10 and 20 compare as 0 even
        // though equals returns false for them.
        return this.name.compareTo(role.name);
    }

}
