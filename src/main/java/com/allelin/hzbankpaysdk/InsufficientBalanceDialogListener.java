/*
 * Reacts to the insufficient-balance dialog raised by AddSmc3QueryCallback, reaching the activity
 * through that parent.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class InsufficientBalanceDialogListener implements TextCallback {

    final AddSmc3QueryCallback parent;

    InsufficientBalanceDialogListener(AddSmc3QueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onText(String text) {
        // Any text other than the 取消 label opens HZPay1Activity; that label alone does nothing.
        if (!"取消".equals(text)) {
            Intent intent = new Intent(parent.activity, HZPay1Activity.class);
            parent.activity.startActivity(intent);
        }
    }

}
