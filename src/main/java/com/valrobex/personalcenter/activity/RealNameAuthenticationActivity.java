/*
 * Collects a card number, a name and an ID number and submits them as a real-name authentication.
 * Afterwards it routes the user by the integer "activityType" extra (100 if absent). One shared
 * text watcher keeps the confirm button disabled until all three fields reach minimum lengths. For
 * type 14, the card number is first checked with setQueryCardInfoRequest, and submission continues
 * only when the returned card type is "3"; other types submit directly unless an earlier attempt
 * already succeeded. On a "9000" reply, the user level, name and ID number are saved to
 * UserSaveDataGlobal, and the type decides whether to open a medical page (getting a session first
 * when the stored session id is "0"), set a result, or open SetPayPwdActivity before the screen
 * finishes. checkHasMainAccount is a separate query that records a main-account flag.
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
import com.valrobex.campusfitness.activity.FitnessRegisterActivity;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.RealNameAuthenticationRequest;
import com.valrobex.personalcenter.response.RealNameAuthenResponse;
import com.valrobex.prepay.request.CheckHasMainAccountRequest;
import com.valrobex.prepay.response.UserLevelToLv3Response;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.activity.AppointmentRegisterActivity;
import com.valrobex.wisdommedica.activity.ReportQueryActivity;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 实名认证页面
 */
public class RealNameAuthenticationActivity extends BaseActivity {

    /**
     * Chooses the card-number hint, the length limit and the route taken after success. The
     * default of 100 matches no routing branch, so a successful submission then just finishes the
     * screen.
     */
    private int mActivityType;

    private EditText mEtCardNumber;
    private EditText mEtName;
    private EditText mEtIdCardNumber;
    private Button mBtnConfirm;

    /**
     * Becomes true only after a "9000" reply; it blocks resubmission for every type except 14.
     */
    private boolean mIsRealNameSuccess;

    /**
     * One instance watches all three fields, so the charSequence it receives is the text of
     * whichever field changed.
     */
    private ETTextChangedListener textChangedListener;

