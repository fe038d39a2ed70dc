package com.allelin.hzbankpaysdk;

import android.view.View;

/**
 * Close also closes the account recovery screen.
 */
class FindLoginCloseListener implements View.OnClickListener {

    final HZFindLoginActivity activity;

    FindLoginCloseListener(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
