/*
 * Click handler that finishes the held login activity, closing the login screen.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class LoginBackListener implements View.OnClickListener {

    HZLoginActivity activity;

    LoginBackListener(HZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
