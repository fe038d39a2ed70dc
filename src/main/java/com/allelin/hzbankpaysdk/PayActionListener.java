/*
 * Verify callback for HZPay1Activity. When SdkState.cardVerified is true it pays with the card;
 * otherwise it has the activity resend the SMS code.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.paydialog.VerifyCallback;

class PayActionListener implements VerifyCallback {

    HZPay1Activity activity;

    PayActionListener(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify() {
        if(SdkState.cardVerified) {
            activity.payWithCard();
        } else {
            activity.resendSmsCode();
        }
    }
}
