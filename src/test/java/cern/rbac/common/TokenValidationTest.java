/*
 * Checks token signature validation from end to end. Before each test a token is signed by
 * TokenExample.signAsServer with the server key that the TEST environment accepts. The signed
 * token is then parsed under different configurations, sent through Java serialization and
 * verified against explicit key lists. An unsigned token and an environment without loadable
 * public keys must both end in TokenFormatException.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.RbacConfiguration.Environment;
import cern.rbac.common.example.TokenExample;
import cern.rbac.common.impl.keys.RbaKeyStore;
import cern.rbac.common.test.TestTokenBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TokenValidationTest {

    private RbacConfiguration test;
    private RbaToken unsigned;
    private byte[] signed;

    private static RbacConfiguration configuration(String environment) {
        // The configuration is built from this one property, so no system property decides which
        // keys are accepted.
        return RbacConfiguration.create(Map.of(RbacConfiguration.SYSTEM_PROPERTY_RBAC_ENV, environment)::get);
    }

    @BeforeEach
    void signATokenAsTheServer() throws Exception {
        test = configuration("TEST");
        unsigned = TestTokenBuilder.newInstance().username("alice").roles("VIEWER").build();
        // Signing runs before each test, and it leaves a TEST configuration as the current one,
        // because create also sets the current configuration.
        signed = TokenExample.signAsServer(unsigned);
    }

    @Test
    void aTokenIssuedByTheServerValidatesUnderTest() throws Exception {
        RbaToken token = RbaToken.parseAndValidate(ByteBuffer.wrap(signed), test);
        // The deprecated byte-array constructor reads the same signed bytes.
        @SuppressWarnings("deprecation")
        RbaToken current = new RbaToken(signed);

        // Validation leaves the fields as they were built, so the printed form equals that of the
        // unsigned token.
        assertEquals(unsigned.toString(), token.toString());
        assertEquals("alice", current.getUser().getName());
    }

    @Test
    void otherKeysAndEnvironmentsWithoutKeysAreRefused() {
        // The unsigned encoding is refused under TEST, and the signed bytes are refused under PRO,
        // an environment whose public keys can't be loaded.
        assertThrows(TokenFormatException.class,
                () -> RbaToken.parseAndValidate(ByteBuffer.wrap(unsigned.getEncoded()), test));
        assertThrows(TokenFormatException.class, () -> RbaToken.parseAndValidate(ByteBuffer.wrap(signed),
                configuration("PRO")));
    }

    @Test
    void javaSerializationValidatesTheTokenAgain() throws Exception {
        RbaToken token = RbaToken.parseAndValidate(ByteBuffer.wrap(signed), test);

        assertEquals(token, readBack(token));
        // Reading an object back checks the token again, so the unsigned token fails inside
        // readObject. TokenFormatException is an IOException, which is what lets readObject throw
        // it.
        assertThrows(TokenFormatException.class, () -> readBack(unsigned));
    }

    @Test
    void verifiesTheSignatureAgainstTheGivenKeys() throws Exception {
        RbaToken token = RbaToken.parseNoValidate(ByteBuffer.wrap(signed));
        // A freshly generated 2048-bit RSA key never signed this token, so verify must reject it
        // while the TEST public keys accept the token.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);

        assertTrue(token.verify(RbaKeyStore.getPublicKeys(Environment.TEST)));
        assertFalse(token.verify(List.of(generator.generateKeyPair().getPublic())));
    }

    /**
     * Writes the token with Java serialization and reads it straight back, so any check in the
     * token's deserialization runs on the way.
     */
    private static Object readBack(RbaToken token) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(token);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}
