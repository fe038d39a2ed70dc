/*
 * Callback taking a single string; the dialog click listeners and SmsCodeWatcher pass their result
 * through it.
 */
package com.allelin.paydialog;

public interface TextCallback {

    void onText(String text);
}
