/*
 * Click handler that finishes the held pay-password recovery activity, closing that screen.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class FindPay1BackListener implements View.OnClickListener {

    HZFindPay1Activity activity;

    FindPay1BackListener(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
