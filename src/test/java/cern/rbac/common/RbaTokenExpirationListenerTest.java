/*
 * Checks RbaTokenExpirationListener, which watches one token and calls the listeners still
 * registered when that token expires. It also refuses tokens that it can't watch.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.test.TestTokenBuilder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RbaTokenExpirationListenerTest {

    @Test
    void tellsTheListenersThatAreLeftOnceTheTokenExpires() throws Exception {
        // Seconds since the epoch, the same unit as the authentication time passed to the builder.
        int now = (int) (System.currentTimeMillis() / 1000L);
        // Backdating the authentication by 58 seconds, with a lifetime of 1, brings the token's
        // end close enough for the 10 second wait below to see it expire.
        RbaToken token = TestTokenBuilder.newInstance().authenticationTime(now - 58).lifeTime(1).build();
        CountDownLatch expired = new CountDownLatch(1);
        AtomicInteger removedCalls = new AtomicInteger();
        TokenExpirationListener removed = removedCalls::incrementAndGet;

        RbaTokenExpirationListener listener = new RbaTokenExpirationListener(token);
        listener.addExpirationListener(removed);
        listener.addExpirationListener(expired::countDown);
        // Removal must take effect before expiry: only the listener that is left gets called, and
        // the removed one must count zero calls.
        listener.removeExpirationListener(removed);

        // A false result here means the expiry callback never came within 10 seconds.
        assertTrue(expired.await(10, TimeUnit.SECONDS));
        assertFalse(token.isValid());
        assertEquals(0, removedCalls.get());
    }

    @Test
    void masterAndExpiredTokensCantBeWatched() {
        RbaToken master = TestTokenBuilder.newInstance().tokenType(TokenType.MASTER).build();
        RbaToken expired = TestTokenBuilder.newInstance().lifeTime(0).build();

        // Both a master token and an already expired token make the constructor throw
        // IllegalStateException, so a caller has to check the type and validity first.
        assertThrows(IllegalStateException.class, () -> new RbaTokenExpirationListener(master));
        assertThrows(IllegalStateException.class, () -> new RbaTokenExpirationListener(expired));
    }
}
