/*
 * Supplied by the caller; showVerifyDialog passes it to the send button's listener.
 */
package com.allelin.paydialog;

/**
 * Called when the SMS dialog's send button is pressed, to request a new code.
 */
public interface VerifyCallback {
    void onVerify();
}
