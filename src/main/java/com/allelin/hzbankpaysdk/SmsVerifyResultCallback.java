/*
 * Handles the code-verification reply for HZPay3Activity. On success it calls dismiss on baseAt
 * and parses the JSON, then opens HZPay2Activity when returnCode is "00". Any other code shows
 * returnMsg in an error dialog and resets countDown. onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 校验验证码结果
 */
class SmsVerifyResultCallback implements ResultInterface
{
	
	final HZPay3Activity activity;

	SmsVerifyResultCallback(HZPay3Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onError(Object result)
	{
	}

	@Override
	public void onSuccess(Object result)
	{
		activity.baseAt.dismiss();
		JSONObject resultJson = JSONObject.parseObject(result.toString());
        String returnCode = resultJson.getString("returnCode");
        String returnMsg = resultJson.getString("returnMsg");
        if ("00".equals(returnCode))
        {
            // HZPay2Activity is started with no extras attached.
            Intent intent = new Intent(activity, HZPay2Activity.class);
            activity.startActivity(intent);
        }
        else
        {
        	//提示错误信息
        	PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        	activity.countDown.reset();
        }
	}
}
