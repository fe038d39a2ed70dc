/*
 * Screen for completing user information: a pay password typed twice into DalreLiaEdit fields,
 * plus a real name and ID number prefilled from SdkState. The confirm button validates the input,
 * checks the network and posts transaction 1013. That request carries the name, ID number, pay
 * password and the psnid from SdkState's card store, and UserInfoSaveCallback gets the reply.
 * onCreate reads the paytype extra, binds the header, finds the views and attaches listeners, and
 * only then applies the initial state. Because the prefilled text is set after the watchers are
 * attached, the watchers see it as an edit.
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
 * 完善用户信息界面
 */
public class HZUserInfoActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private LinearLayout scrollLayout;
	DalreLiaEdit payPassEt;// 支付密码输入框
	DalreLiaEdit confirmPassEt;// 确认支付密码输入框
	EditText nameEt;// 姓名输入框
	EditText idEt;// 身份证输入框
	ImageView clearPayPassIv;// 支付密码删除按钮
	ImageView clearConfirmPassIv;// 确认支付密码
	ImageView clearNameIv;// 姓名删除按钮
	ImageView clearIdIv;// 身份证删除按钮
	Button confirmBtn;// 确认按钮
	
	/**
	 * None of these flags is assigned in this class; they stay false unless code outside it sets
	 * them, such as the watchers that receive this activity.
	 */
	boolean payPassEntered;// 支付密码是否输入
	boolean confirmPassEntered;// 支付密码是否确认
	boolean nameEntered;// 真实姓名是否输入
	boolean idEntered;// 身份证号是否输入
	
	/**
	 * Read from the paytype extra when the activity is created, and package-visible to other
	 * classes in the package.
	 */
	String payType;// 支付类型
	
	private ImageView headBackIv;// 头部返回按钮
	private TextView headTitleTv;// 头部标题
	private TextView backTv;// 头部返回按钮
	
	/**
	 * 获取参数
	 */
	private void readPayType() {
		// 取参数
		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a check, so the starting intent must carry an extras bundle.
		// A missing paytype gives null.
		payType = extras.getString("paytype");
	}
	
	/**
	 * 初始化数据
	 */
	private void applyInitialState() {
		// 身份证
		idEt.setTransformationMethod(new IdMaskTransformation(this));
		// The confirm button starts disabled and grey, and nothing in this class enables it again.
		confirmBtn.setEnabled(false);
		confirmBtn.setBackgroundResource(MResource.getIdByName(
				getApplication(), "drawable", "hz_button_bg_gray"));
		// These setText calls run after bindListeners, so the name and ID watchers fire for the
		// prefilled SdkState values just as they do for typed text.
		nameEt.setText(SdkState.realName);
		idEt.setText(SdkState.idNo);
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
		headBackIv.setOnClickListener(new UserInfoBackListener(this));
		backTv.setOnClickListener(new UserInfoCancelListener(this));
		headTitleTv.setText("完善用户信息");
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		scrollLayout = (LinearLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "userinfo_ll"));
		payPassEt = (DalreLiaEdit) findViewById(MResource.getIdByName(
				getApplication(), "id", "pay_pass_et"));
		// Both password fields are tied to the userinfo_ll container through needScrollView and
		// setScrollView before their keyboard setup.
		payPassEt.needScrollView(true);
		payPassEt.setScrollView(scrollLayout);
		DalreLiaConfig.initTradeKeyboard(payPassEt);
		confirmPassEt = (DalreLiaEdit) findViewById(MResource.getIdByName(
				getApplication(), "id", "con_pass_et"));
		confirmPassEt.needScrollView(true);
		confirmPassEt.setScrollView(scrollLayout);
		DalreLiaConfig.initTradeKeyboard(confirmPassEt);
		nameEt = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "name_et"));
		idEt = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "id_et"));
		// Clear icons xx1_iv to xx4_iv belong, in order, to the pay password, confirm password,
		// name and ID fields.
		clearPayPassIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx1_iv"));
		clearConfirmPassIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx2_iv"));
		clearNameIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx3_iv"));
		clearIdIv = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "xx4_iv"));
		confirmBtn = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "confirm_btn"));
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		clearPayPassIv.setOnClickListener(this);
		clearConfirmPassIv.setOnClickListener(this);
		clearNameIv.setOnClickListener(this);
		clearIdIv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		payPassEt.setOnFocusChangeListener(this);
		confirmPassEt.setOnFocusChangeListener(this);
		nameEt.setOnFocusChangeListener(this);
		idEt.setOnFocusChangeListener(this);
		
		// Each field gets its own watcher class, built with this activity.
		payPassEt.addTextChangedListener(new UserInfoFirstWatcher(this));
		confirmPassEt.addTextChangedListener(new UserInfoSecondWatcher(this));
		nameEt.addTextChangedListener(new UserInfoThirdWatcher(this));
		idEt.addTextChangedListener(new UserInfoFourthWatcher(this));
	}
	
	/**
	 * 检测输入数据
	 */
	private boolean validateInput() {
		// Checks run in order, stop at the first failure and show one dialog. Example: an ID that
		// isValidIdCard accepts, with a pay password whose getOutput3() is 5, stops at the
		// 6-character minimum. With both lengths at 6 or more and equal getOutput1() values, it
		// passes.
		boolean pass = false;
		if(idEt.length() < 15) {
			PayDialogs.showErrorDialog(baseAt, "身份证号至少为15位");
		} else if(!IdCardValidator2.isValidIdCard(
				idEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
		} else if(payPassEt.getOutput3() < 6) {
			PayDialogs.showErrorDialog(baseAt, "支付密码至少为6位");
		} else if(confirmPassEt.getOutput3() < 6) {
			PayDialogs.showErrorDialog(baseAt, "确认密码至少为6位");
		} else if(!confirmPassEt.getOutput1().
				equals(payPassEt.getOutput1())) {
			PayDialogs.showErrorDialog(baseAt, "两次密码输入不一致");
		} else {
			pass = true;
		}
		return pass;
	}
	
	/**
	 * 保存用户信息接口
	 */
	private void submitUserInfo() {
		Map<String, String> mapData = new LinkedHashMap<>();
		mapData.put("reqseq", SdkState.reqSeq);
		// psnid comes from SdkState's card store, so that store must be set before the confirm
		// button is pressed.
		mapData.put("psnid", SdkState.getCardStore().getPsnId());
		// Login name and password go out blank. The confirm field is used only for the match check
		// and is not sent; payPwd carries getOutput1() of the first field.
		mapData.put("loginName", "");
		mapData.put("loginPwd", "");
		mapData.put("psnName", nameEt.getText().toString().trim());
		mapData.put("idNumber", idEt.getText().toString().trim());
		mapData.put("payPwd", payPassEt.getOutput1());
		mapData.put("txntype", "1013");
		mapData.put("chanid", "002");
		// The loading dialog is shown before the post, and UserInfoSaveCallback receives the
		// reply.
		baseAt.show();
		baseAt.requestPost("https://pay-gateway.example/sdk/pay.do", mapData, new UserInfoSaveCallback(this));
	}
	

	@Override
	public void onClick(View v) {
		// Each clear icon empties its own field. The confirm button runs validation, then the
		// network check, and only then posts.
		if(v == clearPayPassIv) {
			payPassEt.clear();
		} else if(v == clearConfirmPassIv) {
			confirmPassEt.clear();
		} else if(v == clearNameIv) {
			nameEt.setText("");
		} else if(v == clearIdIv) {
			idEt.setText("");
		} else if(v == confirmBtn) {
			if(validateInput()) {
				if(NetworkUtil.isNetworkAvailable(baseAt)) {
					// 提交用户信息接口
					submitUserInfo();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", 
				"hz_activity_userinfo"));
		// 获取传入的值
		readPayType();
		// 初始化头部布局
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
		// text is non-empty, and the other three hide. Losing focus leaves the icons as they are.
		if (v == payPassEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(payPassEt.getText().toString().trim())) {
					clearPayPassIv.setVisibility(View.GONE);
				} else {
					clearPayPassIv.setVisibility(View.VISIBLE);
				}
				clearConfirmPassIv.setVisibility(View.GONE);
				clearNameIv.setVisibility(View.GONE);
				clearIdIv.setVisibility(View.GONE);
			}
		}
		if (v == confirmPassEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(confirmPassEt.getText().toString().trim())) {
					clearConfirmPassIv.setVisibility(View.GONE);
				} else {
					clearConfirmPassIv.setVisibility(View.VISIBLE);
				}
				clearPayPassIv.setVisibility(View.GONE);
				clearNameIv.setVisibility(View.GONE);
				clearIdIv.setVisibility(View.GONE);
			}
		}
		if (v == nameEt) {
			if (hasFocus) { // 此处为得到焦点时的处理内容
				if("".equals(nameEt.getText().toString().trim())) {
					clearNameIv.setVisibility(View.GONE);
				} else {
					clearNameIv.setVisibility(View.VISIBLE);
				}
				clearPayPassIv.setVisibility(View.GONE);
				clearConfirmPassIv.setVisibility(View.GONE);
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
				clearPayPassIv.setVisibility(View.GONE);
				clearConfirmPassIv.setVisibility(View.GONE);
				clearNameIv.setVisibility(View.GONE);
			}
		}
	}
}
