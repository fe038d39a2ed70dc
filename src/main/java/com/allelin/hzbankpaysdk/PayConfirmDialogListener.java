/*
 * Dialog action for the 3084 reply in PayConfirmCallback. It closes every activity tracked by
 * AppManager, then sends a "result-data" broadcast to the host app's own package with returnCode
 * "22" and returnMsg "处理中".
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.ActionCallback;
import com.allelin.paydialog.AppManager;

class PayConfirmDialogListener implements ActionCallback {

    PayConfirmCallback owner;

    PayConfirmDialogListener(PayConfirmCallback owner) {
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
