/*
 * Base for the app's screens. onCreate registers the activity with AppManager, creates an
 * HttpControl with shared headers and a loading dialog, and marks the activity as running.
 * requestPost signs and encrypts a parameter map, sends only the ciphertext, and hands the reply
 * to BaseActivityResultListener. That listener checks isRunning and baseAt, so a reply that
 * arrives after onDestroy is dropped or shown without touching the destroyed activity.
 */
package com.allelin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.csii.http.control.HttpControl;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.AppManager;
import com.allelin.paydialog.LoadingDialog;
import com.allelin.paydialog.Md5Util;
import com.allelin.paydialog.IdCardValidator2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;
    public BaseActivity baseAt;
    public HttpControl httpControl;
    public Context context;
    public View view;
    /**
     * Set true at the end of onCreate and false in onDestroy; the result listener forwards
     * successes only while it is true.
     */
    public boolean isRunning = false;

    public void dismiss() {
        loadingDialog.dismiss();
    }

    public void logout() {
        httpControl.ClearCookie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        baseAt = this;
        AppManager.getInstance().addActivity(baseAt);
        httpControl = new HttpControl(BaseActivity.this);
        // TimeOut is static, so this 120000 ms value applies to every HttpControl, including the
        // ones HzsmkPay creates.
        HttpControl.TimeOut = 120000;
        httpControl.setAllowLog(false);

        Map headers = new HashMap();
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        headers.put("Accept", "text/xml,application/json");
        headers.put("Connection", "Keep-Alive");
        httpControl.setHeaders(headers);

        loadingDialog = new LoadingDialog(baseAt, new BaseActivityTimeoutListener(this));
        view = getWindow().getDecorView().findViewById(android.R.id.content);

        isRunning = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpControl.stopRequestQueue();
        isRunning = false;
        // Cleared so that listeners checking baseAt skip their dialogs once the activity is
        // destroyed.
        baseAt = null;
        dismiss();
    }


    public void requestPost(String action, Map params, ResultInterface callback) {
        if (params == null) {
            params = new LinkedHashMap();
        }
        // msgsign is written into the caller's own map before encryption, so it travels inside the
        // ciphertext. A null map yields a body that carries only msgsign.
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        httpControl.HttpExcute(action, HttpControl.RequestPost, newParams,
                new BaseActivityResultListener(this, callback));
    }


    public void show() {
        loadingDialog.show();
    }
}
