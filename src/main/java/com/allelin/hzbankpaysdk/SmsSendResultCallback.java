/*
 * Handles the send-code reply for HZPay3Activity. On success it calls dismiss on baseAt, parses
 * the JSON and starts countDown when returnCode is "00"; otherwise it shows returnMsg in an error
 * dialog. onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 发送验证码结果
 */
class SmsSendResultCallback implements ResultInterface
{
	
	final HZPay3Activity activity;

	SmsSendResultCallback(HZPay3Activity activity)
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
        
        //成功后开始倒计时
        if ("00".equals(returnCode))
        {
            activity.countDown.start();
        }
        else
        {
        	// Unlike the other callbacks, this error dialog is anchored to the activity itself
        	// rather than to baseAt.
        	PayDialogs.showErrorDialog(activity, returnMsg);
        }
	}
}
