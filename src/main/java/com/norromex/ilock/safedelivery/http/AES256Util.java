/*
 * Encrypts and decrypts strings with AES: the key string is hashed to 32 bytes, so any length fits
 * AES-256, and cipher text travels as single-line Base64 of UTF-8 bytes. Every call builds a fresh
 * Cipher, so the methods share no state.
 */
package com.norromex.ilock.safedelivery.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 of the request bodies: the key is the SHA-256 of the key string, the cipher text Base64.
 */
public class AES256Util {

    /**
     * No IV is involved in this mode, so equal inputs under one key give equal outputs;
     * PKCS5Padding pads to 16-byte blocks, so a 5-byte text becomes 16 bytes and 24 Base64
     * characters.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encryptAES256(String text, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line, with no newline every 76 characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decryptAES256(String text, String key) throws Exception {
        // A wrong key or altered text normally throws at doFinal, because the padding check fails.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The partner's variant: the same cipher under the partner's own key. */
    public static String decryptAES256Hc(String text, String key) throws Exception {
        return decryptAES256(text, key);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // SHA-256 always yields 32 bytes, so SecretKeySpec gets a 256-bit AES key whatever the
        // length of the key string.
        byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
