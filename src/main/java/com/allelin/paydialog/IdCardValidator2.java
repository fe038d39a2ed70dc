/*
 * Stateless static helpers for building gateway requests and checking user input; only license is
 * shared, set by the code that starts a payment. Request parameters go through buildSignSource for
 * the text to sign and through encryptParams for the posted field, and both read the caller's map
 * as it stands at each call.
 */
package com.allelin.paydialog;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;

/**
 * Request helpers (sign source, the ciphertext field, asset text, random digits) and the input
 * checks for ID numbers, user names and card numbers.
 */
public class IdCardValidator2 {
    /** Content of assets/license.txt, read when a payment starts. */
    public static String license;

    /**
     * Per-position weights for the first 17 digits of an 18-character ID, paired with CHECK_CODES,
     * which is indexed by the weighted sum mod 11.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * The text msgsign is made from: key=value pairs in the map's order joined by "&", a null
     * value as empty.
     */
    public static String buildSignSource(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            // For an ordered map {a=1, b=null} this gives "a=1&b="; an empty map gives "". The
            // result follows the map's iteration order, so the same entries in a different order
            // give different text.
            sb.append(key).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }

    /**
     * The value of the single form field "ciphertext": the parameters as a JSON object, in UTF-8,
     * Base64-encoded (null values kept as null). The gateway decodes it the same way.
     */
    public static String encryptParams(Map params) {
        try {
            // UTF-8 is always supported, so the catch only turns the checked exception into an
            // unchecked one.
            return Base64.encodeToString(JSON.toJSONString(params, SerializerFeature.WriteMapNullValue).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The asset's text in UTF-8, or null when the asset is missing.
     */
    public static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset and a read error both end here, so null can mean either.
            return null;
        }
    }

    public static String randomDigits(int count) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each digit is drawn separately from 0-9, so leading zeros stay: count 4 may give
            // "0371", and count 0 gives "".
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Letters, or letters and digits.
     */
    public static boolean isValidUserName(String name) {
        // At least one letter is required, and nothing but letters and digits is allowed: "abc"
        // and "a1" pass, "123" and "" fail. A null name throws NullPointerException.
        return name.matches("[A-Za-z0-9]*[A-Za-z][A-Za-z0-9]*");
    }

    /**
     * Digits only; the spaces the card-number field puts between groups of four are allowed.
     */
    public static boolean isDigitsOnly(String s) {
        // "1234 5678" becomes "12345678" and passes; an empty or all-space string fails because at
        // least one digit is needed.
        return s.replace(" ", "").matches("[0-9]+");
    }

    /**
     * A resident ID number: 15 digits with a valid birth date, or 17 digits with a valid birth
     * date followed by the matching check character (0-9 or X).
     */
    public static boolean isValidIdCard(String id) {
        if (id.matches("[0-9]{15}")) {
            // The 15-digit form carries the birth date as yyMMdd at offsets 6-11, so "800101" is
            // checked as 19800101.
            return isDate("19" + id.substring(6, 12));
        }
        // The 18-character form has yyyyMMdd at offsets 6-13. A lower-case x is accepted here and
        // compared upper-cased below.
        if (!id.matches("[0-9]{17}[0-9Xx]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 167 gives 167 % 11 = 2, and CHECK_CODES.charAt(2) is 'X', so
        // the last character must be X or x.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
