/*
 * Callback taking two strings, delivered together in one call.
 */
package com.allelin.paydialog;

public interface TextPairCallback {

    void onTextPair(String text1, String text2);
}
