/*
 * Collects a name and a card or ID number and submits them either to open the function or to check
 * its progress, as chosen by the "isFuncOpen" intent extra. CharTextWatcher enables the submit
 * button once both fields are filled. A click requires login and a passing determineUserLevel(0);
 * otherwise a login or registration screen is started for result, and onActivityResult repeats the
 * checks. authentication posts the form through Volley. The listener routes on the outer errCode
 * and the inner result: open mode moves on to SecondClassroomSetUpCommitActivity, and query mode
 * shows a dialog per result code.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.login.activity.RegisterOrFindoutPasswordActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.request.SecondClassAuthenticationRequest;
import com.valrobex.secondclassroom.response.SecondClassAuthenticationInfoResponse;
import com.valrobex.secondclassroom.response.RecordResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Class description: 第二课堂_开通/查询
 */
public class SecondClassroomSetUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtCardNumOrIdCardNum;
    private LinearLayout mLlDeleteName;
    private LinearLayout mLlDeleteNumber;
    private TextView mTvTitle;
    private Button mBtnNextStep;
    /**
     * Mode flag: true for opening the function, false for progress query. It picks the title, hint
     * and button text, the request type sent, and how the response is handled. The "09" dialog can
     * set it to true at runtime.
     */
    private boolean mIsFuncOpen;
    private TextView mTvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_set_up);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so a launch without the extra shows the open-function form.
            mIsFuncOpen = intent.getBooleanExtra("isFuncOpen", true);
        }
        initView();
        mBackNeedToClosePage = false;
    }

    private void initView() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(R.string.introduce);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        if (mIsFuncOpen) {
            mTvTitle.setText(getString(R.string.second_classroom_set_up_title));
        } else {
            mTvTitle.setText(getString(R.string.check_progress));
        }

        mEtName = (EditText) findViewById(R.id.et_name);
        // Both fields share one watcher class, and each callback re-reads both fields, so the
        // button state always reflects the pair.
        mEtName.addTextChangedListener(new CharTextWatcher());
        mEtCardNumOrIdCardNum = (EditText) findViewById(R.id.et_card_num_or_id_card_num);
        mEtCardNumOrIdCardNum.addTextChangedListener(new CharTextWatcher());
        mLlDeleteName = (LinearLayout) findViewById(R.id.ll_delete_name);
        mLlDeleteName.setOnClickListener(this);
        mLlDeleteNumber = (LinearLayout) findViewById(R.id.ll_delete_id_card_number);
        mLlDeleteNumber.setOnClickListener(this);

        mBtnNextStep = (Button) findViewById(R.id.btn_commit);
        mBtnNextStep.setOnClickListener(this);
        // Stays disabled until CharTextWatcher sees a non-blank name and a number longer than 8
        // characters.
        mBtnNextStep.setEnabled(false);
        if (mIsFuncOpen) {
            mBtnNextStep.setText(getString(R.string.next_step));
        } else {
            mBtnNextStep.setText(getString(R.string.query));
        }
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        if (mIsFuncOpen) {
            mTvTips.setText(getString(R.string.second_classroom_set_up_hint));
        } else {
            mTvTips.setText(getString(R.string.second_classroom_check_progress_hint));
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_delete_name:
                mEtName.setText("");
                break;
            case R.id.btn_commit:
                // Commit path: a user who is not logged in goes to the login screen (request 54).
                // A logged-in user failing determineUserLevel(0) goes to the registration or
                // password screen (request 55). Only when both checks pass is the number checked
                // and sent.
                if (UserSaveDataGlobal.getLoginState()) {
                    if (determineUserLevel(0)) {
                        //验证卡号或者证件号
                        int idCardLenth = mEtCardNumOrIdCardNum.getText().toString().trim().length();
                        // Only trimmed lengths of 9, 15 or 18 are accepted. The watcher already
                        // enables the button from 9 characters up, so a 12-character entry, for
                        // example, reaches this check and gets the toast instead of a request.
                        if (idCardLenth != 9 && idCardLenth != 15 && idCardLenth != 18) {
                            showToast(getString(R.string.input_certificate_card_number_no_standard));
                        } else {
                            authentication();
                        }
                    } else {
                        Intent in = new Intent(getActivity(), RegisterOrFindoutPasswordActivity.class);
                        in.putExtra("verify", "1");
                        in.putExtra("userSystem", "0005");
                        // Request code 55 is matched in onActivityResult so the submission can
                        // resume after this screen returns.
                        startActivityForResult(in, 55);
                    }
                } else {
                    showToast(getString(R.string.please_login));
                    final Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("activityType", 52);
                    in.putExtra("userSystem", "0005");
                    // Request code 54 is likewise matched in onActivityResult.
                    startActivityForResult(in, 54);
                }
                break;
            case R.id.ll_delete_id_card_number:
                mEtCardNumOrIdCardNum.setText("");
                break;
            case R.id.ll_action:
                Intent intent = new Intent(getActivity(), SecondClassroomIntroduceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 54为市民卡登录界面返回
        // 55为注册或找回密码界面返回
        if (requestCode == 54 || requestCode == 55) {
            // 返回结果为已完成登陆操作且用户等级满足，则校验号码后进行认证
            boolean isSuccess = UserSaveDataGlobal.getLoginState() && determineUserLevel(0);
            // resultCode and data are ignored. Success is judged only from the stored login state
            // and the level check, so returning without logging in does nothing further.
            if (isSuccess) {
                // Same 9/15/18 length rule as the commit click before sending.
                int idCardLenth = mEtCardNumOrIdCardNum.getText().toString().trim().length();
                if (idCardLenth != 9 && idCardLenth != 15 && idCardLenth != 18) {
                    showToast(getString(R.string.input_certificate_card_number_no_standard));
                } else {
                    authentication();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet;
        // The back key finishes the screen and returns false without calling super, so the base
        // class never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bRet = false;
            finish();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * ================================ inner class ================================
     */
    class CharTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both fields are read on every change, whichever one was edited.
            String name = mEtName.getText().toString().trim();
            String idCard = mEtCardNumOrIdCardNum.getText().toString().trim();
            //判断是否有小写变大写
            StringUtil.lowerToUpper(idCard, mEtCardNumOrIdCardNum);
            mLlDeleteName.setVisibility(StringUtil.isNotBlank(name) ? View.VISIBLE : View.GONE);
            mLlDeleteNumber.setVisibility(StringUtil.isNotBlank(idCard) ? View.VISIBLE : View.GONE);
            // Nine or more characters enable the button; the stricter 9/15/18 rule is applied only
            // on click.
            if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(idCard)
                    && idCard.length() > 8) {
                mBtnNextStep.setEnabled(true);
            } else {
                mBtnNextStep.setEnabled(false);
            }
        }
    }

    private void giveUpAndBack() {
        showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.second_classroom_give_up_this_set_up),
                getString(R.string.second_classroom_let_me_think), getString(R.string.second_classroom_must_go),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                        finish();
                    }
                });
    }

    private void authentication() {
        String clientName = mEtName.getText().toString().trim();
        String cardNo = mEtCardNumOrIdCardNum.getText().toString().trim();
        // Request type "2" is sent in open mode and "1" in query mode; the branch below always
        // overwrites the initial value.
        String type = "1";
        if (mIsFuncOpen) {
            type = "2";
        } else {
            type = "1";
        }
        SecondClassAuthenticationRequest authenticationRequest
                = new SecondClassAuthenticationRequest(clientName, cardNo, type);
        authentication("https://mobapp.example/web_app/SecondClassroom3_2", authenticationRequest);
        // The progress dialog appears right after the request is queued and is closed at the start
        // of onResponse.
        showProcessDialog(getString(R.string.wait));
    }

    private void authentication(String url, JSONObject jsonObject) {
        // Gson needs the full generic type RecordResponse<SecondClassAuthenticationInfoResponse>.
        // The anonymous TypeToken subclass keeps that type argument at runtime, where a plain
        // class literal would lose it.
        Type type = new TypeToken<RecordResponse<SecondClassAuthenticationInfoResponse>>() {
        }.getType();
        CustomJsonRequest<RecordResponse<SecondClassAuthenticationInfoResponse>>
                request =
                new CustomJsonRequest<RecordResponse<SecondClassAuthenticationInfoResponse>>
                        (Request.Method.POST, url, jsonObject.toString(),
                                null, null, type,
                                new Response
                                        .Listener<RecordResponse<SecondClassAuthenticationInfoResponse>>
                                        () {
                                    @Override
                                    public void onResponse
                                            (RecordResponse<SecondClassAuthenticationInfoResponse>
                                                     response) {
                                        // The dialog is dismissed first, so every branch below,
                                        // including the toasts, runs with it already closed.
                                        dismissProcessDialog();
                                        if (null == response) {
                                            showToast(getString(R.string.system_data_error));
                                        } else {
                                            String errCode = response.getErrCode();
                                            String errMsg = response.getErrMsg();
                                            // Two levels of status. errCode "00" means the call
                                            // itself succeeded, and only then is the inner result
                                            // code read; any other errCode, or a null resData,
                                            // shows errMsg instead.
                                            if ("00".equals(errCode)) {
                                                SecondClassAuthenticationInfoResponse info = response.getResData();
                                                if (info != null) {
                                                    String retCode = info.getResult();
                                                    String retMsg = info.getMessage();
                                                    if (mIsFuncOpen) {
                                                        // In open mode only result "00" moves on; any other
                                                        // code shows its message as a toast.
                                                        if ("00".equals(retCode)) {
                                                            Intent intentCommit =
                                                                    new Intent(getActivity(),
                                                                            SecondClassroomSetUpCommitActivity.class);
                                                            intentCommit.putExtra("extra_name", mEtName.getText()
                                                                    .toString().trim());
                                                            intentCommit.putExtra("extra_card_num_or_id_card_num",
                                                                    mEtCardNumOrIdCardNum.getText().toString().trim());
                                                            // A blank school id sends extra_type "1" with just
                                                            // the name and number; otherwise extra_type "2" also
                                                            // carries the school name and id from resData.
                                                            if (StringUtil.isBlank(info.getSchId())) {
                                                                //非高校学生
                                                                intentCommit.putExtra("extra_type", "1");
                                                                startActivity(intentCommit);
                                                            } else {
                                                                intentCommit.putExtra("extra_type", "2");
                                                                intentCommit.putExtra("extra_school_name", response
                                                                        .getResData().getSchName());
                                                                intentCommit.putExtra("extra_school_id", response.getResData()
                                                                        .getSchId());
                                                                startActivity(intentCommit);
                                                            }
                                                        } else {
                                                            showToast(retMsg);
                                                        }
                                                    } else {
                                                        // Query mode maps result codes to dialogs: "10" uses
                                                        // the success icon, "09" the failure icon with a
                                                        // reopen button, "08" a titled dialog, and any other
                                                        // code a toast.
                                                        if ("10".equals(retCode)) {
                                                            showDlgObj.showAlertDialog("",
                                                                    retMsg,
                                                                    R.drawable.ic_second_class_verify_success,
                                                                    getString(R.string.know), null);
                                                        } else if ("09".equals(retCode)) {
                                                            showDlgObj.showAlertDialog("",
                                                                    retMsg,
                                                                    R.drawable.ic_second_class_verify_fail,
                                                                    getString(R.string.know),
                                                                    getString(R.string.reopen_function)
                                                                    , null, new View
                                                                            .OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            // Reopening switches this same screen into open mode
                                                                            // without clearing the fields, so the next commit
                                                                            // sends type "2" and follows the open-mode branch.
                                                                            showDlgObj.dismiss();
                                                                            mIsFuncOpen = true;
                                                                            mTvTitle.setText(getString(R.string
                                                                                    .second_classroom_set_up_title));
                                                                            mTvTips.setText(getString(R.string
                                                                                    .second_classroom_set_up_hint));
                                                                            mBtnNextStep.setText(getString(R.string
                                                                                    .next_step));
                                                                        }
                                                                    });
                                                        } else if ("08".equals(retCode)) {
                                                            showDlgObj
                                                                    .showAlertDialog(getString(R.string
                                                                                    .car_transaction_query_result),
                                                                            retMsg,
                                                                            getString(R.string.know));
                                                        } else {
                                                            showToast(retMsg);
                                                        }
                                                    }
                                                } else {
                                                    showToast(errMsg);
                                                }
                                            } else {
                                                showToast(errMsg);
                                            }
                                        }
                                    }
                                }, errorListener, mRequestTag);

        // The request is queued and sent asynchronously; this method returns without waiting for
        // the response.
        requestQueue.add(request);
    }
}
