package cern.rbac.common;

import java.security.Principal;

/**
 * This interface represents application identity within RbaToken. Typically a principal is identified by a name
 * (see {@link #getName()}).
 */
public interface AppPrincipal extends Principal {

    /**
     * @return Whether connection will be dropped if token cannot be renewed.
     */
    boolean isCritical();

    /**
     * @return Length of connection timeout (in seconds) in case token cannot be renewed. Returns null when the timeout
     * was not specified.
     */
    Integer getTimeout();
}
