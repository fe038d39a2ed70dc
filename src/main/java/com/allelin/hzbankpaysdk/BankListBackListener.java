/*
 * Click listener for the bank list's back control; it finishes the held activity.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class BankListBackListener implements View.OnClickListener {

    final HZBankListActivity activity;

    BankListBackListener(HZBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
