/*
 * Second registration screen: it collects a user name (only when registering) and a login password
 * typed twice into DalreLiaEdit fields, then validates them. On the next button it sends
 * transaction 2003 with the phone number and user name. readIntentExtras must run first in
 * onCreate, because the isRegister flag it reads decides whether the user-name row is shown,
 * whether a watcher is attached to it and which loginFlag is used. findViews must run before
 * bindListeners and applyInitialState, which use the views it fills. submitRegistration is
 * package-visible and sends transaction 1001 with the login password and the verify code from the
 * intent.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.DalreLiaConfig;
import com.allelin.paydialog.PayDialogs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册填写用户名及登录密码界面
 */
public class HZRegister2Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private LinearLayout rootLayout;// 布局管理器
	private LinearLayout userLayout;// 布局管理器
	EditText userNameEt;// 用户名输入输入框
	DalreLiaEdit loginPassEt;// 登录密码输入框
	DalreLiaEdit confirmPassEt;// 确认登录密码输入框
	ImageView clearLoginPassIv;// 登录密码删除按钮
	ImageView clearUserNameIv;// 用户名删除按钮
	ImageView clearConfirmPassIv;
	Button nextBtn;// 下一步按钮
	
	/**
	 * Neither flag is assigned in this class, so both stay false unless code outside it sets them,
	 * such as the watchers that receive this activity.
	 */
	boolean loginPassEntered;
	boolean confirmPassEntered;// 登录密码是否输入
	/**
	 * Set true in bindListeners when not registering, because then no watcher is attached to the
	 * user-name field.
	 */
	boolean userNameDone;// 是否需要输入用户信息
	
	private ImageView headBackIv;// 头部返回按钮
	private TextView headTitleTv;// 头部标题
	private TextView backTv;// 返回登录页按钮
	
	private boolean isRegister;// 是否是注册
	private String phone;// 手机号码
	private String verifyCode;// 短信验证码
	/**
	 * Sent as loginFlag in transaction 1001. applyInitialState sets "0" when registering and "1"
	 * otherwise.
	 */
	private String loginFlag;// 注册标识（0有用户名1无用户名）
	
	/**
	 * 获取需要的值
	 */
	private void readIntentExtras() {
		// getExtras() is used without a check, so the starting intent must carry an extras bundle
		// with isRegister, verify and phone. A missing isRegister reads as false.
		Bundle extras = getIntent().getExtras();
		isRegister = extras.getBoolean("isRegister");
		verifyCode = extras.getString("verify");
		phone = extras.getString("phone");
	}
	
	/**
	 * 初始化数据
	 */
	private void applyInitialState() {
		// The next button starts disabled with a grey background, and nothing in this class
		// enables it again.
		nextBtn.setEnabled(false);
		nextBtn.setBackgroundResource(MResource.getIdByName(
				getApplication(), "drawable", "hz_button_bg_gray"));
		if(isRegister) {// 注册
			// The user-name row is made visible only when registering; otherwise it keeps the
			// visibility set in the layout.
			userLayout.setVisibility(View.VISIBLE);
			loginFlag = "0";// 0：有用户名 1：没有用户名
		} else {
			loginFlag = "1";// 0：有用户名 1：没有用户名
		}
	}
	
	/**
	 * 初始化头部布局
	 */
	private void bindHeader() {
		headBackIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "back_tv"));
		// Back and cancel use separate listener classes, each built with this activity.
		headBackIv.setOnClickListener(new Register2BackListener(this));
		backTv.setOnClickListener(new Register2CancelListener(this));
		headTitleTv.setText("注册");
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		rootLayout = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "register2_ll"));
		userLayout = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "user_ll"));
		userNameEt = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "user_et"));
		loginPassEt = (DalreLiaEdit) findViewById(MResource.getIdByName(
				getApplication(), "id", "login_pass_et"));
		// Each password field gets its DalreLiaConfig keyboard setup right after it is found,
		// before bindListeners attaches focus and text listeners.
		DalreLiaConfig.initTradeKeyboard(loginPassEt);
		confirmPassEt = (DalreLiaEdit) findViewById(MResource.getIdByName(
				getApplication(), "id", "con1_pass_et"));
		DalreLiaConfig.initTradeKeyboard(confirmPassEt);
		clearUserNameIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx0_iv"));
		clearLoginPassIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx1_iv"));
		clearConfirmPassIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx2_iv"));
		nextBtn = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "next_btn"));
		
	}
	
	private void bindListeners() {
		clearUserNameIv.setOnClickListener(this);
		clearLoginPassIv.setOnClickListener(this);
		clearConfirmPassIv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		
		// All three fields share onFocusChange, which decides which clear icon is visible.
		userNameEt.setOnFocusChangeListener(this);
		loginPassEt.setOnFocusChangeListener(this);
		confirmPassEt.setOnFocusChangeListener(this);
		
		if(isRegister) {// 注册
			userNameEt.addTextChangedListener(new Register2UserNameWatcher(this));
		} else {// 不能输入用户信息
			userNameDone = true;
		}
		loginPassEt.addTextChangedListener(new Register2LoginPassWatcher(this));
		confirmPassEt.addTextChangedListener(new Register2ConfirmPassWatcher(this));
	}
	
	/**
	 * 检测输入数据
	 */
	private boolean validateInput() {
		// Checks stop at the first failure, each showing one error dialog, and only a fully
		// passing input returns true. Example: the name "abc12" fails the 6-character minimum,
		// while "abcdef" goes on to the password checks, where a getOutput3() value of 7 fails the
		// 8-character minimum.
		boolean pass = false;
		if(isRegister) {// 是注册
			// 检测用户名是否符合规则
			// 必须为字母或者字母加数字，最少6位
			if(userNameEt.length() < 6) {
				PayDialogs.showErrorDialog(baseAt, "用户名至少为6位");
				return pass;
			}
			if(!IdCardValidator2.isValidUserName(userNameEt.getText().toString().trim())) {
				PayDialogs.showErrorDialog(baseAt, "用户名只能为字母或字母加数字");
				return pass;
			}
		}
		if(loginPassEt.getOutput3() < 8) {
			PayDialogs.showErrorDialog(baseAt, "登录密码至少为8位");
		} else {
			if(!loginPassEt.checkMatch()) {
				PayDialogs.showErrorDialog(baseAt, "登录密码由字母和数字组成");
			} else {
				// The two entries are compared by their getOutput1() values, which is the same
				// value later sent as loginPwd.
				if(!loginPassEt.getOutput1().equals(confirmPassEt.getOutput1())) {
					PayDialogs.showErrorDialog(baseAt, "登录密码两次输入不一致");
				} else {
					pass = true;
				}
			}
		}
		return pass;
	}
	
	/**
	 * 提交手机号及用户名（交易2003）
	 */
	private void requestVerifyCode() {
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> mapData = new LinkedHashMap<>();
		mapData.put("reqseq", SdkState.reqSeq);
		mapData.put("mobile", phone);
		// Transaction 2003 goes out with an empty verifyCode and flag "2". The verify code from
		// the intent is only sent by submitRegistration.
		mapData.put("verifyCode", "");
		mapData.put("loginname", userNameEt.getText().toString().trim());
		mapData.put("flag", "2");
		mapData.put("txntype", "2003");
		mapData.put("chanid", "002");
		// The loading dialog is shown before the post, and Register2VerifyCallback receives the
		// reply.
		baseAt.show();
		baseAt.requestPost("https://pay-gateway.example/sdk/pay.do", mapData, new Register2VerifyCallback(this));
	}
	
	
	/**
	 * 提交登录密码信息
	 */
	final void submitRegistration() {
		// Transaction 1001 carries getOutput1() of the login password and the verify code from the
		// intent, with name, ID number and pay password blank. loginName is sent even when not
		// registering, holding whatever text the user-name field has.
		Map<String, String> mapData = new LinkedHashMap<>();
		mapData.put("reqseq", SdkState.reqSeq);
		mapData.put("mobile", phone);
		mapData.put("loginFlag", loginFlag);
		mapData.put("loginName", userNameEt.getText().toString().trim());
		mapData.put("loginPwd", loginPassEt.getOutput1());
		mapData.put("psnName", "");
		mapData.put("idNumber", "");
		mapData.put("payPwd", "");
		mapData.put("verifyCode", verifyCode);
		mapData.put("txntype", "1001");
		mapData.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay-gateway.example/sdk/pay.do", mapData, new Register2SuccessCallback(this));
	}
	

	@Override
	public void onClick(View v) {
		// Each clear icon empties its own field. The next button runs validation, then the network
		// check, and only then requests transaction 2003.
		if(v == clearUserNameIv) {
			userNameEt.setText("");
		} else if(v == clearLoginPassIv) {
			loginPassEt.clear();
		} else if(v == clearConfirmPassIv) {
			confirmPassEt.clear();
		} else if(v == nextBtn) {
			if(validateInput()) {
				if(NetworkUtil.isNetworkAvailable(baseAt)) {
					// 提交交易2003
					requestVerifyCode();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_register2"));
		// 取传过来的值
		readIntentExtras();
		// 初始化头部布局并绑定事件
		bindHeader();
		// 初始化控件
		findViews();
		// 绑定事件
		bindListeners();
		// 初始化
		applyInitialState();
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled: the focused field's clear icon shows when its trimmed
		// text is non-empty, and the other two icons hide. Losing focus changes nothing, so an
		// icon stays until another field takes focus.
		if (v == userNameEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(userNameEt.getText().toString().trim())) {
					clearUserNameIv.setVisibility(View.GONE);
				} else {
					clearUserNameIv.setVisibility(View.VISIBLE);
				}
				clearLoginPassIv.setVisibility(View.GONE);
				clearConfirmPassIv.setVisibility(View.GONE);
			}
		}
		if (v == loginPassEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				// The password fields are read here through getText(), while validation reads
				// getOutput1() and getOutput3().
				if("".equals(loginPassEt.getText().toString().trim())) {
					clearLoginPassIv.setVisibility(View.GONE);
				} else {
					clearLoginPassIv.setVisibility(View.VISIBLE);
				}
				clearUserNameIv.setVisibility(View.GONE);
				clearConfirmPassIv.setVisibility(View.GONE);
			}
		}
		if (v == confirmPassEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(confirmPassEt.getText().toString().trim())) {
					clearConfirmPassIv.setVisibility(View.GONE);
				} else {
					clearConfirmPassIv.setVisibility(View.VISIBLE);
				}
				clearUserNameIv.setVisibility(View.GONE);
				clearLoginPassIv.setVisibility(View.GONE);
			}
		}
	}
}
