/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 bytes, and returns Base64
 * ciphertext with no line breaks. Any failure gives null.
 */
package com.valrobex.utils.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：X.509 公钥（Base64），RSA/ECB/PKCS1Padding，密文 Base64（NO_WRAP）
 */
public class RSASecurity {

    /** 公钥读不出或加密失败时返回 null */
    public static String encrypt(String data, String publicKeyBase64) {
        try {
            // DEFAULT decoding accepts key text that contains line breaks.
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the input to the key size minus 11 bytes, which is 245
            // bytes for a 2048-bit key. Longer text throws inside doFinal and comes back as null.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
