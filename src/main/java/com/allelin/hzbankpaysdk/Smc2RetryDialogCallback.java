/*
 * Follows the button choice in the second screen's retry dialog. "重试" reopens showPasswordInput,
 * and any other text opens HZFindPay1Activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class Smc2RetryDialogCallback implements TextCallback {
    final Smc2PayResult parent;

    Smc2RetryDialogCallback(Smc2PayResult owner) { parent = owner; }

    @Override
    public void onText(String text) {
        if ("重试".equals(text)) {
            parent.activity.showPasswordInput();
        } else {
            Intent findIntent = new Intent(parent.activity, HZFindPay1Activity.class);
            parent.activity.startActivity(findIntent);
        }
    }
}
