/*
 * Builds a 16-character string of decimal digits, each drawn separately from SecureRandom, so
 * leading zeros stay in the text.
 */
package com.valrobex.utils.encryption;

import java.security.SecureRandom;
import java.util.Random;

public class getRandom {
    public static String getRandom() {
        String randomNum = "";
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            randomNum += random.nextInt(10);
        }
        return randomNum;
    }
}
