package cern.rbac.common.example;

import cern.rbac.common.RbaToken;
import cern.rbac.common.RbacConfiguration;
import cern.rbac.common.RoleUtils;
import cern.rbac.common.TokenFormatException;
import cern.rbac.common.impl.keys.KeyStoreLoader;
import cern.rbac.common.impl.serialization.TokenSerialization;
import cern.rbac.common.test.TestTokenBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Arrays;

/**
 * Uses the library as a caller does: builds a token for a user and roles, has it signed, validates it, checks its
 * roles and sends it through Java serialization. The token server's part, signing, is played by its stand-in key pair
 * (stubs/keys/rba-test-server.key). Run it with {@code rbac.env=TEST}.
 */
public final class TokenExample {

    private static final String SERVER_KEYSTORE_NAME = "keys/rba-test-server.key";
    private static final String SERVER_KEYSTORE_PASSWD = "tokenserver";
    private static final String SERVER_KEY_ALIAS = "rba-test-server";

    private TokenExample() {
    }

    /**
     * @param args the user name, then the user's roles
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: TokenExample <user> [role...]");
            System.exit(2);
        }
        String[] roles = Arrays.copyOfRange(args, 1, args.length);
        RbaToken unsigned = TestTokenBuilder.newInstance().username(args[0]).roles(roles).build();

        RbacConfiguration configuration = RbacConfiguration.getCurrent();
        System.out.println("Environment: " + configuration.getEnvironment());
        RbaToken token = RbaToken.parseAndValidate(ByteBuffer.wrap(signAsServer(unsigned)), configuration);
        System.out.println("Validated: " + token);
        System.out.println("Has any of " + Arrays.toString(roles) + ": " + RoleUtils.hasAnyRequestedRole(token, roles));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(token);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            System.out.println("Read back through serialization, equal: " + token.equals(in.readObject()));
        }

        try {
            RbaToken.parseAndValidate(ByteBuffer.wrap(unsigned.getEncoded()), configuration);
            System.out.println("Token not signed by the server: accepted");
        } catch (TokenFormatException ex) {
            System.out.println("Token not signed by the server: refused (" + ex.getMessage() + ")");
        }
    }

    /**
     * Plays the token server: signs the token's body with the server's private key.
     *
     * @param token a token
     * @return the encoded token: body, then signature, then its length
     * @throws GeneralSecurityException if the server's key can't be loaded
     */
    public static byte[] signAsServer(RbaToken token) throws GeneralSecurityException {
        PrivateKey key = (PrivateKey) KeyStoreLoader.loadKeyStore(SERVER_KEYSTORE_NAME, SERVER_KEYSTORE_PASSWD)
                .getKey(SERVER_KEY_ALIAS, SERVER_KEYSTORE_PASSWD.toCharArray());
        byte[] body = TokenSerialization.extractBody(token.getEncoded());
        byte[] signature = TokenSerialization.sign(key, body);
        byte[] signatureSize = TokenSerialization.getBytes(signature.length);
        return ByteBuffer.allocate(body.length + signature.length + signatureSize.length)
                .put(body).put(signature).put(signatureSize).array();
    }
}
