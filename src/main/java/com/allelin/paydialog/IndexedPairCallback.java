/*
 * Callback taking an int and two strings; PayPwdSubmitListener fills it from the password and text
 * fields.
 */
package com.allelin.paydialog;

public interface IndexedPairCallback {

    void onIndexedPair(int index, String text1, String text2);
}
