/*
 * Two presets for DalreLiaEdit fields: both set the same touch, clipboard and key-order options,
 * then differ only in length and allowed characters.
 */
package com.allelin.paydialog;

import cn.dalrelia.smk.DalreLiaEdit;

/**
 * Sets up the SDK's secure password fields the same way everywhere; initDalreLiaKeyBoard must come
 * after all the options.
 */
public class DalreLiaConfig {

    /**
     * Letters and digits, up to 20 characters: login and pay passwords. checkMatch asks for both
     * letters and digits.
     */
    public static void initTradeKeyboard(DalreLiaEdit edit) {
        edit.setLongClickable(false);
        edit.setClip(false);
        edit.setWatchOutside(true);
        edit.setButtonPressAnim(true);
        edit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        edit.setMaxLength(20);
        edit.setInputRegex("[0-9|a-z|A-Z]");
        // Passes when the first character is a letter and a digit follows somewhere, or a digit
        // comes first and a letter follows: "ab12" and "1x" pass, "abcd" and "1234" fail.
        edit.setMatchRegex("[a-zA-Z](?=.*?[0-9].*?)[a-zA-Z0-9]+|[0-9](?=.*?[a-zA-Z].*?)[a-zA-Z0-9]+");
        edit.initDalreLiaKeyBoard();
    }

    /**
     * Digits on the number pad, 6 at most: a card's transaction password.
     */
    public static void initNumberKeyboard(DalreLiaEdit edit) {
        edit.setLongClickable(false);
        edit.setClip(false);
        edit.setWatchOutside(true);
        edit.setButtonPressAnim(true);
        edit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        edit.setMaxLength(6);
        // No match regex is set, so only the digit filter and the six-character limit apply.
        edit.useNumberPad(true);
        edit.setInputRegex("[0-9]");
        edit.initDalreLiaKeyBoard();
    }
}
