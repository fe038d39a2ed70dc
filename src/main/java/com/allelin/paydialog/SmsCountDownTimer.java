/*
 * A CountDownTimer bound to one button. Every tick disables the button and shows the whole seconds
 * left on a gray background; the end re-enables it on green with a retry label.
 */
package com.allelin.paydialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.allelin.base.MResource;

/**
 * Holds the send-code button for the given time after a code was sent, showing the seconds left.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final Button button;
    private final Context context;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59,400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
        button.setBackgroundResource(MResource.getIdByName(context.getApplicationContext(), "drawable", "hz_button_bg_gray"));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
        button.setBackgroundResource(MResource.getIdByName(context.getApplicationContext(), "drawable", "hz_button_bg_green"));
    }

    /**
     * Stops the countdown and frees the button at once, so a new code can be asked for.
     */
    public void reset() {
        // cancel alone does not call onFinish, so it is called here to restore the button's
        // enabled state, label and colour.
        cancel();
        onFinish();
    }
}
