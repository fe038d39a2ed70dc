/*
 * Dialog text callback that opens HZPay1Activity from the owner's activity for any choice except
 * "取消".
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class Pay1RedirectListener implements TextCallback {

    final PayCallback owner;

    Pay1RedirectListener(PayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String text) {
        // A null text also opens the screen, because the literal is the receiver of equals.
        if (!"取消".equals(text)) {
            Intent intent = new Intent(owner.activity, HZPay1Activity.class);
            this.owner.activity.startActivity(intent);
        }
    }
}
