/*
 * Handles a request result for HZPay1Activity. On success it calls dismiss on baseAt and parses
 * the JSON reply. It shows the SMS dialog when returnCode is "00" and an error dialog with
 * returnMsg for any other code. onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 请求结果回调，成功后弹出短信对话框
 */
class PayRequestCallback implements ResultInterface
{
	final HZPay1Activity activity;
	PayRequestCallback(HZPay1Activity activity)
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
            activity.showSmsDialog();
        }
        else
        {
        	PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
	}
}
