/*
 * Click handler that finishes the held pay-password recovery activity, the same action as
 * FindPay1BackListener.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class FindPay1CloseListener implements View.OnClickListener {

    HZFindPay1Activity activity;

    FindPay1CloseListener(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
