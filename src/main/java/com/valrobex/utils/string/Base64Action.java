/*
 * Decodes Base64 text into a UTF-8 string, and turns null or malformed input into null.
 */
package com.valrobex.utils.string;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 文字转换
 */
public class Base64Action {

    /** Base64 解码为 UTF-8 文字，null 或解码失败返回 null */
    public static String Base64ToString(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
