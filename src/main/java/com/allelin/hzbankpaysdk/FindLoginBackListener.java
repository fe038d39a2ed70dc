package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * Back closes the account recovery screen.
 */
class FindLoginBackListener implements View.OnClickListener {

    final HZFindLoginActivity activity;

    FindLoginBackListener(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
