package cern.rbac.common;

/**
 * RBA token types are based on authentication type.
 */
public enum AuthenticationType {
    /**
     * Apps.
     */
    NICE,
    /**
     * Nodes.
     */
    LOCATION,
    /**
     * Client certificate.
     */
    CERTIFICATE,
    /**
     * User.
     */
    SSO_PICKER,
    /**
     * Renewal token.
     */
    RENEWAL
}
