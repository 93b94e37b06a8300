package cern.rbac.common;

/**
 * This interface must be implemented by anyone who is interested in Rbac token expirations. After the Rbac
 * shutdown/destroy, the callback method must be called.
 */
public interface TokenExpirationListener {

    /**
     * shall be called, when a token-manager shuts down or destroys a token.
     */
    void tokenExpired();
}
