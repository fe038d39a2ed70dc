/*
 * Encrypts and decrypts UTF-8 text with a key given by the caller as a string; the ciphertext is
 * Base64 with no line breaks. Any failure, such as a key whose UTF-8 length is not 16, 24 or 32
 * bytes or text that is not valid Base64, is thrown to the caller.
 */
package com.valrobex.utils.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（16位即 AES-128），
 * 明文 UTF-8，密文 Base64（NO_WRAP）
 */
public class AESSecurity {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // PKCS5 padding rounds up to the next 16-byte block: a 5-byte text becomes 16 bytes, which
        // is 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
