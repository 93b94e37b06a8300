/*
 * Tests that TestTokenBuilder puts each value it is given into the built RbaToken. It checks that
 * reset restores the user name, roles, application, location and lifetime but leaves the full name
 * as it was. It also checks that blank names, a negative lifetime and a zero authentication time
 * are refused.
 */
package cern.rbac.common.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cern.rbac.common.RbaToken;
import cern.rbac.common.Role;
import cern.rbac.common.RoleUtils;
import cern.rbac.common.TokenType;
import cern.rbac.common.UserPrincipal.AccountType;

import org.junit.jupiter.api.Test;

class TestTokenBuilderTest {

    @Test
    void buildsATokenHoldingEveryValueSet() {
        // The authentication time is given in seconds since the epoch, one minute in the past. The
        // token reports it in milliseconds, hence the factor 1000 below.
        int authTime = (int) (System.currentTimeMillis() / 1000L) - 60;
        // lifeTime is counted in minutes: 10 gives an end time 600 seconds after authTime.
        // rolesExpirations(30) becomes the lifetime of the VIEWER role hint.
        RbaToken token = TestTokenBuilder.newInstance().authenticationTime(authTime).lifeTime(10).username("alice")
                .userFullName("Alice Liddell").userEmail("alice@mail.example").userAccountType(AccountType.PRIMARY)
                .roles("VIEWER", "MCS-OPERATOR").application("Console").location("Control room")
                .tokenType(TokenType.MASTER).rolesHints("VIEWER").rolesExpirations(30).build();

        assertEquals("alice", token.getUser().getName());
        assertEquals("Alice Liddell", token.getUser().getFullName());
        assertEquals("alice@mail.example", token.getUser().getEmail());
        assertEquals(AccountType.PRIMARY, token.getUser().getAccountType());
        assertArrayEquals(new String[] { "VIEWER", "MCS-OPERATOR" }, RoleUtils.getRoleNames(token.getUser().getRoles()));
        assertEquals("Console", token.getApplication().getName());
        assertEquals("Control room", token.getLocation().getName());
        assertEquals(TokenType.MASTER, token.getType());
        Role[] hints = token.getExtra().getRolesHint();
        assertEquals("VIEWER", hints[0].getName());
        assertEquals(30, hints[0].getLifetime());
        assertEquals(authTime * 1000L, token.getAuthTime().getTime());
        // (authTime + 10 * 60) seconds times 1000 gives the end time in milliseconds.
        assertEquals((authTime + 600) * 1000L, token.getEndTime().getTime());
    }

    @Test
    void resetRestoresUserApplicationLocationRolesAndLifetimeOnly() {
        TestTokenBuilder builder = TestTokenBuilder.newInstance().username("alice").userFullName("Alice Liddell")
                .roles("VIEWER").application("Console").location("Control room").lifeTime(1);

        // Reset runs after every value has been set, so each assertion below shows whether reset
        // touched that value.
        RbaToken token = builder.reset().build();

        assertEquals("rbaguest", token.getUser().getName());
        // The full name survives reset, while the user name falls back to the guest default.
        assertEquals("Alice Liddell", token.getUser().getFullName());
        assertEquals(0, token.getUser().getRoles().length);
        assertEquals("DefaultApplication", token.getApplication().getName());
        assertEquals("DefaultLocation", token.getLocation().getName());
        // The default lifetime is 480 minutes: 480 * 60 * 1000 = 28,800,000 ms between
        // authentication time and end time.
        assertEquals(480 * 60 * 1000L, token.getEndTime().getTime() - token.getAuthTime().getTime());
    }

    @Test
    void refusesBlankNamesAndNegativeTimes() {
        TestTokenBuilder builder = TestTokenBuilder.newInstance();

        assertThrows(IllegalArgumentException.class, () -> builder.username(""));
        assertThrows(IllegalArgumentException.class, () -> builder.application(" "));
        assertThrows(IllegalArgumentException.class, () -> builder.lifeTime(-1));
        // Each setter checks its argument as it is called, so the lambdas make it throw inside
        // assertThrows. Zero is refused as an authentication time.
        assertThrows(IllegalArgumentException.class, () -> builder.authenticationTime(0));
    }
}
