/*
 * Click listener for the bank list's close control; it finishes the held activity, the same as
 * back.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class BankListCloseListener implements View.OnClickListener {

    final HZBankListActivity activity;

    BankListCloseListener(HZBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