    private TextView mTvTips;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);

        Intent intent = getIntent();
        if(intent != null){
            mActivityType = intent.getIntExtra("activityType",100);
        }
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mTvTips = (TextView) findViewById(R.id.tv_hint);
        mEtCardNumber = (EditText)findViewById(R.id.et_card_number);

        // Type 14 caps the card number at 9 characters; every other type allows 12.
        if(mActivityType == 14){
            mEtCardNumber.setHint(getString(R.string.please_enter_citizen_card_number));
            // With this 9-character cap, the 10- or 11-length rejection in realNameAuthenRequest
            // can never trigger for type 14.
            mEtCardNumber.setFilters(new InputFilter[]{new     InputFilter.LengthFilter(9)});
            mTvTips.setText(getString(R.string.personal_realname_tips_only_citizen_card));
            tvTitle.setText(R.string.add_citizen_card);
        }else{
            mEtCardNumber.setHint(getString(R.string.please_enter_card_number1));
            mEtCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            mTvTips.setText(getString(R.string.real_name_authentication_tips));
            tvTitle.setText(R.string.certification);
        }

        mEtName = (EditText)findViewById(R.id.et_name);
        mEtIdCardNumber = (EditText)findViewById(R.id.et_id_card_number);
        mBtnConfirm = (Button)findViewById(R.id.btn_confirm);
        // The button starts disabled and stays that way until the text watcher sees valid lengths
        // in all fields.
        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);
        mBtnConfirm.setOnClickListener(this);

        setTextChangedListener();
    }

    @Override
    protected Activity getActivity() {
        return RealNameAuthenticationActivity.this;
    }

    /**
     * Selected and enabled are always set together, so the button's drawable state matches whether
     * it can be clicked.
     */
    private void setSelectedState(boolean iSelected) {
        mBtnConfirm.setSelected(iSelected);
        mBtnConfirm.setEnabled(iSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                if(mActivityType == 14 ){
                    setQueryCardInfoRequest(mEtCardNumber.getText().toString(), new QueryCardInfo() {
                        @Override
                        public void getCardInfo(Object object) {
                            // The card status and type are saved before the type check, so they
                            // are stored even when the card is rejected.
                            QueryCardInfoResponse info = (QueryCardInfoResponse) object;
                            UserSaveDataGlobal.setCitizenCardStat(info.getCardStat());
                            UserSaveDataGlobal.setCitizenCardType(info.getCardType());
                            // Only card type "3" moves on to authentication; any other type just
                            // shows the invalid-card-number toast.
                            if("3".equals(info.getCardType())){
                                realNameAuthenRequest();
                            }else{
                                showToast(getString(R.string.input_card_number_no_standard));
                            }
                        }
                    });
                }else{
                    if(!mIsRealNameSuccess){  //已经认证成功的 就不让认证了
                        realNameAuthenRequest();
                    }
                }
                break;
        }
    }

    private void realNameAuthenRequest(){
        int cardNumberLength = mEtCardNumber.getText().length();
        String idCardNumber = mEtIdCardNumber.getText().toString();
        // Combined with the 12-character cap and the button's minimum of 9, only lengths 9 and 12
        // get through. A 9-character number passes, while an 11-character one shows the toast.
        if (cardNumberLength == 10 || cardNumberLength == 11) {
            showToast(getString(R.string.input_card_number_no_standard));
        }else if (!StringUtil.isIdCardNumber(idCardNumber)){
            showToast(getString(R.string.input_id_card_number_no_standard));
        } else {

            String  funcode = "6204";
            String userId = UserSaveDataGlobal.getUserId();
            String cardNo = mEtCardNumber.getText().toString().trim();
            String IdNo = mEtIdCardNumber.getText().toString().trim().toUpperCase();
            String nickname = mEtName.getText().toString().trim();
            String userSystem = "";

            // The request object is passed as a JSONObject, and its toString() becomes the POST
            // body.
            RealNameAuthenticationRequest jsonObject = new RealNameAuthenticationRequest(funcode, userId, cardNo, IdNo, nickname, "0", userSystem);

            // The dialog is shown before the request is queued; the success listener dismisses it
            // first thing.
            showProcessDialog(getString(R.string.wait));
            Type type = new TypeToken<RealNameAuthenResponse>() {}.getType();
            CustomJsonRequest<RealNameAuthenResponse> request = new CustomJsonRequest<>(Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4", jsonObject.toString(),
                    null, null, type, new Response.Listener<RealNameAuthenResponse>() {
                @Override
                public void onResponse(RealNameAuthenResponse response) {
                    dismissProcessDialog();
                    if (response == null) {
                        showToast(getString(R.string.system_data_error));
                    } else {
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        if ("9000".equals(retCode)) {
                            mIsRealNameSuccess = true;
                            UserSaveDataGlobal.setUserLevel(Integer.parseInt(response.getUserLevel()));
                            // The name is saved from the raw field text, while the request used
                            // the trimmed value.
                            UserSaveDataGlobal.setName(mEtName.getText().toString());
                            UserSaveDataGlobal.setIdNo(response.getIdNo());
                            showToast(getString(R.string.authentication_ok));
                            Intent intent = new Intent();
                            // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target
                            // in the task is brought forward with everything above it cleared and
                            // receives onNewIntent, instead of a new instance being created.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if (mActivityType == 20) {
                                // A stored session id of "0" means a session is fetched first, and
                                // the appointment page opens only inside that callback; otherwise
                                // it opens right away with the prepared intent.
                                if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                                    getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                        @Override
                                        public void onSessionChange() {
                                            Intent in = new Intent();
                                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            in.setClass(getActivity(), AppointmentRegisterActivity.class);
                                            startActivity(in);
                                        }
                                    });
                                } else {
                                    intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                                    startActivity(intent);
                                }
                            } else if (mActivityType == 21) {
                                // Same session-first pattern as type 20, but it leads to the
                                // report query page.
                                if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                                    getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                        @Override
                                        public void onSessionChange() {
                                            Intent in = new Intent();
                                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            in.setClass(getActivity(), ReportQueryActivity.class);
                                            startActivity(in);
                                        }
                                    });
                                } else {
                                    intent.setClass(getActivity(), ReportQueryActivity.class);
                                    startActivity(intent);
                                }
                            } else if (mActivityType == 14) {
                                // Type 14 remembers the newly added citizen card number for other
                                // screens and returns RESULT_OK to the caller.
                                String cardNo = mEtCardNumber.getText().toString().trim();
                                UserSaveDataGlobal.setUserCitizenCardNo(cardNo);
                                setResult(RESULT_OK);
                            } else if (mActivityType == 16) { //校园运动
                                intent.setClass(getActivity(), FitnessRegisterActivity.class);
                                // The caller receives result code 101 plus an intent naming
                                // FitnessRegisterActivity, and it decides what to do with them.
                                setResult(101, intent);

                            } else if (mActivityType == 30) {

                                setResult(RESULT_OK);

                            } else if (mActivityType == 40) { //设置支付密码

                                intent.setClass(getActivity(), SetPayPwdActivity.class);
                                // Passes 40 on so the pay-password screen knows where it was
                                // opened from.
                                intent.putExtra("activityType", mActivityType);
                                startActivity(intent);

                            }
                             // Runs after every success whatever the type, including types that
                             // match no branch above.
                             finish();
                        } else {
                            // On failure the screen stays open and mIsRealNameSuccess stays false,
                            // so the user can try again.
                            showToast(retMsg);
                        }
                    }

                }
            }, errorListener, mRequestTag);
            requestQueue.add(request);

        }
    }

    /**
     * 检验是否设置实名制的主账号
     * */
    protected void checkHasMainAccount(){
        String funcode = "6313";
        // Uses the ID number stored by a successful authentication above.
        CheckHasMainAccountRequest checkHasMainAccountRequest= new CheckHasMainAccountRequest(funcode, UserSaveDataGlobal.getIdNo());

        checkHasMainAccountRequest("https://mobapp.citycard.example/web_app/AppServlet3_4",checkHasMainAccountRequest);
        // The dialog is shown after queueing; Volley delivers responses on the main thread after
        // this method returns, so the dismissal still comes after the show.
        showProcessDialog(getString(R.string.wait));
    }
    private void checkHasMainAccountRequest(String url, JSONObject jsonObject) {

        Type type = new TypeToken<UserLevelToLv3Response>() {}.getType();

        CustomJsonRequest<UserLevelToLv3Response> request = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(),
                null, null, type, new Response.Listener<UserLevelToLv3Response>() {
            @Override
            public void onResponse(UserLevelToLv3Response response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // "9000" stores main-account flag "2" and "9206" stores "1"; both count as
                    // normal outcomes. Any other code leaves the flag unchanged and shows the
                    // server's message.
                    if ("9000".equals(retCode)) {
                        UserSaveDataGlobal.setHasMainAccount("2");
                    }else if("9206".equals(retCode)){
                        UserSaveDataGlobal.setHasMainAccount("1");
                    }
                    if ("9000".equals(retCode) || "9206".equals(retCode)) {

                    } else {
                        showToast(retMsg);
                    }

                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
    private void setTextChangedListener(){
        textChangedListener = new ETTextChangedListener(){
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
                // Only the focused field is uppercased, because charSequence belongs to the field
                // being edited; changes in the name field uppercase nothing.
                if (mEtCardNumber.hasFocus()) {
                    StringUtil.lowerToUpper(charSequence.toString(), mEtCardNumber);
                }
                if(mEtIdCardNumber.hasFocus()){
                    StringUtil.lowerToUpper(charSequence.toString(), mEtIdCardNumber);
                }
                // The thresholds are card number over 8, name at least 1, and ID over 14
                // characters. A 9-character card, a 2-character name and a 15-character ID enable
                // the button, while a 14-character ID disables it.
                if(mEtCardNumber.getText().length() > 8 && mEtName.getText().length() > 0 && mEtIdCardNumber.getText().length() > 14){
                    setSelectedState(true);
                }else{
                    setSelectedState(false);
                }
            }
        };
        // The same listener on all three fields means any edit re-evaluates the button state
        // across every field.
        mEtCardNumber.addTextChangedListener(textChangedListener);
        mEtName.addTextChangedListener(textChangedListener);
        mEtIdCardNumber.addTextChangedListener(textChangedListener);
    }
}
