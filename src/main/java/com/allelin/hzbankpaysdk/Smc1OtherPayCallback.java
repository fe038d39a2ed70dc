/*
 * Follows the button choice in the first screen's insufficient-balance dialog. Any text other than
 * "取消" opens HZPay1Activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class Smc1OtherPayCallback implements TextCallback {
    final Smc1PayResult parent;

    Smc1OtherPayCallback(Smc1PayResult owner) { parent = owner; }

    @Override
    public void onText(String text) {
        if (!"取消".equals(text)) {
            Intent payIntent = new Intent(parent.activity, HZPay1Activity.class);
            parent.activity.startActivity(payIntent);
        }
    }
}
