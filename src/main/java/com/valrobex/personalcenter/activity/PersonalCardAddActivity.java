/*
 * Lets the signed-in user type a card number and submit it for real-name authentication, then
 * closes with a result chosen by the caller's activityType extra. onCreate reads activityType (99
 * when the extra is absent) and init sets the hint, length limit, tips and title: type 14 gets a
 * 9-character limit, every other type 12. A text listener enables the add button only while the
 * field holds more than 8 characters. The add click checks length, then posts the authentication
 * request or, once one has succeeded here, the main-account query. Both response handlers then
 * apply the same result mapping: 14 stores the card number and returns RESULT_OK, 32 returns 103,
 * 104 returns RESULT_OK, and any other type just finishes.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.RealNameAuthenticationRequest;
import com.valrobex.personalcenter.response.RealNameAuthenResponse;
import com.valrobex.prepay.request.CheckHasMainAccountRequest;
import com.valrobex.prepay.response.UserLevelToLv3Response;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class PersonalCardAddActivity extends BaseActivity {

    /**
     * Add-button clicks go ahead only when canClick returns true, so repeated taps cannot queue
     * duplicate requests.
     */
    private OneClickController mOneClick = new OneClickController();

    /**
     * Caller-supplied mode. Only 14, 32 and 104 are singled out, and only 14 changes the screen in
     * init, so the default 99 gets the general-card layout.
     */
    private int mActivityType;
    private Button mBtnAdd;
    private EditText mEtCardNumber;
    private ETTextChangedListener mTextChangedListener;
    private TextView mTvTips;
    /**
     * Becomes true only when the authentication response carries 9000. After that, an add click
     * sends the main-account query instead of authenticating again.
     */
    private boolean mIsCardAddSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_card_add);

        Intent intent = getIntent();
        if (intent != null) {
            mActivityType = intent.getIntExtra("activityType", 99);
        }

        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(UserSaveDataGlobal.getName());

        mBtnAdd = (Button) findViewById(R.id.btn_add);
        // Starts disabled because the field is empty. The listener below enables it once the
        // length passes 8.
        mBtnAdd.setEnabled(false);
        mBtnAdd.setOnClickListener(this);
        mEtCardNumber = (EditText) findViewById(R.id.et_card_number);
        mTextChangedListener = new ETTextChangedListener();
        mTextChangedListener.setTextChangedListener(new ETTextChangedListener.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not the change count. For example, 8 characters disables
                // the button and 9 enables it. Under the type-14 filter of 9, that leaves exactly
                // 9 as the only enabled length.
                int cardNumberLength = mEtCardNumber.getText().length();
                setSelectedState(cardNumberLength > 8);
            }
        });
        mEtCardNumber.addTextChangedListener(mTextChangedListener);
        mTvTips = (TextView) findViewById(R.id.tv_tips_of_personal_card_add);
        if (mActivityType == 14) {
            mEtCardNumber.setHint(getString(R.string.please_enter_citizen_card_number));
            // The 9-character cap combined with the more-than-8 rule means a citizen card can only
            // be submitted at full length.
            mEtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            mTvTips.setText(getString(R.string.personal_card_add_tips_only_citizen_card));
            tvTitle.setText(R.string.add_citizen_card);
        } else {
            mEtCardNumber.setHint(getString(R.string.please_enter_various_card_number));
            // General cards may be 9 to 12 characters long before the click-time check rejects 10
            // and 11, which leaves 9 and 12.
            mEtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)}); //最多12位
            mTvTips.setText(getString(R.string.personal_card_add_tips));
            tvTitle.setText(R.string.add_cards);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;

            case R.id.btn_add:
                if (mOneClick.canClick()) {
                    // The untrimmed text is validated here, while realNameAuthenRequest sends the
                    // trimmed text.
                    String cardNo = mEtCardNumber.getText().toString();
                    if (mActivityType == 14) {
                        // Citizen cards must be exactly 9 characters. Any other length shows the
                        // non-standard toast and sends nothing.
                        if (cardNo == null || cardNo.length() != 9) {
                            showToast(getString(R.string.input_card_number_no_standard));
                        } else {
                            realNameAuthenRequest();
                        }
                    } else {
                        // 10位或11位的卡号不合规范
                        if (cardNo != null && cardNo.length() == 10 || cardNo.length() == 11) {
                            showToast(getString(R.string.input_card_number_no_standard));
                        } else {
                            // Chooses between the main-account query and a fresh authentication,
                            // based on whether an earlier authentication here returned 9000.
                            if (mIsCardAddSuccess) {
                                checkHasMainAccount();
                            } else {
                                realNameAuthenRequest();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置按钮状态是否可用
     */
    private void setSelectedState(boolean iSelected) {
        // Selected state and enabled state are set together so the button's look always matches
        // whether it can be tapped.
        mBtnAdd.setSelected(iSelected);
        mBtnAdd.setEnabled(iSelected);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Posts function code 6204 with the user id, trimmed card number, stored ID number and name,
     * and an empty userSystem. The response handler decides whether the screen closes.
     */
    private void realNameAuthenRequest() {
        String funcode = "6204";
        String userId = UserSaveDataGlobal.getUserId();
        String userSystem = "";
        String cardNo = mEtCardNumber.getText().toString().trim();
        String nickname = UserSaveDataGlobal.getName();
        String IdNo = UserSaveDataGlobal.getIdNo();
        RealNameAuthenticationRequest authenRequest = new RealNameAuthenticationRequest(funcode, userId, cardNo, IdNo, nickname, "1", userSystem);

        // The wait dialog stays up until the listener runs, because it dismisses the dialog before
        // inspecting the response.
        showProcessDialog(getString(R.string.wait));

        // The anonymous TypeToken subclass keeps the generic response type at runtime so
        // CustomJsonRequest can parse into RealNameAuthenResponse.
        final Type type = new TypeToken<RealNameAuthenResponse>() {
        }.getType();
        CustomJsonRequest<RealNameAuthenResponse> request = new CustomJsonRequest<RealNameAuthenResponse>(
                        Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4", authenRequest.toString(), null, null, type,
                        new Response.Listener<RealNameAuthenResponse>() {
                            @Override
                            public void onResponse(RealNameAuthenResponse response) {
                                dismissProcessDialog();
                                // A null parsed response shows the generic data-error toast and
                                // leaves mIsCardAddSuccess unchanged.
                                if (null == response) {
                                    showToast(getString(R.string.system_data_error));
                                    return;
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();
                                    // Only 9000 counts as success. Any other code shows the
                                    // server's retMsg and leaves the page open for another try.
                                    if ("9000".equals(retCode)) { //实名认证成功
                                        mIsCardAddSuccess = true;
                                        // The user level arrives as a string. Integer.parseInt
                                        // throws if it is not numeric, in which case nothing after
                                        // this line runs.
                                        UserSaveDataGlobal.setUserLevel(Integer.parseInt(response.getUserLevel()));
                                        showToast("添加成功");
                                        if (mActivityType == 14) {
                                            // The stored citizen card number is trimmed and
                                            // upper-cased, so lower-case letters typed into the
                                            // field are saved in upper case.
                                            UserSaveDataGlobal.setUserCitizenCardNo(mEtCardNumber.getText().toString().trim().toUpperCase());
                                            setResult(RESULT_OK);
                                            finish();
                                        } else if (mActivityType == 32) {
                                            Intent intent = new Intent(getActivity(), PersonalAccountRechargeActivity.class);
                                            // Returns result code 103 instead of RESULT_OK, with
                                            // an Intent naming PersonalAccountRechargeActivity,
                                            // for the caller to act on.
                                            setResult(103, intent);
                                            finish();
                                        } else if (mActivityType == 104) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 查询是否有主账户
     */
    protected void checkHasMainAccount() {
        String funCode = "6313";
        CheckHasMainAccountRequest checkHasMainAccountRequest = new CheckHasMainAccountRequest(funCode,UserSaveDataGlobal.getIdNo());
        // The request is queued before the wait dialog is shown, and the response listener
        // dismisses that dialog.
        checkHasMainAccountRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", checkHasMainAccountRequest);

        showProcessDialog(getString(R.string.wait));
    }

    private void checkHasMainAccountRequest(String url, JSONObject jsonObject) {
        final Type type = new TypeToken<UserLevelToLv3Response>() {
        }.getType();
        CustomJsonRequest<UserLevelToLv3Response> request = new CustomJsonRequest<UserLevelToLv3Response>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<UserLevelToLv3Response>() {
                    @Override
                    public void onResponse(UserLevelToLv3Response response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // 9000 stores "2" and 9206 stores "1" as the main-account flag. Any
                            // other code leaves the stored flag untouched.
                            if ("9000".equals(retCode)) {
                                UserSaveDataGlobal.setHasMainAccount("2");
                            } else if ("9206".equals(retCode)) {
                                UserSaveDataGlobal.setHasMainAccount("1");
                            }

                            // Both 9000 and 9206 count as a successful add and go through the same
                            // activityType result mapping as the authentication response. Any
                            // other code only shows retMsg.
                            if ("9000".equals(retCode) || "9206".equals(retCode)) {
                                showToast("添加成功");
                                if (mActivityType == 14) {
                                    UserSaveDataGlobal.setUserCitizenCardNo(mEtCardNumber.getText().toString().trim().toUpperCase());
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (mActivityType == 32) {
                                    Intent intent = new Intent(getActivity(), PersonalAccountRechargeActivity.class);
                                    setResult(103, intent);
                                    finish();
                                } else if (mActivityType == 104) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
