/*
 * Wraps a screen's ResultInterface. On error it dismisses the loading dialog and shows a
 * network-failure dialog, but only while the activity is alive. On success it parses the reply
 * into a JSONObject and forwards it, but only while the activity is running.
 */
package com.allelin.base;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class BaseActivityResultListener implements ResultInterface {
    final BaseActivity activity;
    private final ResultInterface callback;

    BaseActivityResultListener(BaseActivity activity, ResultInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(Object resp) {
        if (activity.baseAt != null) {
            activity.baseAt.dismiss();
        }
        // The callback is forwarded even after the activity is gone; only the dialog calls are
        // guarded.
        callback.onError(resp);
        if ((activity.baseAt != null)) {
            PayDialogs.showErrorDialog(activity.baseAt, "服务器异常或网络连接失败");
        }
    }


    @Override
    public void onSuccess(Object resp) {
        if (activity.isRunning) {
            JSONObject json = JSONObject.parseObject(resp.toString());
            // The callback receives the parsed JSONObject rather than the raw response, and the
            // loading dialog stays up unless the callback dismisses it.
            callback.onSuccess(json);
        }
    }
}
