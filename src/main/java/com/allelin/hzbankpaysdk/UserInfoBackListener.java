/*
 * Finishes HZUserInfoActivity whenever the view this listener is attached to is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {

    final HZUserInfoActivity activity;

    UserInfoBackListener(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
