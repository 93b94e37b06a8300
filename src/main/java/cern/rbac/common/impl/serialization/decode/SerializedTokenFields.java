/*
 * Exposes the decoded fields of one serialized token, as returned by TokenDecoder.decode: serial
 * id, authentication and expiration times, application, location, user and role data, extra
 * fields, and the token's signature and body bytes.
 */
package cern.rbac.common.impl.serialization.decode;

import cern.rbac.common.ExtraFields;
import cern.rbac.common.Role;
import cern.rbac.common.UserPrincipal;

/**
 * An interface which encapsulates all fields of a generic token.
 * 
 */
public interface SerializedTokenFields {

	int getSerialId();

	int getAuthenticationTime();

	int getExpirationTime();

	String getApplicationName();

	boolean isApplicationCritical();

	int getApplicationTimeout();

	String getLocationName();

	byte[] getLocationAddress();

	boolean isLocationAuthReq();

	String getUserName();

	String getUserFullName();

	String getUserEmail();

	UserPrincipal.AccountType getUserAccountType();

	Role[] getRoles();

	byte[] getSignature();

	byte[] getBody();

	ExtraFields getExtraFields();

}
