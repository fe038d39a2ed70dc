/*
 * Third registration screen: it collects a real name and an ID number, with the ID field's display
 * passed through IdMaskTransformation. The finish button validates both fields and, when a network
 * is available, opens the login screen. No request is sent from this class. onCreate finds the
 * views before bindListeners and initViewState, since both use the fields findViews fills.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;

public class HZRegister3Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	EditText nameEt;// 姓名输入框
	EditText idEt;// 身份证输入框
	ImageView clearNameIv;// 姓名删除按钮
	ImageView clearIdIv;// 身份证删除按钮
	/**
	 * Starts disabled with a grey background in initViewState, and nothing in this class enables
	 * it again.
	 */
	Button finishBtn;// 完成按钮
	
	/**
	 * Not assigned in this class; both stay false unless code outside it sets them, such as the
	 * watchers that receive this activity.
	 */
	boolean nameEntered;// 姓名是否输入
	boolean idEntered;// 身份证是否输入
	
	private ImageView headBackIv;// 头部返回按钮
	private TextView headTitleTv;// 头部标题
	private TextView backTv;// 返回登录页按钮
	
	/**
	 * 初始化输入框
	 */
	private void initViewState() {
		idEt.setTransformationMethod(new IdMaskTransformation(this));
		finishBtn.setEnabled(false);
		finishBtn.setBackgroundResource(MResource.getIdByName(
				getApplication(), "drawable", "hz_button_bg_gray"));
	}
	
	/**
	 * 初始化头部布局并绑定事件
	 */
	private void bindHeader() {
		headBackIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "back_tv"));
		headBackIv.setOnClickListener(new Register3BackListener(this));
		backTv.setOnClickListener(new Register3CancelListener(this));
		headTitleTv.setText("注册");
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		nameEt = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "name_et"));
		idEt = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "id_et"));
		// The clear icons use the ids xx1_iv and xx2_iv, looked up in this screen's own layout.
		clearNameIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx1_iv"));
		clearIdIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx2_iv"));
		finishBtn = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "finish_btn"));
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		clearNameIv.setOnClickListener(this);
		clearIdIv.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		
		nameEt.setOnFocusChangeListener(this);
		idEt.setOnFocusChangeListener(this);
		
		// Each field gets its own watcher class, built with this activity.
		nameEt.addTextChangedListener(new Register3CodeWatcher(this));
		idEt.addTextChangedListener(new Register3PhoneWatcher(this));
	}
	
	/**
	 * 检测输入
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, showing one dialog. Example: a
		// 14-character ID passes the empty check but fails the 15-character minimum, while an
		// 18-character one goes on to IdCardValidator2.isValidIdCard.
		boolean pass = false;
		if("".equals(nameEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "姓名不能为空");
		} else if("".equals(idEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "身份证不能为空");
		} else if(idEt.length() < 15) {
			PayDialogs.showErrorDialog(baseAt, "身份证不能少于15位");
		} else if(!IdCardValidator2.isValidIdCard(
				idEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
		} else {
			pass = true;
		}
		return pass;
	}
	

	@Override
	public void onClick(View v) {
		if(v == clearNameIv) {
			nameEt.setText("");
		} else if(v == clearIdIv) {
			idEt.setText("");
		} else if(v == finishBtn) {
			if(validateInput()) {
				// The network check only gates opening HZLoginActivity; no request is made here.
				if(NetworkUtil.isNetworkAvailable(baseAt)) {
					startActivity(new Intent(this, HZLoginActivity.class));
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_register3"));
		// 初始化头部布局并绑定事件
		bindHeader();
		// 初始化控件
		findViews();
		// 绑定事件
		bindListeners();
		// 初始化
		initViewState();
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled: the focused field's clear icon shows when its trimmed
		// text is non-empty, and the other icon hides.
		if (v == nameEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(nameEt.getText().toString().trim())) {
					clearNameIv.setVisibility(View.GONE);
				} else {
					clearNameIv.setVisibility(View.VISIBLE);
				}
				clearIdIv.setVisibility(View.GONE);
			}
		}
		if (v == idEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(idEt.getText().toString().trim())) {
					clearIdIv.setVisibility(View.GONE);
				} else {
					clearIdIv.setVisibility(View.VISIBLE);
				}
				clearNameIv.setVisibility(View.GONE);
			}
		}
	}
}
