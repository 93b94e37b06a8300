package cern.rbac.common.authorization;

/**
 * Operations whose access is checked.
 */
public enum Operation {
    SET;
}
