/*
 * String helpers for trimming, checking and parsing integers, and splitting on a separator while
 * keeping empty fields. It also moves a decimal point between integer text and decimal text using
 * BigDecimal.
 */
package com.valrobex.utils.string;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 字符串的拆分、数字转换
 */
public class StringAction {

    /** 去掉首尾空白，null 返回 null */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** 是否整数（可带正负号） */
    public static boolean isNumber(String s) {
        return s != null && s.trim().matches("[+-]?\\d+");
    }

    /** 转为整数，不是数字时返回0 */
    public static int toNumber(String s) {
        try {
            // Overflow is caught too: "99999999999" passes isNumber but gives 0 here.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 按分隔符拆分，保留空字段："9000||a" → ["9000", "", "a"] */
    public static String[] split(String s, char separator) {
        // Unlike String.split, trailing empty fields are kept: "a|" gives ["a", ""], and "" gives
        // [""]. s must not be null.
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                list.add(s.substring(start, i));
                start = i + 1;
            }
        }
        list.add(s.substring(start));
        return list.toArray(new String[list.size()]);
    }

    /** 整数按小数位数转为小数文字：intToFloat(3000, 2) → "30.00" */
    public static String intToFloat(int value, int decimals) {
        return BigDecimal.valueOf(value, decimals).toPlainString();
    }

    /** 小数文字按小数位数转为整数文字：floatToInt("12.5", 2) → "1250"，多余的小数截去 */
    public static String floatToInt(String value, int decimals) {
        // ROUND_DOWN cuts toward zero, so "-1.239" with 2 gives "-123". Text that is not a number
        // throws NumberFormatException to the caller.
        return new BigDecimal(value.trim()).movePointRight(decimals).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
