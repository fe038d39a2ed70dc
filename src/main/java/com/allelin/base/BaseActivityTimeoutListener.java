/*
 * Passed to the activity's LoadingDialog; on timeout it shows the supplied text in an error dialog
 * over baseAt.
 */
package com.allelin.base;

import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.TimeoutListener;

class BaseActivityTimeoutListener implements TimeoutListener {
    final BaseActivity activity;

    BaseActivityTimeoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeOut(String resp) {
        PayDialogs.showErrorDialog(activity.baseAt, resp);
    }
}
