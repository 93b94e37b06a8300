/*
 * Exposes the values of an authentication request as typed reads of the shared map. Which
 * credential keys are present depends on the builder setters a caller used, and any unset key
 * yields null.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.TokenType;

public abstract class AuthenticationRequest extends AbstractRequest {

    public String getApplication() {
        return (String) params.get(RequestParameterType.APPLICATION);
    }

    public TokenType getTokenType() {

        return (TokenType) params.get(RequestParameterType.TOKEN_TYPE);
    }

    public int getLifetime() {
        // The value is unboxed, so LIFETIME must be present; AuthenticationRequestBuilder always
        // sets it, to 0 by default.
        return (int) params.get(RequestParameterType.LIFETIME);
    }

    public String getAccountName() {
        return (String) params.get(RequestParameterType.ACCOUNT_NAME);
    }

    public String getUserName() {
        return (String) params.get(RequestParameterType.USER_NAME);
    }

    public String getPassword() {
        return (String) params.get(RequestParameterType.PASSWORD);
    }

    public RbaToken getOrigin() {
        return (RbaToken) params.get(RequestParameterType.ORIGIN);
    }

    public String[] getRoles() {
        // Returns the stored array itself, so changes the caller makes to it show in the request.
        return (String[]) params.get(RequestParameterType.ROLE);
    }

    public String getSamlResponse() {
        return (String) params.get(RequestParameterType.SAML_RESPONSE);
    }

    public byte[] getKerberosTicket() {
        return (byte[]) params.get(RequestParameterType.KRB5_TICKET);
    }
}
