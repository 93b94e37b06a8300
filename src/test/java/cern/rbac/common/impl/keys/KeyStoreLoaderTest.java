/*
 * Checks key store loading. The TEST environment's token key store holds exactly the public key of
 * the server key pair used for signing. Asking for PRO's public keys fails, and a wrong key store
 * password is refused.
 */
package cern.rbac.common.impl.keys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cern.rbac.common.RbacConfiguration.Environment;

import java.io.UncheckedIOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.util.List;

import org.junit.jupiter.api.Test;

class KeyStoreLoaderTest {

    @Test
    void theTestEnvironmentHasTheServersPublicKey() throws Exception {
        KeyStore server = KeyStoreLoader.loadKeyStore("keys/rba-test-server.key", "tokenserver");

        // The TEST store has a single entry, and the key that RbaKeyStore returns is the public
        // key of the server certificate under that alias.
        assertEquals(1, KeyStoreLoader.loadTokenKeyStore(Environment.TEST).size());
        assertEquals(List.of(server.getCertificate("rba-test-server").getPublicKey()),
                List.copyOf(RbaKeyStore.getPublicKeys(Environment.TEST)));
    }

    @Test
    void anEnvironmentWithoutKeyStoreHasNoPublicKeys() {
        // The failure arrives wrapped in a RuntimeException, and its cause is a
        // KeyManagementException whose message is checked below.
        RuntimeException ex = assertThrows(RuntimeException.class, () -> RbaKeyStore.getPublicKeys(Environment.PRO));

        assertEquals(KeyManagementException.class, ex.getCause().getClass());
        assertEquals("Public keys not found", ex.getCause().getMessage());
    }

    @Test
    void aWrongPasswordIsRefused() {
        // A wrong password surfaces as UncheckedIOException, not as a checked security exception.
        assertThrows(UncheckedIOException.class, () -> KeyStoreLoader.loadKeyStore("keys/rba-test-pub.key", "wrong"));
    }
}
