/*
 * On each click, starts the SMS countdown timer first and then calls onVerify on the given
 * callback, in that order, every time.
 */
package com.allelin.paydialog;

import android.view.View;

class CountdownClickListener implements View.OnClickListener {
    private final SmsCountDownTimer countdownTimer;
    private final VerifyCallback completeCallback;

    CountdownClickListener(SmsCountDownTimer countdownTimer, VerifyCallback completeCallback) {
        this.countdownTimer = countdownTimer;
        this.completeCallback = completeCallback;
    }

    @Override
    public void onClick(View view) {
        countdownTimer.start();
        completeCallback.onVerify();
    }
}
