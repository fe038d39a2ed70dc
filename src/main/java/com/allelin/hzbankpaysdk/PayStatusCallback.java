/*
 * Handles the payment-status reply for HZPay1Activity. On success it calls dismiss on baseAt and
 * parses the JSON. With returnCode "00" it opens HZPay2Activity when status is "01", and otherwise
 * shows returnMsg with a confirm action handled by PaymentPendingCallback. Any other returnCode
 * shows returnMsg in an error dialog, and onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * 查询状态后的回调
 */
class PayStatusCallback implements ResultInterface
{
	final HZPay1Activity activity;
	PayStatusCallback(HZPay1Activity activity)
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
            String status = resultJson.getString("status");
            // The label is stored before branching, so SdkState holds the activity's payName
            // whichever way the status goes.
            SdkState.payTypeLabel = activity.payName;
            if("01".equals(status))
            {
                Intent intent = new Intent(activity, HZPay2Activity.class);
                activity.startActivity(intent);
            }
            else
            {
                PayDialogs.showErrorWithAction(activity.baseAt, returnMsg, "确定", new PaymentPendingCallback(this));
            }
        }
        else
        {
        	//提示错误信息
        	PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
	}
}
