/*
 * Lets a logged-in user change the login password through three secure keyboard fields, or start
 * the forgotten-password path by requesting a verification code. One shared text watcher keeps
 * mPwdPass and the confirm button in step. onClick then requires the new and confirm values to
 * agree and the new one to pass checkMatch before getResetLoginPwdRequestData sends funCode 6201.
 * Success logs the user out, clears the push alias and opens the login screen. The forgot link
 * sends funCode 2003, then opens VerifyPhoneActivity for a result; an OK result from that screen
 * also closes this one with RESULT_OK.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.login.activity.VerifyPhoneActivity;
import com.valrobex.login.request.ResetOrChangeLoginPwdRequest;
import com.valrobex.login.request.SendVerificationCodeRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UpdateLoginPwdActivity extends BaseActivity {

    private DalreLiaEdit mEtOldLoginPwd, mEtNewLoginPwd, mEtConfirmPwd;// 旧密码，新密码，确认密码输入框
    private Button mBtnConfirm;//确定按钮
    /**
     * True only while all three fields report getOutput3 above 5. The watcher sets it and the
     * confirm branch of onClick checks it.
     */
    private boolean mPwdPass;//输入框均有输入不少于6位，能提交，
    /**
     * Either a letter first with a digit somewhere after it, or a digit first with a letter after
     * it, using only ASCII letters and digits and at least two characters. For example, "abc123"
     * and "1a" fit, while "abcdef" and "123456" do not. Each field receives it through
     * setMatchRegex, and it is tested through checkMatch.
     */
    private final String mPwdFormatted = "[a-zA-Z](?=.*?[0-9].*?)[a-zA-Z0-9]+|[0-9](?=.*?[a-zA-Z].*?)[a-zA-Z0-9]+";//密码格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_login_pwd);
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        TextView tvForgetOldPwd = (TextView) findViewById(R.id.tv_forget_old_pwd);//忘了原来的密码？
        mEtOldLoginPwd = (DalreLiaEdit) findViewById(R.id.et_old_login_pwd);//旧密码
        mEtNewLoginPwd = (DalreLiaEdit) findViewById(R.id.et_new_login_pwd);//新密码
        mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);//确认密码

        tvTitle.setText(R.string.update_login_pwd);
        llTitleBack.setOnClickListener(this);
        tvForgetOldPwd.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Confirm starts unselected and disabled until the watcher sees all three fields past the
        // threshold.
        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);
        //设置密码输入框的属性
        setDalreLiaAttribute(mEtOldLoginPwd);
        setDalreLiaAttribute(mEtNewLoginPwd);
        setDalreLiaAttribute(mEtConfirmPwd);

        // One listener serves all three fields, so an edit in any field rechecks all of them
        // together.
        ETTextChangedListener textChangedListener = new ETTextChangedListener() {// 输入框监听实现

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // super runs first so the base listener's own handling is kept.
                super.onTextChanged(s, start, before, count);
                // 输入字符个数均大于5就能提交
                if (mEtOldLoginPwd.getOutput3() > 5 && mEtNewLoginPwd.getOutput3() > 5
                        && mEtConfirmPwd.getOutput3() > 5) {
                    // For example, values of 6, 6 and 5 keep the button disabled and mPwdPass
                    // false until the third field reaches 6.
                    setSelectedState(true);
                    mPwdPass = true;
                } else {
                    setSelectedState(false);
                    mPwdPass = false;
                }
            }
        };
        //密码输入框设置监听
        mEtOldLoginPwd.addTextChangedListener(textChangedListener);
        mEtNewLoginPwd.addTextChangedListener(textChangedListener);
        mEtConfirmPwd.addTextChangedListener(textChangedListener);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    //设置密码输入框的属性
    private void setDalreLiaAttribute(DalreLiaEdit etDalreLia) {
        // 控制控件交互事件
        etDalreLia.setLongClickable(false);// 设置是否可以长按
        // The same settings go to all three fields, and every setter must run before the
        // initDalreLiaKeyBoard call at the end of this method.
        etDalreLia.setClip(false);// 设置 粘贴 剪切是否可用

        etDalreLia.setCipherKey("01010101010101010101010101010101");// 设置加密密钥
        etDalreLia.setWatchOutside(true);
        etDalreLia.setButtonPressAnim(true);// 键盘点击时是否显示动画
        etDalreLia.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);// 设置键盘不乱序
        etDalreLia.setMaxLength(20);// 设置输入最大长度

        // 正则匹配
        etDalreLia.setInputRegex("[0-9|a-z|A-Z]"); // 设置输入内容的正则匹配
        // setInputRegex filters single keystrokes, while this whole-value pattern is what
        // checkMatch later tests.
        etDalreLia.setMatchRegex(mPwdFormatted);// 设置输入内容匹配结果的正则匹配
        etDalreLia.initDalreLiaKeyBoard();//此句需在所有属性设置完成后最后调用
    }

    // 控制提交按钮是否被选中、能被点击
    private void setSelectedState(boolean isSelected) {
        // Selection drives the button's look and enabled drives its clickability; both are always
        // set together.
        mBtnConfirm.setSelected(isSelected);// 修改状态
        mBtnConfirm.setEnabled(isSelected);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                // When mPwdPass is false the click does nothing. A format failure is reported
                // before a mismatch: new "abcdef" with confirm "abcdeg" gets the format toast,
                // while "abc123" with "abc124" gets the mismatch toast.
                if (mPwdPass) {
                    if (StringUtil.isConfirmPassword(mEtNewLoginPwd.getOutput1(), mEtConfirmPwd.getOutput1())
                            && mEtNewLoginPwd.checkMatch()) {
                        getResetLoginPwdRequestData();
                    } else if (!mEtNewLoginPwd.checkMatch()) {
                        showToast(getString(R.string.new_password_not_match_formatte));
                    } else {
                        showToast(getString(R.string.two_input_new_password_please_enter_again));
                    }
                }
                break;
            case R.id.tv_forget_old_pwd:
                getSendVerificationCodeRequestData();
                break;
        }
    }

    // 重置登录密码
    private void getResetLoginPwdRequestData() {
        // Old and new passwords come from getOutput1 of their fields, and the other values are
        // fixed constants.
        String funCode = "6201";
        String userId = UserSaveDataGlobal.getUserId();
        String currPwd = mEtOldLoginPwd.getOutput1();
        String newPwd = mEtNewLoginPwd.getOutput1();
        String dcolumn = "";
        String type = "01";
        String strPwdLv = "";
        String apptype = "0002";
        ResetOrChangeLoginPwdRequest resetLoginPwdRequest = new ResetOrChangeLoginPwdRequest(funCode, userId, currPwd,
                newPwd, dcolumn, type, strPwdLv, apptype);

        // The request is queued before the dialog appears, and the listener dismisses the dialog
        // when the reply arrives.
        resetLoginPwdRequest("https://api.example/app/AppServlet3_4", resetLoginPwdRequest);
        showProcessDialog(getString(R.string.wait));
    }

    // 重置登录密码请求
    private void resetLoginPwdRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CustomJsonRequest<CommonResponse> jsonRequest = new CustomJsonRequest<CommonResponse>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type, new Response.Listener<CommonResponse>() {

            @Override
            public void onResponse(CommonResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String code = response.getRetCode();
                    String msg = response.getRetMsg();
                    if ("9000".equals(code)) {
                        // On success the order is: log out, clear the push alias with an empty
                        // string, and open the login screen with the userSystem extra. Then
                        // RESULT_OK tells the caller the password changed, and finish closes this
                        // screen.
                        BaseActivity.loginOut();
                        setJPushAlias(UpdateLoginPwdActivity.this, "");
                        // 回到登录界面
                        Intent intent1 = new Intent(getActivity(), CitizenCardLoginActivity.class);
                        intent1.putExtra("userSystem", "001004");
                        startActivity(intent1);
                        showToast("密码修改成功，请重新登录");
                        setResult(RESULT_OK);//resultCode设为-1
                        finish();
                    } else {
                        showToast(msg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(jsonRequest);
    }

    // 忘记密码
    private void getSendVerificationCodeRequestData() {
        String funCode = "2003";
        // Card number and phone come from stored user data, not from anything typed on this
        // screen.
        String cardNum = UserSaveDataGlobal.getUsername();
        String tel = UserSaveDataGlobal.getMobile();
        String type = "5";
        SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(
                funCode, cardNum, tel, type);
        sendVerificationCode("https://api.example/app/AppServlet3_4", sendVerificationCodeRequest);
        showProcessDialog(getString(R.string.wait));
    }

    // 发送验证码
    private void sendVerificationCode(String url, JSONObject sendVerificationCodeRequest) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();// 格式化类型
        CustomJsonRequest<CommonResponse> jsonRequest = new CustomJsonRequest<CommonResponse>(
                Request.Method.POST, url, sendVerificationCodeRequest.toString(), null, null, type,
                new Response.Listener<CommonResponse>() {

                    @Override
                    public void onResponse(CommonResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String code = response.getRetCode();
                            String msg = response.getRetMsg();
                            if ("9000".equals(code)) {
                                Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
                                intent.putExtra("phone", UserSaveDataGlobal.getMobile());
                                intent.putExtra("verify", "0");
                                // Request code 1001 links the verification screen's result back to
                                // onActivityResult.
                                startActivityForResult(intent, 1001);
                                showToast("验证码已发送，请注意查收");
                            } else {
                                showToast(msg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(jsonRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is passed up; any other result leaves this screen
        // open.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);//resultCode设为-1
            finish();
        }
    }
}
