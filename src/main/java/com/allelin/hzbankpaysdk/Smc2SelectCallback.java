/*
 * Stores the dialog text as verifyCode on the second screen, then calls submitBindWithCode. It
 * assigns first so that the submission reads the new code.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.TextCallback;

class Smc2SelectCallback implements TextCallback {
    final HZAddSMC2Activity activity;

    Smc2SelectCallback(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onText(String text) {
        activity.verifyCode = text;
        activity.submitBindWithCode();
    }
}
