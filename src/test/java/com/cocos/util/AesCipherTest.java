/*
 * Exercises AesCipher.createCipher, which builds a Cipher for the given mode from the static
 * secretKey and iv strings. One test round-trips a short text. The other checks that a key of the
 * wrong length is logged under tag k6 rather than thrown. Each test sets both statics itself,
 * since they are shared between tests.
 */
package com.cocos.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {
    @Test
    public void encryptsAndDecryptsWithTheSetKeyAndIv() throws Exception {
        // Sixteen characters give a 16-byte AES key and a 16-byte CBC IV.
        AesCipher.secretKey = "0123456789abcdef";
        AesCipher.iv = "fedcba9876543210";
        Cipher encrypt = AesCipher.createCipher(Cipher.ENCRYPT_MODE);
        assertEquals("AES/CBC/PKCS5Padding", encrypt.getAlgorithm());
        byte[] secret = encrypt.doFinal("hello".getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding fills the 5 bytes of text up to one 16-byte block.
        assertEquals(16, secret.length);
        byte[] plain = AesCipher.createCipher(Cipher.DECRYPT_MODE).doFinal(secret);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), plain);
    }

    @Test
    public void aShortKeyIsLoggedAndLeavesTheCipherUninitialised() throws Exception {
        // Five bytes is not a valid AES key length, so init fails inside createCipher.
        AesCipher.secretKey = "short";
        AesCipher.iv = "fedcba9876543210";
        Cipher cipher = AesCipher.createCipher(Cipher.ENCRYPT_MODE);
        assertTrue(ShadowLog.getLogsForTag("k6").get(0).msg.contains("InvalidKeyException"));
        try {
            // The returned Cipher was never initialised, so doFinal throws IllegalStateException.
            cipher.doFinal(new byte[1]);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
