/*
 * Checks mainland Chinese resident ID numbers. The input is trimmed and upper-cased. A
 * 15-character number is checked for digits and a birth date. Anything else goes to the
 * 18-character check of digits, birth date and weighted check character.
 */
package com.valrobex.utils.idcard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（15位和18位）
 */
public class IdCardValidator {

    /** 18位号码前17位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] VERIFY_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 15位或18位号码都可校验，末位 x 大小写均可 */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim().toUpperCase(Locale.US);
        if (id.length() == 15) {
            // Old 15-digit numbers hold a yyMMdd birth date at positions 6-11, and "19" is put in
            // front to make yyyyMMdd.
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        // Lengths other than 15 and 18 also end up here and fail the pattern.
        return isValidate18Idcard(id);
    }

    /** 18位号码：前17位数字、出生日期有效、校验码正确 */
    private boolean isValidate18Idcard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * POWER[i];
        }
        // Each of the first 17 digits is multiplied by its factor in POWER. The sum modulo 11
        // picks the expected last character, so a remainder of 2 requires 'X'.
        return VERIFY_CODE[sum % 11] == id.charAt(17);
    }

    /** yyyyMMdd 是否为不晚于今天的有效日期 */
    private boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them
        // forward.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Dates after today are rejected, and the string comparison with "1900" rejects
            // earlier years such as "18991231".
            return !date.after(new Date()) && yyyyMMdd.compareTo("1900") > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
