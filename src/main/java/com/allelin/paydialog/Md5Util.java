/*
 * Hashes the string's UTF-8 bytes with MessageDigest and hex-encodes the 16-byte digest. MD5 and
 * UTF-8 are always present on the platform, so both checked exceptions are rethrown unchecked.
 */
package com.allelin.paydialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a UTF-8 string as 32 lower-case hex digits; used for the request's msgsign.
 */
public class Md5Util {

    public static String md5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking and %02x keep leading zeros, so byte 0x0a gives "0a" and the result is
                // always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
