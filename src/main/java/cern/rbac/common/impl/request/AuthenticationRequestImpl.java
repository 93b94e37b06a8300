/*
 * Fills the authentication parameter map, one key per value. The class and its setters are
 * package-private, so only this package creates or changes one.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.TokenType;

class AuthenticationRequestImpl extends AuthenticationRequest {

    /**
     * Stored under APPLICATION, the key that getApplication reads.
     */
    void setApplicationName(String applicationName) {
        params.put(RequestParameterType.APPLICATION, applicationName);
    }

    void setTokenType(TokenType type) {
        params.put(RequestParameterType.TOKEN_TYPE, type);
    }

    void setLifetime(int lifetime) {
        params.put(RequestParameterType.LIFETIME, lifetime);
    }

    void setAccountName(String account) {
        params.put(RequestParameterType.ACCOUNT_NAME, account);
    }

    void setUserName(String userName) {
        params.put(RequestParameterType.USER_NAME, userName);
    }

    void setPassword(String password) {
        // Stored in clear text; only AbstractRequest.toString masks it, character by character.
        params.put(RequestParameterType.PASSWORD, password);
    }

    void setOrigin(RbaToken origin) {
        params.put(RequestParameterType.ORIGIN, origin);
    }

    void setRoles(String[] roles) {
        params.put(RequestParameterType.ROLE, roles);
    }

    void setSamlResponse(String response) {
        // When logging, toString replaces this value with CONFIDENTIAL.
        params.put(RequestParameterType.SAML_RESPONSE, response);
    }

    void setKerberosTicket(byte[] krb5ServiceTicket) {
        params.put(RequestParameterType.KRB5_TICKET, krb5ServiceTicket);
    }
}
