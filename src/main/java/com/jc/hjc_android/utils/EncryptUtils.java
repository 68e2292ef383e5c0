/*
 * Turns a string into its MD5 digest as 32 upper-case hex characters, hashing the UTF-8 bytes.
 */
package com.jc.hjc_android.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes as upper-case hex. null or "" gives "".
     */
    public static String encryptMD5ToString(String data) {
        // Empty input returns "" instead of the digest of zero bytes.
        if (data == null || data.length() == 0) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns a negative byte into 0–255 so each byte gives exactly two digits,
                // e.g. -1 becomes "FF".
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be available on every Java platform, so this is only a guard and is not an
            // expected result.
            throw new IllegalStateException(e);
        }
    }
}
