/*
 * Computes the MD5 digest of a byte array and returns it as hex text through
 * GlobalUtil.bytesToHexString.
 */
package com.valrobex.utils.encryption;

import com.valrobex.utils.GlobalUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字节数组的 MD5（文字的 MD5 见 GlobalUtil.getMD5）
 */
public class MD5 {

    /** 小写十六进制的 MD5，算不出时返回 null */
    public static String getMD5(byte[] data) {
        try {
            // The digest is always 16 bytes, whatever the length of the input.
            return GlobalUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
