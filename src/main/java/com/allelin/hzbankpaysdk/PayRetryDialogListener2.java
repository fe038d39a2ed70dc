/*
 * Button callback for the 3019 dialog in PayStep1Callback. It matches on the button label, so the
 * labels there and here must agree. The label "重试" reopens the password dialog, and any other
 * label, such as "忘记密码", opens HZFindPay1Activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.allelin.paydialog.TextCallback;

class PayRetryDialogListener2 implements TextCallback {

    PayStep1Callback owner;

    PayRetryDialogListener2(PayStep1Callback owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String text) {
        if("重试".equals(text)) {
            owner.activity.showPasswordDialog();
        } else {
            Intent findPay1Intent = new Intent(owner.activity, HZFindPay1Activity.class);
            owner.activity.startActivity(findPay1Intent);
        }
    }
}
