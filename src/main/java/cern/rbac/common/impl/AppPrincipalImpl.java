/*
 * Holds an application's identity as an immutable value: a name that must have text, a critical
 * flag and an optional timeout in seconds. A null timeout prints as unlimited. Equality and
 * hashing both cover all three fields, so instances built from the same arguments are
 * interchangeable as map keys, and clone returns a shallow copy of these final fields.
 */
package cern.rbac.common.impl;

import cern.accsoft.commons.util.Assert;
import cern.rbac.common.AppPrincipal;

/**
 * Implementation of {@link AppPrincipal} interface
 * 
 */
public class AppPrincipalImpl implements AppPrincipal, Cloneable {

    private final String name;
    private final boolean critical;
    private final Integer timeout;

    /**
     * Creates a new application with the specifed name, critical flag and timeout
     * 
     * @param name application name
     * @param critical critical flag
     * @param timeout the timeout in seconds
     */
    public AppPrincipalImpl(String name, boolean critical, Integer timeout) {
        // The name must pass Assert.hasText before any field is assigned, while the timeout is not
        // checked and may be null.
        Assert.hasText(name);
        this.name = name;
        this.critical = critical;
        this.timeout = timeout;
    }

    /**
     * @return application name
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * @return critical flag
     */
    @Override
    public boolean isCritical() {
        return this.critical;
    }

    /**
     * @return the timeout in seconds
     */
    @Override
    public Integer getTimeout() {
        return this.timeout;
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.name == null) ? 0 : this.name.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
        // contributes as a boxed Boolean would.
        result = PRIME * result + (this.critical ? 1231 : 1237);
        result = PRIME * result + ((this.timeout == null) ? 0 : this.timeout.hashCode());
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

        AppPrincipalImpl other = (AppPrincipalImpl) obj;
        if (this.name != null) {
            if (!this.name.equals(other.name)) {
                return false;
            }
        } else if (other.name != null) {
            return false;
        }

        if (this.critical != other.critical) {
            return false;
        }

        // A null timeout equals only another null timeout; otherwise Integer.equals compares the
        // values, so two distinct Integer objects holding 30 match.
        if (this.timeout == null) {
            return other.timeout == null;
        }

        return this.timeout.equals(other.timeout);
    }

    /**
     * @{@inheritDoc}
     */
    @Override
    public String toString() {
        String format = "AppPrincipal[name=%s; critical=%s; timeout=%s]";
        return String.format(format, this.name, this.critical, this.timeout == null ? "unlimited" : this.timeout
                .toString());
    }

    /**
     * Clones this principal
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
