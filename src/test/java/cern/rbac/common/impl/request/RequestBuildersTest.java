/*
 * Checks the request builders. Each builder collects values through chained setters, and
 * buildRequest gives a request that returns what was set, fills in defaults for what wasn't, and
 * reports a servlet suffix. Several builders also check their input in buildRequest. They throw on
 * a missing token, an unset command, an incomplete or doubly given MCS key target, or a token that
 * can't sign.
 */
package cern.rbac.common.impl.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.RbaToken;
import cern.rbac.common.TokenType;
import cern.rbac.common.authorization.CheckingPolicy;
import cern.rbac.common.authorization.Operation;
import cern.rbac.common.test.TestTokenBuilder;

import org.junit.jupiter.api.Test;

class RequestBuildersTest {

    /**
     * MCS-OPERATOR beside VIEWER gives the sign request below one role to sign with.
     */
    private final RbaToken token = TestTokenBuilder.newInstance().username("alice").roles("MCS-OPERATOR", "VIEWER")
            .build();

    @Test
    void authenticationRequestHoldsEveryValueSet() {
        byte[] ticket = { 1, 2, 3 };
        String[] roles = { "VIEWER" };

        // Every setter returns the builder, so the whole request is set up in one chain.
        AuthenticationRequest request = AuthenticationRequestBuilder.newInstance().setApplication("Console")
                .setTokenType(TokenType.MASTER).setLifetime(60).setAccountName("alice").setUserName("alice")
                .setPassword("secret").setOrigin(token).setRoles(roles).setKerberosTicket(ticket).buildRequest();

        assertEquals("Console", request.getApplication());
        assertEquals(TokenType.MASTER, request.getTokenType());
        assertEquals(60, request.getLifetime());
        assertEquals("alice", request.getAccountName());
        assertEquals("alice", request.getUserName());
        assertEquals("secret", request.getPassword());
        // The origin token is kept as the very same object.
        assertSame(token, request.getOrigin());
        assertArrayEquals(roles, request.getRoles());
        assertArrayEquals(ticket, request.getKerberosTicket());
        // Without a SAML response the suffix is null; with one, as in the next test, it is sso.
        assertNull(request.getServletSuffix());
    }

    @Test
    void authenticationRequestDefaultsSsoAndMasking() {
        AuthenticationRequest defaults = AuthenticationRequestBuilder.newInstance().buildRequest();
        AuthenticationRequest sso = AuthenticationRequestBuilder.newInstance().setPassword("secret")
                .setSamlResponse("<saml/>").buildRequest();

        // Left unset, the lifetime is 0 and the token type is APPLICATION.
        assertEquals(0, defaults.getLifetime());
        assertEquals(TokenType.APPLICATION, defaults.getTokenType());
        assertEquals("sso", sso.getServletSuffix());
        // toString masks the password with asterisks and replaces the SAML response with
        // CONFIDENTIAL, while the getter still returns the real password.
        String text = sso.toString();
        assertTrue(text.contains("PASSWORD=******"), text);
        assertTrue(text.contains("SAML_RESPONSE=CONFIDENTIAL"), text);
        assertFalse(text.contains("secret") || text.contains("<saml/>"), text);
        assertEquals("secret", sso.getPassword());
    }

    @Test
    void accessCheckerRequestHoldsTheValuesSetAndItsDefaults() {
        AccessCheckerRequest defaults = AccessCheckerRequestBuilder.newInstance().setToken(token).buildRequest();
        AccessCheckerRequest request = AccessCheckerRequestBuilder.newInstance().setToken(token)
                .setDeviceClass("PowerConverter").setDevice("PC.1").setProperty("Current")
                .setCheckingPolicy(CheckingPolicy.LENIENT).buildRequest();

        // Device class, device and property default to empty strings, not null. The operation
        // defaults to SET and the policy to STRICT.
        assertEquals("", defaults.getDeviceClass());
        assertEquals("", defaults.getDevice());
        assertEquals("", defaults.getProperty());
        assertEquals(Operation.SET, defaults.getOperation());
        assertEquals(CheckingPolicy.STRICT, defaults.getCheckingPolicy());
        assertEquals("access-check", defaults.getServletSuffix());
        assertSame(token, request.getToken());
        assertEquals("PowerConverter", request.getDeviceClass());
        assertEquals("PC.1", request.getDevice());
        assertEquals("Current", request.getProperty());
        assertEquals(CheckingPolicy.LENIENT, request.getCheckingPolicy());
    }

    @Test
    void accessCheckerRequestNeedsAToken() {
        // buildRequest checks the token before building anything, so leaving it unset fails at
        // once.
        NullPointerException ex = assertThrows(NullPointerException.class,
                () -> AccessCheckerRequestBuilder.newInstance().buildRequest());

        assertEquals("Token is null", ex.getMessage());
    }

