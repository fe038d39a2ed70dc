/*
 * Given to HzsmkPay's LoadingDialog; on timeout it shows the supplied text in an error dialog over
 * the payment's context.
 */
package com.allelin.base;

import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.TimeoutListener;

class HzsmkPayTimeoutListener implements TimeoutListener {
    final HzsmkPay pay;

    HzsmkPayTimeoutListener(HzsmkPay pay) {
        this.pay = pay;
    }

    @Override
    public void onTimeOut(String resp) {
        PayDialogs.showErrorDialog(pay.mContext, resp);

    }
}
