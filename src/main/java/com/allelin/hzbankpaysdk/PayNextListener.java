/*
 * Text callback for HZPay1Activity that routes an entered code. With SdkState.cardVerified true it
 * pays using a verify code; otherwise it pays using an SMS code.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.TextCallback;

class PayNextListener implements TextCallback {

    HZPay1Activity activity;

    PayNextListener(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        if(SdkState.cardVerified) {
            activity.payWithVerifyCode(text);
        } else {
            activity.payWithSmsCode(text);
        }
    }
}
