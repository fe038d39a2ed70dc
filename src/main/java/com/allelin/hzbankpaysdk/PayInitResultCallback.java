/*
 * Handles the reply to HZPay1Activity's payment request. On success it calls dismiss on baseAt,
 * parses the JSON and copies phonetoken, banktxtraceno and bankorderno into the activity. With
 * returnCode "00", codeneedflag picks the next step: "1" opens HZPay3Activity with the card
 * number, pay type, bank id and phone; "2" shows the SMS dialog; any other value shows the
 * password dialog. Code "3084" shows returnMsg with a confirm action handled by
 * PayInitPendingCallback, and any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 支付请求结果回调，按 codeneedflag 进入后续步骤
 */
class PayInitResultCallback implements ResultInterface
{
	final HZPay1Activity activity;
	PayInitResultCallback(HZPay1Activity activity)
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
        // These fields are stored before returnCode is checked, so a failed reply also overwrites
        // them, with null where a key is absent.
        activity.phoneToken = resultJson.getString("phonetoken");
        activity.bankTraceNo = resultJson.getString("banktxtraceno");
        activity.bankOrderNo = resultJson.getString("bankorderno");
        if ("00".equals(returnCode))
        {
        	String codeNeedFlag = resultJson.getString("codeneedflag");
        	if("1".equals(codeNeedFlag))
        	{
        		Intent intent = new Intent(activity, HZPay3Activity.class);
        		Bundle bundle = new Bundle();
        	    bundle.putString("cardNo",activity.cardNumber);
        	    bundle.putInt("payType",activity.payType);
        	    bundle.putString("bankId",activity.bankId);
        	    bundle.putString("phone",activity.mobile);
        	    intent.putExtras(bundle);
                activity.startActivity(intent);
        	}
        	else if("2".equals(codeNeedFlag))
        	{
        		activity.showSmsDialog();
        	}
        	else
        	{
        		activity.showPasswordDialog();
        	}
        }
        else if("3084".equals(returnCode))
        {
        	PayDialogs.showErrorWithAction(activity.baseAt, returnMsg, "确定", new PayInitPendingCallback(this));
        }
        else
        {
        	//提示错误信息
        	PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
	}
}
