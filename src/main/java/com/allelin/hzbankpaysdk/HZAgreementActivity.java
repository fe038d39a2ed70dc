/*
 * Shows a service agreement page bundled in the app's assets. onCreate reads the "title" extra
 * first, because initViews puts it in the header and loadPage chooses the page from it. Both
 * header back controls get their own listener objects.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;

public class HZAgreementActivity extends BaseActivity {
	private ImageView headBackView;

	private TextView headTitleTv;

	private TextView backTv;

	private WebView agreementWebView;

	private String title;

	private void loadTitle() {
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
	}

	/**
	 * The title "市民卡用户服务协议" loads register.html from android_asset; any other title, null
	 * included, loads pay.html.
	 */
	private void loadPage() {
		String kind1 = "市民卡用户服务协议";
		String kind2 = title;
		String string1 = "file:///android_asset/";
		if (kind1.equals(kind2)) {
			String string2 = string1 + "register.html";
			agreementWebView.loadUrl(string2);
		} else {
			String string2 = string1 + "pay.html";
			agreementWebView.loadUrl(string2);
		}
	}

	private void initViews() {
		headBackView = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "back_tv"));

		headBackView.setOnClickListener(new AgreementBackListener(this));

		backTv.setOnClickListener(new AgreementCancelListener(this));

		headTitleTv.setText(title);
	}

	private void initWebView() {
		agreementWebView = (WebView) findViewById(MResource.getIdByName(
				getApplication(), "id", "agree_wv"));
	}

	/**
	 * initWebView must run before loadPage, otherwise agreementWebView is still null when loadUrl
	 * is called.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"hz_activity_agreement"));
		loadTitle();
		initViews();
		initWebView();
		loadPage();
	}
}
