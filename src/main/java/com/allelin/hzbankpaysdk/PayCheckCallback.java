/*
 * Result handler for a request made by HZPay1Activity. On success it calls dismiss on baseAt and
 * parses the reply as JSON. It shows returnMsg in an error dialog when returnCode is anything
 * other than "00". A "00" reply leads to no further action, and onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 请求结果回调，失败时提示错误信息
 */
class PayCheckCallback implements ResultInterface
{
	final HZPay1Activity activity;
	PayCheckCallback(HZPay1Activity activity)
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
        if (!"00".equals(returnCode))
        {
        	//提示错误信息
        	PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
	}
}
