/*
 * Reacts to the dialog AddSmc3QueryCallback shows after a "3019" return code.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class PayRetryDialogListener implements TextCallback {

    final AddSmc3QueryCallback parent;

    PayRetryDialogListener(AddSmc3QueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onText(String text) {
        // Only the exact 重试 label reopens password entry; any other text, null included, opens
        // HZFindPay1Activity.
        if ("重试".equals(text)) {
            parent.activity.showPasswordInput();
        }
        else {
            Intent intent = new Intent(parent.activity, HZFindPay1Activity.class);
            parent.activity.startActivity(intent);
        }
    }

}