    @Test
    void accessMapRequestHoldsCommandParameterAndToken() {
        // fromString takes the command's text form, makeMapsForClass, which toString also gives
        // back. The enum identifier MAPS_FOR_CLASS is refused in the next test.
        AccessMapRequest request = AccessMapRequestBuilder.newInstance().setToken(token)
                .setCommand(AccessMapCommand.fromString("makeMapsForClass")).setParameter("PowerConverter")
                .buildRequest();

        assertEquals(AccessMapCommand.MAPS_FOR_CLASS, request.getCommand());
        assertEquals("PowerConverter", request.getParameter());
        assertSame(token, request.getToken());
        assertFalse(request.isVerbose());
        // Neither the version nor the verbose flag is set here, so the request reports 2.0.0 and
        // false.
        assertEquals("2.0.0", request.getVersion());
        assertEquals("MapServlet", request.getServletSuffix());
        assertEquals("makeMapsForClass", AccessMapCommand.MAPS_FOR_CLASS.toString());
    }

    @Test
    void accessMapRequestNeedsAKnownCommand() {
        // No command is set, so buildRequest refuses the request.
        AccessMapRequestBuilder builder = AccessMapRequestBuilder.newInstance().setToken(token).setParameter("PC");

        assertThrows(IllegalArgumentException.class, builder::buildRequest);
        assertThrows(IllegalArgumentException.class, () -> AccessMapCommand.fromString("MAPS_FOR_CLASS"));
    }

    @Test
    void mcsKeyRequestHoldsADeviceOrARole() {
        // A key request names either a device, by class, device and property, or an MCS role, and
        // the side not given reads null.
        McsKeyRequest device = McsKeyRequestBuilder.newInstance().setDeviceClass("PowerConverter").setDevice("PC.1")
                .setProperty("Current").buildRequest();
        McsKeyRequest role = McsKeyRequestBuilder.newInstance().setMCSRole("MCS-OPERATOR").buildRequest();

        assertEquals("PC.1", device.getDevice());
        assertNull(device.getMCSRole());
        assertEquals("MCS-OPERATOR", role.getMCSRole());
        assertEquals("mcs-public-key", role.getServletSuffix());
    }

    @Test
    void mcsKeyRequestRefusesBothOrNeither() {
        McsKeyRequestBuilder both = McsKeyRequestBuilder.newInstance().setDeviceClass("PowerConverter")
                .setDevice("PC.1").setProperty("Current").setMCSRole("MCS-OPERATOR");
        McsKeyRequestBuilder incomplete = McsKeyRequestBuilder.newInstance().setDeviceClass("PowerConverter")
                .setDevice("PC.1");

        // Both targets together, a device without its property, and a blank role are all refused.
        assertThrows(IllegalArgumentException.class, both::buildRequest);
        assertThrows(IllegalArgumentException.class, incomplete::buildRequest);
        assertThrows(IllegalArgumentException.class,
                () -> McsKeyRequestBuilder.newInstance().setMCSRole(" ").buildRequest());
    }

    @Test
    void mcsSignRequestHoldsTokenAndSignBuffer() {
        byte[] buffer = { 4, 5, 6 };

        McsSignRequest request = McsSignRequestBuilder.newInstance().setToken(token).setSignBuffer(buffer)
                .buildRequest();

        assertSame(token, request.getToken());
        assertArrayEquals(buffer, request.getSignBuffer());
        assertEquals("mcs-sign", request.getServletSuffix());
    }

    @Test
    void mcsSignRequestNeedsAValidTokenWithASigningRole() {
        RbaToken expired = TestTokenBuilder.newInstance().roles("MCS-OPERATOR").lifeTime(0).build();
        RbaToken ambiguous = TestTokenBuilder.newInstance().roles("VIEWER", "EXPERT").build();
        byte[] buffer = { 4, 5, 6 };

        // buildRequest checks the token and the buffer. It refuses an expired token, a token whose
        // roles VIEWER and EXPERT leave no signing role, and a request with no sign buffer.
        assertThrows(IllegalArgumentException.class,
                () -> McsSignRequestBuilder.newInstance().setToken(expired).setSignBuffer(buffer).buildRequest());
        assertThrows(IllegalArgumentException.class,
                () -> McsSignRequestBuilder.newInstance().setToken(ambiguous).setSignBuffer(buffer).buildRequest());
        assertThrows(IllegalArgumentException.class,
                () -> McsSignRequestBuilder.newInstance().setToken(token).buildRequest());
    }
}
