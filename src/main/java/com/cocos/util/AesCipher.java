/*
 * Builds an AES/CBC/PKCS5Padding javax.crypto Cipher from the statically held IV and key strings,
 * which callers must assign before asking for a cipher.
 */
package com.cocos.util;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String LOG_TAG = "k6";
    /**
     * Converted with getBytes() in the platform default charset; it must encode to exactly 16
     * bytes, or init throws InvalidAlgorithmParameterException.
     */
    public static String iv;
    /**
     * Must encode to 16, 24 or 32 bytes, or init throws InvalidKeyException.
     */
    public static String secretKey;
    public static int maxLength = 129;

    // Returns an AES/CBC cipher for the given mode; on failure the error is logged
    // and the (possibly uninitialized or null) cipher is returned.
    public static Cipher createCipher(int opmode) {
        Cipher cipher = null;
        try {
            // A null iv or secretKey throws NullPointerException, which no catch clause handles,
            // so it reaches the caller.
            IvParameterSpec paramSpec = new IvParameterSpec(iv.getBytes());

            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(opmode, skeySpec, paramSpec);
        } catch (NoSuchPaddingException ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (InvalidKeyException ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (InvalidAlgorithmParameterException ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (NoSuchAlgorithmException ex) {
            Log.e(LOG_TAG, ex.toString());
        }
        return cipher;
    }
}
