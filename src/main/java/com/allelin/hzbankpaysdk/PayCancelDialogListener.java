/*
 * Dialog action used for the 3084 reply in PayStep1Callback. It finishes every activity tracked by
 * AppManager, then broadcasts a "result-data" intent restricted to the host app's package,
 * carrying returnCode "22" and returnMsg "处理中".
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.ActionCallback;
import com.allelin.paydialog.AppManager;

class PayCancelDialogListener implements ActionCallback {

    PayStep1Callback owner;

    PayCancelDialogListener(PayStep1Callback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        AppManager.getInstance().finishAllActivities();
        Intent intent = new Intent("result-data");
        Bundle bundle = new Bundle();
        bundle.putString("returnCode", "22");
        bundle.putString("returnMsg", "处理中");
        intent.putExtras(bundle);
        intent.setPackage(owner.activity.getPackageName());
        owner.activity.sendBroadcast(intent);
    }
}
