/*
 * Converts between byte arrays, uppercase hex text and little-endian ints, using a lookup table
 * for the hex digits and bit shifts for the ints.
 */
package com.valrobex.utils;

/**
 * 字节数组和十六进制文字、整数之间的转换（L 为低字节在前）
 */
public class ByteAction {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "0A1B" → {0x0A, 0x1B}，奇数位时末尾一位不计 */
    public static byte[] fromHexString(String sHex) {
        byte[] b = new byte[sHex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // parseInt throws NumberFormatException on a pair that is not hex, and a null string
            // throws before the loop starts.
            b[i] = (byte) Integer.parseInt(sHex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /** 大写十六进制文字 */
    public static String toHexString(byte[] b) {
        return toHexString(b, 0, b.length);
    }

    /** 从 offset 起 len 个字节的大写十六进制文字 */
    public static String toHexString(byte[] b, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = offset; i < offset + len; i++) {
            // High nibble then low, both masked, so a negative byte such as 0xAB still gives "AB".
            sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** 低字节在前的无符号整数（最多4字节） */
    public static int byteToIntL(byte[] b) {
        return byteToIntL(b, 0, b.length);
    }

    /** 从 offset 起 len 个字节，低字节在前 */
    public static int byteToIntL(byte[] b, int offset, int len) {
        int value = 0;
        for (int i = len - 1; i >= 0; i--) {
            // Walks from the last byte down so the first byte ends up lowest: {0x34, 0x12} gives
            // 0x1234; with more than four bytes, the later ones are shifted out.
            value = (value << 8) | (b[offset + i] & 0xFF);
        }
        return value;
    }

    /** 整数转4字节，低字节在前 */
    public static byte[] intToByteL(int value) {
        // The reverse of byteToIntL for four bytes: 0x1234 gives {0x34, 0x12, 0, 0}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
