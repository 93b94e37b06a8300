package cern.rbac.common;

import java.net.InetAddress;
import java.security.Principal;

/**
 * This interface represents machine call is coming from.
 */
public interface LocationPrincipal extends Principal {
    /**
     * @return IP address of a machine.
     */
    InetAddress getAddress();

    /**
     * @return whether users will be asked to authenticate when the call is coming from this location.
     */
    boolean isAuthRequired();

    /**
     * @return Default user which will be granted roles when authentication is not required.
     */
    String getDefaultUser();

}
