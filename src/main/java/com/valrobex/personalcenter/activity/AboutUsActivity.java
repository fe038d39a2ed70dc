/*
 * Shows an about screen. init sets the title and the app version and routes taps on three areas to
 * onClick. onClick opens a microblog page in WebviewActivity, calls the phone number shown on
 * screen, or closes the activity.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.utils.ComUtil;

/**  
 * 说明：关于
 *
 */
public class AboutUsActivity extends BaseActivity {
	/**
	 * Kept as a field because onClick reads its text when the phone row is tapped.
	 */
	private TextView mTvPhoneNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init();
	}

	/**
	 * 说明：控件初始化
	 */
	private void init() {
		// 标题
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		// Passing this sends each tap to onClick below, which switches on the view id.
		llTitleBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.about_us));
		
		// 版本号
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		tvVersion.setText(ComUtil.getAppVersionName(this));
		
		// 微博
		RelativeLayout rlWeibo = (RelativeLayout) findViewById(R.id.rl_weibo);
		rlWeibo.setOnClickListener(this);
		TextView tvWeiboName = (TextView) findViewById(R.id.tv_weibo_name);
		
		// 电话号码
		RelativeLayout rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		mTvPhoneNo = (TextView) findViewById(R.id.tv_phone_number);
		
		// 二维码图片
		ImageView ivErweiCode = (ImageView) findViewById(R.id.iv_erwei_code);
		
		// 单位信息
		TextView tvComName = (TextView) findViewById(R.id.tv_com_name);
		TextView tvComWebsite = (TextView) findViewById(R.id.tv_com_website);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_weibo: // 微博
			intent = new Intent(getActivity(), WebviewActivity.class);
			intent.putExtra("contents", "https://weibo.com/examplecard");
			startActivity(intent);
			break;
		case R.id.rl_phone: // 打电话
			// Spaces are stripped before the tel: URI is built, so "0571 1234" becomes
			// "tel:05711234". ACTION_CALL dials at once instead of opening the dialer.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvPhoneNo.getText().toString().replaceAll(" ", "")));
			startActivity(intent);
			break;
		case R.id.ll_title_back://后退
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns this activity, which onClick uses as the context for its Intent.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
}
