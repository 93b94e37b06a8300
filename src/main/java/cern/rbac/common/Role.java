package cern.rbac.common;

public interface Role {

    String getName();

    int getLifetime();

    boolean isLifetimeDefined();

    /**
     * @return true if role is marked as critical.
     */
    boolean isCritical();

}
