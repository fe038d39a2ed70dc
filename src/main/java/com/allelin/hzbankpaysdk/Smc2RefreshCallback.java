/*
 * Requests a fresh SMS code from the second screen when the verify callback fires.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.VerifyCallback;

class Smc2RefreshCallback implements VerifyCallback {
    final HZAddSMC2Activity activity;

    Smc2RefreshCallback(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onVerify() {
        activity.requestSmsCode();
    }
}
