/*
 * Builds an authentication request by filling an AuthenticationRequestImpl through chained
 * setters, starting from a lifetime of 0 and an APPLICATION token type. Unlike the other builders,
 * it adds no checks to buildRequest. It picks a servlet suffix only when a SAML response is given.
 */
package cern.rbac.common.impl.request;

import cern.rbac.common.RbaToken;
import cern.rbac.common.TokenType;

public class AuthenticationRequestBuilder extends RequestBuilder<AuthenticationRequest> {

    private final static int DEFAULT_LIFETIME = 0;
    private static final TokenType DEFAULT_TOKEN_TYPE = TokenType.APPLICATION;

    /**
     * Protected, unlike the other builders' constructors, so subclasses can build on these
     * defaults.
     */
    protected AuthenticationRequestBuilder() {
        super(new AuthenticationRequestImpl());
        setLifetime(DEFAULT_LIFETIME);
        setTokenType(DEFAULT_TOKEN_TYPE);
    }

    public static AuthenticationRequestBuilder newInstance() {
        return new AuthenticationRequestBuilder();
    }

    public AuthenticationRequestBuilder setApplication(String application) {
        ((AuthenticationRequestImpl) request).setApplicationName(application);
        return this;
    }

    public AuthenticationRequestBuilder setTokenType(TokenType tokenType) {
        ((AuthenticationRequestImpl) request).setTokenType(tokenType);
        return this;
    }

    public AuthenticationRequestBuilder setLifetime(int lifetime) {
        ((AuthenticationRequestImpl) request).setLifetime(lifetime);
        return this;
    }

    public AuthenticationRequestBuilder setAccountName(String accountName) {
        ((AuthenticationRequestImpl) request).setAccountName(accountName);
        return this;
    }

    public AuthenticationRequestBuilder setUserName(String userName) {
        ((AuthenticationRequestImpl) request).setUserName(userName);
        return this;
    }

    public AuthenticationRequestBuilder setPassword(String password) {
        ((AuthenticationRequestImpl) request).setPassword(password);
        return this;
    }

    public AuthenticationRequestBuilder setOrigin(RbaToken origin) {
        ((AuthenticationRequestImpl) request).setOrigin(origin);
        return this;
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it reach the
     * request.
     */
    public AuthenticationRequestBuilder setRoles(String[] roles) {
        ((AuthenticationRequestImpl) request).setRoles(roles);
        return this;
    }

    public AuthenticationRequestBuilder setSamlResponse(String response) {
        // A SAML response switches the request to the sso servlet; without this call the
        // constructor chooses no suffix.
        setServletSuffix("sso");
        ((AuthenticationRequestImpl) request).setSamlResponse(response);
        return this;
    }

    public AuthenticationRequestBuilder setKerberosTicket(byte[] krb5ServiceTicket) {
        ((AuthenticationRequestImpl) request).setKerberosTicket(krb5ServiceTicket);
        return this;
    }
}
