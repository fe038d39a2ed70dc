/*
 * Finishes HZRegister2Activity on click, exactly as Register2BackListener does.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class Register2CancelListener implements View.OnClickListener {

    final HZRegister2Activity activity;

    Register2CancelListener(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
