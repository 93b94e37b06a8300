/*
 * Shared signing, encoding and lifetime constants; token lifetimes are in minutes (8 * 60 = 480)
 * and the read timeout in milliseconds.
 */
package cern.rbac.common.impl;

/**
 * RBA constants
 *
 */
public interface RbaConstants {
    String VERSION = "2.0.0";
    String DEFAULT_ENCODING = "UTF-8";
    String SIGNATURE_ALGORITHM = "SHA1withRSA";
    String KEY_ALGORITHM = "RSA";
    int KEY_SIZE = 2048;

    int UNDEFINED_TOKEN_LIFETIME = -1;
    int DEFAULT_TOKEN_LIFETIME = 8 * 60; // 8 hours
    int DEFAULT_READ_TIMEOUT = 60 * 1000; // 1 minute

    String CRITICAL_ROLE_PREFIX = "MCS-";
}
