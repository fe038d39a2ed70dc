/*
 * General string helpers for forms and display. They cover empty checks; phone, email and ID
 * checks; masking of personal data; cleaning up EditText input; money and distance formats; and
 * dates. Checks trim their input before matching patterns compiled once. ID checks go to
 * IdCardValidator. All date text goes through the private format helper with the China locale.
 */
package com.valrobex.utils.string;

import android.text.Editable;
import android.widget.EditText;

import com.valrobex.utils.idcard.IdCardValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、校验、脱敏、金额和日期格式
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * The landline form is a 0, two or three more area-code digits, an optional hyphen, then seven
     * or eight digits, such as "010-12345678".
     */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");
    /**
     * The domain must contain at least one dot, so "a@localhost" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    // ======================= 判空 =======================

    /** null 或空串 */
    public static boolean isBlank(String s) {
        // Whitespace counts as content here: " " is not blank, but it is trim-blank.
        return s == null || s.length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** null、空串或只有空白 */
    public static boolean isTrimBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 去掉所有空白、换行和制表符 */
    public static String trimBlank(String s) {
        if (s == null) {
            return null;
        }
        // \s covers spaces, tabs, newlines and other ASCII whitespace, and removes them inside the
        // string as well as at its ends.
        return s.replaceAll("\\s", "");
    }

    // ======================= 校验 =======================

    /** 手机号：1开头11位 */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** 手机号或固定电话（区号可带“-”） */
    public static boolean checkMobilePhone(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** 身份证号（15位或18位，含校验位） */
    public static boolean isIdCardNumber(String s) {
        return new IdCardValidator().isValidatedAllIdcard(s);
    }

    /** 两次输入的密码一致（均不为空） */
    public static boolean isConfirmPassword(String pwd, String confirmPwd) {
        // isNotBlank checks pwd first, so equals is never called on null; a null confirmPwd gives
        // false.
        return isNotBlank(pwd) && pwd.equals(confirmPwd);
    }

    // ======================= 脱敏 =======================

    /** 保留前 head 位和后 tail 位，中间换成*，长度不变 */
    private static String hidden(String s, int head, int tail) {
        // Null, and strings no longer than the kept parts, are returned unmasked. The method works
        // on UTF-16 chars, so a character outside the BMP counts as two.
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        // For 13812345678 with 3 and 4, this gives "138", then four asterisks for positions 3-6,
        // then "5678".
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /** 13812345678 → 138****5678 */
    public static String hiddenPhoneNum(String s) {
        return hidden(s, 3, 4);
    }

    /** 身份证号保留前3位和后4位 */
    public static String hiddenIdCardNum(String s) {
        return hidden(s, 3, 4);
    }

    /** 银行卡号保留前4位和后4位 */
    public static String hiddenBankIdCardNum(String s) {
        return hidden(s, 4, 4);
    }

    /** 姓名只显示最后一个字：张三丰 → **丰 */
    public static String hiddenName(String s) {
        return hidden(s, 0, 1);
    }

    /** 姓名只显示第一个字：张三丰 → 张** */
    public static String hiddenName2(String s) {
        return hidden(s, 1, 0);
    }

    /** 姓名保留首尾两字：张三丰 → 张*丰，两个字的名字 → 张* */
    public static String hiddenName3(String s) {
        // With 1 and 1, hidden would return a two-character name unmasked, so only the first
        // character is kept instead.
        if (s != null && s.length() == 2) {
            return hidden(s, 1, 0);
        }
        return hidden(s, 1, 1);
    }

    /** 隐去姓：张三丰 → *三丰 */
    public static String hiddenFirstName(String s) {
        if (isBlank(s)) {
            return s;
        }
        // A one-character name becomes "*".
        return "*" + s.substring(1);
    }

    // ======================= 输入处理 =======================

    /** 有小写字母时把输入框内容改为大写，光标移到末尾 */
    public static void lowerToUpper(String s, EditText et) {
        if (s == null || et == null) {
            return;
        }
        String upper = s.toUpperCase(Locale.US);
        // setText runs only when the case actually changes, so a caller that runs this on every
        // text change does not loop forever.
        if (!upper.equals(s)) {
            et.setText(upper);
            et.setSelection(et.getText().length());
        }
    }

    /** 删除输入框中的表情符号 */
    public static void deleteEmoji(EditText et) {
        Editable text = et.getText();
        String s = text.toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Drops both halves of every surrogate pair, which removes all characters beyond the
            // Basic Multilingual Plane. It also drops the U+2600-U+27BF symbol block and the
            // variation selector U+FE0F.
            if (!Character.isSurrogate(c) && !(c >= 0x2600 && c <= 0x27BF) && c != 0xFE0F) {
                sb.append(c);
            }
        }
        // The text is replaced only if something was removed, and the cursor then goes to the end.
        if (sb.length() != s.length()) {
            et.setText(sb.toString());
            et.setSelection(sb.length());
        }
    }

    /** 全角字符转半角，全角空格转为半角空格 */
    public static String ToDBC(String s) {
        if (s == null) {
            return null;
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, U+3000.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                // Full-width forms U+FF01-U+FF5E sit 65248 above their ASCII counterparts, so 'Ａ'
                // (65313) becomes 'A' (65).
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** 随机的4位数字串，接在时间戳后作流水号 */
    public static String getRandomIntStr() {
        // nextInt(10000) gives 0 to 9999, padded with zeros, so 7 becomes "0007".
        return String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
    }

    /** 按代码在 codes 中的位置取 msgs 中的说明，找不到返回空串 */
    public static String getMsgFromArray(String[] codes, String[] msgs, String code) {
        // The loop stops at the end of the shorter array, and the first matching code wins.
        // Entries in codes must not be null.
        for (int i = 0; i < codes.length && i < msgs.length; i++) {
            if (codes[i].equals(code)) {
                return msgs[i];
            }
        }
        return "";
    }

    // ======================= 金额、距离 =======================

    /** 分转元 */
    public static String changeF2Y(String fen) {
        return changeF2Y(fen, false);
    }

    /** 分转元，addPlusSign 为 true 时正数前加“+” */
    public static String changeF2Y(String fen, boolean addPlusSign) {
        long value;
        try {
            value = Long.parseLong(fen.trim());
        } catch (Exception e) {
            // Blank input gets whatever MoneyFenToYuan returns for null; other text that is not a
            // number is returned as given.
            return isTrimBlank(fen) ? MoneyFenToYuan.toYuan(null) : fen;
        }
        // The sign is handled here, and only the absolute fen value goes to MoneyFenToYuan, so
        // "-150" becomes "-" plus the converted "150". Zero never gets a sign.
        String sign = value < 0 ? "-" : (addPlusSign && value > 0 ? "+" : "");
        return sign + MoneyFenToYuan.toYuan(String.valueOf(Math.abs(value)));
    }

    /** 四舍五入保留两位小数：12 → 12.00，1.235 → 1.24 */
    public static String sub2Decimal(String s) {
        try {
            // The BigDecimal is built from the text, so the value is exact and 1.235 really rounds
            // up. Text that is not a number is returned unchanged.
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return s;
        }
    }

    /** 小数点后超过两位的截去，不四舍五入：12.345 → 12.34 */
    public static String sub2DecimalPlaceNoRoundOff(String s) {
        return subDecimalNoRoundOff(s, 2);
    }

    /** 小数点后超过一位的截去，不四舍五入：1.53 → 1.5 */
    public static String sub1DecimalPlaceNoRoundOff(String s) {
        return subDecimalNoRoundOff(s, 1);
    }

    private static String subDecimalNoRoundOff(String s, int places) {
        if (s == null) {
            return null;
        }
        int point = s.indexOf('.');
        // Counts the characters after the point: "12.345" with 2 has three, so it is cut to
        // "12.34". Shorter fractions are not padded, and text without a point is returned as it
        // is.
        if (point >= 0 && s.length() - 1 - point > places) {
            return s.substring(0, point + 1 + places);
        }
        return s;
    }

    /** 避免科学计数法，保留两位小数 */
    public static String formatFloatNumber(double d) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12", and 1.0E7 comes out as
        // "10000000.00".
        return new DecimalFormat("0.00").format(d);
    }

    /** 距离（米）转为显示文字：820 → 820m，1530 → 1.5km */
    public static String str2m(String meters) {
        double dis;
        try {
            dis = Double.parseDouble(meters.trim());
        } catch (Exception e) {
            return meters;
        }
        if (dis >= 1000) {
            // 1530 becomes 1.53, which is cut, not rounded, to "1.5km".
            return sub1DecimalPlaceNoRoundOff(String.valueOf(dis / 1000)) + "km";
        }
        // Below 1000 the cast drops the fraction, so 999.9 gives "999m". Text that is not a number
        // is returned unchanged above.
        return (long) dis + "m";
    }

    // ======================= 日期 =======================

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1-12 */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** 某年某月（1-12）的最后一天，yyyy-MM-dd */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time fields. The day is set to 1 before getActualMaximum reads the
        // length of the target month, so 2024 and 2 give "2024-02-29".
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format("yyyy-MM-dd", cal.getTime());
    }

    /** 本月第一天，yyyy-MM-dd */
    public static String getMonthFirstDay() {
        Calendar cal = Calendar.getInstance();
        // Only the day changes; the current time of day stays but does not appear in the output.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return format("yyyy-MM-dd", cal.getTime());
    }

    /** 今天，yyyyMMdd */
    public static String getFormatDate() {
        return getSysFormatTime("yyyyMMdd");
    }

    /** 按格式取系统当前时间 */
    public static String getSysFormatTime(String pattern) {
        return format(pattern, new Date());
    }

    /** 秒数转为 yyyy-MM-dd */
    public static String secondToDate(long seconds) {
        return secondsToData("yyyy-MM-dd", seconds);
    }

    /** 秒数按格式转为日期文字 */
    public static String secondsToData(String pattern, long seconds) {
        // The 1000L keeps the multiplication in long, and the seconds are read as Unix epoch
        // seconds.
        return format(pattern, new Date(seconds * 1000L));
    }

    /** yyyy-MM-dd HH:mm:ss 转为秒数，格式不对时返回0 */
    public static long getSecondsFromDate(String date) {
        try {
            // Parse errors and null input return 0, and the integer division drops the
            // milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is made on every call, because one instance used by several
        // threads at once can give wrong results.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
