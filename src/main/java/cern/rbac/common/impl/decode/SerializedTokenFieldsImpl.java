package cern.rbac.common.impl.decode;

import cern.rbac.common.ExtraFields;
import cern.rbac.common.Role;
import cern.rbac.common.UserPrincipal;
import cern.rbac.common.impl.serialization.decode.SerializedTokenFields;

/**
 * Serialized token fields
 * 
 * 
 */
public class SerializedTokenFieldsImpl implements SerializedTokenFields {

    private int serialId;
    private int authenticationTime;
    private int expirationTime;

    private String applicationName;
    private boolean applicationCritical;
    private int applicationTimeout;

    private String locationName;
    private byte[] locationAddress;
    private boolean locationAuthReq;

    private String userName;
    private String userFullName = "UNKNOWN";
    private String userEmail = "UNKNOWN";
    private UserPrincipal.AccountType userAccountType = UserPrincipal.AccountType.UNKNOWN;

    private Role[] roles;

    private ExtraFields extraFields;

    private byte[] signature;
    private byte[] body;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSerialId() {
        return this.serialId;
    }

    /**
     * Sets the serial ID
     * 
     * @param serialId the serial id
     */
    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAuthenticationTime() {
        return this.authenticationTime;
    }

    /**
     * Sets the time of initial authentication
     * 
     * @param authenticationTime
     */
    public void setAuthenticationTime(int authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getExpirationTime() {
        return this.expirationTime;
    }

    /**
     * Sets the token expiration time
     * 
     * @param expirationTime
     */
    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getApplicationName() {
        return this.applicationName;
    }

    /**
     * Sets the application name
     * 
     * @param applicationName
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isApplicationCritical() {
        return this.applicationCritical;
    }

    /**
     * Sets the critical flag
     * 
     * @param applicationCritical
     */
    public void setApplicationCritical(boolean applicationCritical) {
        this.applicationCritical = applicationCritical;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getApplicationTimeout() {
        return this.applicationTimeout;
    }

    /**
     * Sets the timeout, in seconds
     * 
     * @param applicationTimeout
     */
    public void setApplicationTimeout(int applicationTimeout) {
        this.applicationTimeout = applicationTimeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLocationName() {
        return this.locationName;
    }

    /**
     * Sets the location name
     * 
     * @param locationName
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getLocationAddress() {
        return this.locationAddress != null ? this.locationAddress.clone() : null;
    }

    /**
     * Sets the location address, typically IP address in octets
     * 
     * @param locationAddress
     */
    public void setLocationAddress(byte[] locationAddress) {
        this.locationAddress = locationAddress != null ? locationAddress.clone() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLocationAuthReq() {
        return this.locationAuthReq;
    }

    /**
     * Sets the location authentication required flag
     * 
     * @param locationAuthReq
     */
    public void setLocationAuthReq(boolean locationAuthReq) {
        this.locationAuthReq = locationAuthReq;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUserName() {
        return this.userName;
    }

    /**
     * Sets the user name
     * 
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUserFullName() {
        return this.userFullName;
    }

    /**
     * Sets the user full name
     * 
     * @param userFullName
     */
    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUserEmail() {
        return this.userEmail;
    }

    /**
     * Sets the user email
     * 
     * @param userEmail
     */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UserPrincipal.AccountType getUserAccountType() {
        return this.userAccountType;
    }

    /**
     * Sets the user account type
     * 
     * @param userAccountType
     */
    public void setUserAccountType(UserPrincipal.AccountType userAccountType) {
        this.userAccountType = userAccountType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Role[] getRoles() {
        return this.roles != null ? this.roles.clone() : null;
    }

    /**
     * Sets array of roles
     * 
     * @param roles
     */
    public void setRoles(Role[] roles) {
        this.roles = roles != null ? roles.clone() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getSignature() {
        return this.signature != null ? this.signature.clone() : null;
    }

    /**
     * Sets token's signature
     * 
     * @param signature
     */
    public void setSignature(byte[] signature) {
        this.signature = signature != null ? signature.clone() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBody() {
        return this.body != null ? this.body.clone() : null;
    }

    /**
     * Sets the body
     * 
     * @param body
     */
    public void setBody(byte[] body) {
        this.body = body != null ? body.clone() : null;
    }

    /**
     * Gets the extra fields
     * 
     * @return extra fields
     */
    @Override
    public ExtraFields getExtraFields() {
        return this.extraFields;
    }

    /**
     * Sets the extra fields
     * 
     * @param extraFields
     */
    public void setExtraFields(ExtraFields extraFields) {
        this.extraFields = extraFields;
    }
}
