/*
 * Tests the TokenSerialization helpers: the byte layout of an encoded token, integers as four
 * little-endian bytes, and UTF-8 strings where empty bytes read back as null. It also tests RSA
 * signing, which is verified against a list of public keys.
 */
package cern.rbac.common.impl.serialization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cern.rbac.common.test.TestTokenBuilder;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TokenSerializationTest {

    @Test
    void aTokenIsItsBodyThenItsSignatureThenTheSignatureLength() {
        byte[] encoded = TestTokenBuilder.newInstance().username("alice").build().getEncoded();

        byte[] body = TokenSerialization.extractBody(encoded);
        byte[] signature = TokenSerialization.extractSignature(encoded);
        int size = TokenSerialization.extractSignatureSize(encoded);

        assertEquals(signature.length, size);
        // Joining body, signature and the four-byte signature size must rebuild the encoded token
        // exactly. So the size occupies the last four bytes and the signature sits just before it.
        assertArrayEquals(encoded, ByteBuffer.allocate(encoded.length).put(body).put(signature)
                .put(TokenSerialization.getBytes(size)).array());
        assertTrue(TokenSerialization.toString(body).contains("alice"));
    }

    @Test
    void integersAreFourLittleEndianBytes() {
        // 0x01020304 is written lowest byte first, giving 4, 3, 2, 1, and toInt reads it back the
        // same way. A three-byte array is rejected.
        assertArrayEquals(new byte[] { 4, 3, 2, 1 }, TokenSerialization.getBytes(0x01020304));
        assertEquals(0x01020304, TokenSerialization.toInt(new byte[] { 4, 3, 2, 1 }));
        assertThrows(IllegalArgumentException.class, () -> TokenSerialization.toInt(new byte[] { 4, 3, 2 }));
    }

    @Test
    void stringsAreUtf8AndEmptyMeansNone() {
        assertEquals("né", TokenSerialization.toString(TokenSerialization.getBytes("né")));
        // "né" takes three bytes because é is two bytes in UTF-8.
        assertEquals(3, TokenSerialization.getBytes("né").length);
        // Empty bytes read back as null rather than "", and a null string writes no bytes. So an
        // absent string round-trips as absent.
        assertNull(TokenSerialization.toString(new byte[0]));
        assertEquals(0, TokenSerialization.getBytes((String) null).length);
    }

    @Test
    void signsWithThePrivateKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] body = TokenSerialization.getBytes("body");

        byte[] signature = TokenSerialization.sign(keys.getPrivate(), body);

        // Verification succeeds when any key in the list matches, here the second one. A list
        // holding only the other key fails.
        assertTrue(TokenSerialization.verifySignature(body, signature, List.of(other.getPublic(), keys.getPublic())));
        assertFalse(TokenSerialization.verifySignature(body, signature, List.of(other.getPublic())));
    }
}
