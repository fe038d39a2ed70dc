/*
 * Click handler that finishes the held login activity, the same action as LoginBackListener.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {

    HZLoginActivity activity;

    LoginCloseListener(HZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
