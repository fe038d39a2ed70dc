/*
 * Handles a response for the second card-adding screen whose only outcome is feedback. Code "00"
 * does nothing further. Any other code shows returnMsg as a toast instead of a dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.ToastUtil;

class Smc2ErrorResult implements ResultInterface {
    final HZAddSMC2Activity activity;

    Smc2ErrorResult(HZAddSMC2Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if (!"00".equals(code)) {
            ToastUtil.showToast(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
