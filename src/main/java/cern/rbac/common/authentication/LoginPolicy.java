package cern.rbac.common.authentication;

/**
 * Enumeration containing the available login methods. There currently are 5 policies (5 login methods): <br>
 * <br>
 * {@link LoginPolicy#DEFAULT}, which is the current JVM mode and means that the method to login will be determined by
 * the mode in which JVM is running, so <br>
 * <br>
 * {@link LoginPolicy#LOCATION} will always use a location authentication for LHC JVMs or SSO LHC from non-LHC JVMs, <br>
 * {@link LoginPolicy#EXPLICIT} for UJVM process calls,<br>
 * {@link LoginPolicy#SSO}  for login into master login server,<br>
 * {@link LoginPolicy#KERBEROS} for kerberos login only.<br>
 */
public enum LoginPolicy {
    /**
     * The class comment lists exactly these five policies, so keep it in step when adding or
     * removing a constant.
     */
    DEFAULT, LOCATION, EXPLICIT, SSO, KERBEROS;
}
