/*
 * Handles the reply to the add-bank SMS-code request. The reply is parsed as JSON. On returnCode
 * "00" the activity's SMS countdown starts and its phoneToken is stored; otherwise returnMsg is
 * shown.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

// 请求结果：成功时开始倒计时并保存phonetoken
class AddBank4SmsCallback implements ResultInterface {
	final HZAddBank4Activity activity;
	AddBank4SmsCallback(HZAddBank4Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Object error) {}

	@Override
	public void onSuccess(Object result) {
		// The loading dialog is dismissed before the branch, so it closes whatever the return
		// code.
		this.activity.baseAt.dismiss();
		result = result.toString();
		JSONObject jRes = JSONObject.parseObject((String)result);
		result = jRes.getString("returnCode");
		String msg = jRes.getString("returnMsg");
		if("00".equals(result)) {
			this.activity.smsTimer.start();
			this.activity.phoneToken = jRes.getString("phonetoken");
		} else {
			PayDialogs.showErrorDialog(this.activity.baseAt, 
					msg);
		}
	}
}
