/*
 * Checks how RbaToken reads its encoded bytes. A built token parsed back without a signature check
 * must equal the original and print the same. An empty buffer gives the shared empty token, and
 * malformed bytes raise TokenFormatException. The file also pins the rule for the validity time
 * frame and which token types count as masters.
 */
package cern.rbac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.test.TestTokenBuilder;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class RbaTokenTest {

    @Test
    void readsTheFieldsBackFromTheEncodedBytes() throws Exception {
        // The full name mixes quotes, a comma and a non-ASCII letter, so the round trip shows that
        // such text survives encoding and decoding.
        RbaToken built = TestTokenBuilder.newInstance().username("alice").userFullName("Alice \"A\" Liddell, né 1852")
                .roles("VIEWER", "MCS-OPERATOR").location("Control room").tokenType(TokenType.LOCAL_MASTER)
                .rolesHints("VIEWER", "EXPERT").rolesExpirations(30, 5).build();

        // parseNoValidate skips the signature check, which is why a token from the builder, which
        // is never signed, can be read here.
        RbaToken read = RbaToken.parseNoValidate(ByteBuffer.wrap(built.getEncoded()));

        assertEquals(built, read);
        assertEquals(built.toString(), read.toString());
        assertEquals("Alice \"A\" Liddell, né 1852", read.getUser().getFullName());
        // The address read back equals the local host's, although only a location name was given
        // to the builder.
        assertEquals(InetAddress.getLocalHost(), read.getLocation().getAddress());
        assertEquals(TokenType.LOCAL_MASTER, read.getType());
        assertEquals(5, read.getExtra().getRolesHint()[1].getLifetime());
        String text = read.toString();
        assertTrue(text.contains("user=UserPrincipal[name=alice;"), text);
        assertTrue(text.contains("location=LocationPrincipal[name=Control room;"), text);
        // MCS-OPERATOR prints as critical with lifetime -1 among the main roles; the lifetimes
        // given through rolesExpirations show up on the hints, as the check for hint 1 above
        // shows.
        assertTrue(text.contains("Role[name=MCS-OPERATOR; critical=true; lifetime=-1]"), text);
        assertTrue(text.contains("extra=ExtraFields[type=LOCAL_MASTER;"), text);
    }

    @Test
    void anEmptyBufferGivesTheEmptyApplicationToken() throws Exception {
        // A zero-length buffer is not an error. It gives EMPTY_TOKEN, an APPLICATION token with no
        // user whose end time is 0 ms.
        RbaToken token = RbaToken.parseNoValidate(ByteBuffer.allocate(0));

        assertTrue(token.isEmpty());
        assertEquals(RbaToken.EMPTY_TOKEN, token);
        assertEquals(TokenType.APPLICATION, token.getType());
        assertEquals(0, token.getEndTime().getTime());
        assertTrue(token.toString().contains("user=null"));
    }

    @Test
    void garbageBytesAreRefused() {
        byte[] garbage = "not a token at all".getBytes(StandardCharsets.UTF_8);
        byte[] tooShort = { 1, 2 };

        // Both readable but wrong text and a two-byte buffer must surface as TokenFormatException
        // rather than as some runtime exception.
        assertThrows(TokenFormatException.class, () -> RbaToken.parseNoValidate(ByteBuffer.wrap(garbage)));
        assertThrows(TokenFormatException.class, () -> RbaToken.parseNoValidate(ByteBuffer.wrap(tooShort)));
    }

    @Test
    void aTokenIsValidWhileItsEndIsFurtherAwayThanTheTimeFrame() {
        RbaToken token = TestTokenBuilder.newInstance().lifeTime(10).build();
        RbaToken expired = TestTokenBuilder.newInstance().lifeTime(0).build();

        assertTrue(token.isValid());
        // isValid(frame) asks whether the end lies further away than the frame: with a lifetime of
        // 10 the token passes a frame of 60 and fails one of 3600.
        assertTrue(token.isValid(60));
        assertFalse(token.isValid(3600));
        assertFalse(expired.isValid());
        // For a token built without a renewal time, the renew-till time equals the end time.
        assertEquals(token.getEndTime(), token.getRenewTill());
    }

    @Test
    void masterAndLocalMasterTokensAreMasters() {
        // One builder is reused, and each tokenType call replaces the type before the next build.
        TestTokenBuilder builder = TestTokenBuilder.newInstance();

        assertTrue(builder.tokenType(TokenType.MASTER).build().getType().isMaster());
        assertTrue(builder.tokenType(TokenType.LOCAL_MASTER).build().getType().isMaster());
        assertFalse(builder.tokenType(TokenType.APPLICATION).build().getType().isMaster());
    }
}
