/*
 * Dialog action for PayCallback's "3084" case: it calls AppManager's finishAllActivities, then
 * broadcasts a "result-data" intent carrying returnCode "22" and returnMsg 处理中.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.allelin.paydialog.ActionCallback;
import com.allelin.paydialog.AppManager;

class PayConfirmCallback2 implements ActionCallback {
    final PayCallback payCallback;

    PayConfirmCallback2(PayCallback paycallback) {
        payCallback = paycallback;
    }

    @Override
    public void onAction() {
        AppManager.getInstance().finishAllActivities();
        Intent intent1 = new Intent("result-data");
        Bundle bundle1 = new Bundle();
        bundle1.putString("returnCode", "22");
        bundle1.putString("returnMsg", "处理中");
        intent1.putExtras(bundle1);
        // setPackage restricts delivery of the broadcast to receivers in the hosting app's own
        // package.
        intent1.setPackage(payCallback.activity.getPackageName());
        payCallback.activity.sendBroadcast(intent1);
    }
}
