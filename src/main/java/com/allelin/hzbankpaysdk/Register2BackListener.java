/*
 * Finishes HZRegister2Activity whenever the view this listener is attached to is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Register2BackListener implements View.OnClickListener {

    final HZRegister2Activity activity;

    Register2BackListener(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
