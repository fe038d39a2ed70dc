/*
 * Finishes HZRegister3Activity whenever the view this listener is attached to is clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Register3BackListener implements View.OnClickListener {

    final HZRegister3Activity activity;

    Register3BackListener(HZRegister3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
