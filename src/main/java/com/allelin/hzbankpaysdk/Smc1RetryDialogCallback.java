/*
 * Follows the button choice in the retry dialog of the first screen. "重试" reopens the password
 * dialog. Any other text, including "忘记密码", opens HZFindPay1Activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class Smc1RetryDialogCallback implements TextCallback {
    final Smc1PayResult parent;

    Smc1RetryDialogCallback(Smc1PayResult owner) { parent = owner; }

    @Override
    public void onText(String text) {
        if ("重试".equals(text)) {
            parent.activity.showPasswordDialog();
        } else {
            Intent findIntent = new Intent(parent.activity, HZFindPay1Activity.class);
            parent.activity.startActivity(findIntent);
        }
    }
}
