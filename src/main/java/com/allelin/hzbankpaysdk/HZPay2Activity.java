/*
 * Shows the transaction receipt after payment. onCreate inflates the layout, hides both header
 * back controls, looks up the detail views and fills them from static SdkState fields, in that
 * order. The finish button is the only way out: it closes every activity tracked by AppManager and
 * broadcasts a "result-data" intent, limited to this app's package, with returnCode "00" and a
 * success message.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.AppManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HZPay2Activity extends BaseActivity implements View.OnClickListener {
	private TextView headTitle;
	private TextView backTv;
	private ImageView headBack;
	private TextView moneyTv; //金额
	private TextView infoTv; //账户
	private TextView merchantTv; // 商家
	private TextView timeTv; // 时间
	private TextView typeTv; // 类目
	private TextView numberTv; // 订单号
	private Button finishBtn; // 完成按钮

	/**
	 * Fields are filled in order from SdkState. A null or non-numeric amount throws from
	 * parseDouble here, before any other view is filled.
	 */
	private void fillOrderDetails() {
		//金额
		DecimalFormat df = new DecimalFormat("0.00");
		Double money = Double.parseDouble(SdkState.amount);
		// The amount gets two decimals plus the yuan suffix: "12.5" becomes "12.50元" and "3"
		// becomes "3.00元".
		String moneyStr = df.format(money) + "元";
		moneyTv.setText(moneyStr);
		// 账户
		infoTv.setText(SdkState.orderDesc);
		// 商家
		merchantTv.setText(SdkState.merchantName);
		// 时间
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date1;
		try {
			// txDate and txTime are joined and must form the 14-digit pattern yyyyMMddHHmmss. The
			// output uses "yyyy-MM-dd  HH:mm" with two spaces. If parsing fails, the stack trace
			// is printed, the time view keeps its layout text, and the remaining fields are still
			// filled.
			date1 = formatter1.parse(SdkState.txDate + SdkState.txTime);
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			String str = formatter2.format(date1);
			timeTv.setText(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 类目
		typeTv.setText(SdkState.payTypeLabel);
		// 订单号
		numberTv.setText(SdkState.orderNo);
	}

	// 头部
	private void initHeader() {
		headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
		headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));
		// Both back controls are hidden, so leaving this screen goes through the finish button.
		headBack.setVisibility(View.GONE);
		backTv.setVisibility(View.GONE);
		headTitle.setText("交易详情");
	}

	// 控件
	private void initViews() {
		moneyTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "money_tv"));
		infoTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "info_tv"));
		merchantTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "merchant_tv"));
		timeTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "time_tv"));
		typeTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "type_tv"));
		numberTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "number_tv"));
		finishBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "finish_btn"));
	}

	// 监听
	private void bindListeners() {
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == finishBtn) {
			// All tracked activities are finished before the broadcast. setPackage restricts
			// delivery to receivers inside this app's own package.
			AppManager.getInstance().finishAllActivities();
			Intent intent = new Intent("result-data");
			Bundle bundle = new Bundle();
			bundle.putString("returnCode", "00");
			bundle.putString("returnMsg", "支付成功");
			intent.putExtras(bundle);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_pay2"));
		initHeader();
		initViews();
		bindListeners();
		// Runs last because it writes into the views that initViews looked up.
		fillOrderDetails();
	}
}
