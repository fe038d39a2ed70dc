/*
 * On click shows a fixed HTML-formatted notice about the card's bound phone number as a toast
 * through ToastUtil.showHtmlToast.
 */
package com.allelin.paydialog;

import android.content.Context;
import android.view.View;

class HintClickListener implements View.OnClickListener {
    private final Context context;

    HintClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.showHtmlToast(context, "请确认卡的绑定手机号的状态，如需更改绑定手机号，请拨打<u><i><font color='green'>00000</font></i></u>咨询", 1);
    }
}
