/*
 * Finishes HZRegister3Activity on click, exactly as Register3BackListener does.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Register3CancelListener implements View.OnClickListener {

    final HZRegister3Activity activity;

    Register3CancelListener(HZRegister3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
