/*
 * Finishes HZUserInfoActivity on click, exactly as UserInfoBackListener does.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class UserInfoCancelListener implements View.OnClickListener {

    final HZUserInfoActivity activity;

    UserInfoCancelListener(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
