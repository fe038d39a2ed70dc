/*
 * Drives a volunteer home screen: it loads the user's volunteer profile and sign-in state from a
 * remote service, and routes each tap to the next screen or dialog based on that state. onResume
 * starts a chain of POST requests: the profile request can lead to the sign-in-state request, and
 * that can lead to the benefit-code request. The field mAuthorizenAction records which button
 * started a flow, so each response handler knows whether to stop, open a screen, or make the next
 * request. Global user data in UserSaveDataGlobal (ID number, user level, volunteer id) is read to
 * decide branches and written back from responses. A shared progress dialog is shown when a chain
 * starts and dismissed by whichever response ends it.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.BenefitPosition;
import com.valrobex.volunteer.been.Volunteer;
import com.valrobex.volunteer.response.AuthorizenResponse;
import com.valrobex.volunteer.response.BenefitCodeResponse;
import com.valrobex.volunteer.response.SignInStateResponse;
import com.valrobex.volunteer.response.VolunteerResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerActivity extends BaseActivity {
    /**
     * Marker value stored in mAuthorizenAction when the "my public benefit" action opens the flow;
     * response handlers compare against it to decide whether to open MyPublicBenefitActivity.
     */
    private int mMyBenefitAction = 1;
    /**
     * Pending-flow marker: 0 means no button flow is in progress, otherwise it holds one of the
     * three marker values above and below. It is set on each click and reset to 0 in onStop, so a
     * later onResume refresh runs the plain status load.
     */
    private int mAuthorizenAction;
    /**
     * Marker for the benefit-hours flow; authorization success then opens
     * MyPublicBenefitTimeActivity directly.
     */
    private int mMyBenefitTimeAction = 2;
    /**
     * Marker for the sign-up / sign-in flow; it makes toSignInOut continue to the benefit code or
     * the apply-code screen instead of only updating the labels.
     */
    private int mMyBenefitSignAction = 3;
    private TextView mTvPublicBenefitTime;
    private TextView mTvVolunteerSignUpState;
    private TextView mTvSignInOut;
    /**
     * Throttles repeated taps; each guarded branch below runs only when canClick() allows it.
     */
    private OneClickController mOneClick = new OneClickController();
    private Volunteer mVolunteer;
    /**
     * Status code from the sign-in-state response, read by the sign-up click to choose a branch;
     * it starts at "0" and is overwritten by every sign-in-state response.
     */
    private String mStateCode = "0";//1已报名 2已签到(已签退或已轮签) 0无报名记录
    /**
     * Server message kept only while the state is "2", so a later tap on the sign-up row can show
     * it again as a toast.
     */
    private String mStateMsg = "";
    private String mSignInActName;
    private String mSysTime;
    private String mImageUrl;
    private String mSignInActTime;
    /**
     * Activity id from a state "1" response, passed as card_activityid when the benefit code is
     * requested.
     */
    private String mSignInActId;
    private String mSignInActLan;
    private String mSignInActLnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is initialised before the layout is set, so that views and click routing
        // exist before init binds listeners to this activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);
        init();
    }

    /**
     * Sets the title texts and registers this activity as the click listener for every tappable
     * view, which routes all taps into onClick. Only the three text views whose contents change
     * later are kept in fields.
     */
    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.volunteer);
        ((TextView)findViewById(R.id.tv_action)).setText(R.string.my_public_benefit);
        LinearLayout ll_action = (LinearLayout) findViewById(R.id.ll_action);
        ll_action.setOnClickListener(this);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        LinearLayout llPublicBenefitIntro = (LinearLayout) findViewById(R.id.ll_public_benefit_intro);
        llPublicBenefitIntro.setOnClickListener(this);

        mTvPublicBenefitTime = (TextView) findViewById(R.id.tv_public_benefit_time);
        mTvPublicBenefitTime.setOnClickListener(this);

        LinearLayout llLoveList = (LinearLayout) findViewById(R.id.ll_love_list);
        llLoveList.setOnClickListener(this);

        RelativeLayout rlVolunteerSignUp = (RelativeLayout) findViewById(R.id.rl_volunteer_sign_up);
        rlVolunteerSignUp.setOnClickListener(this);

        RelativeLayout rlPublicBenefitApply = (RelativeLayout) findViewById(R.id.rl_public_benefit_apply);
        rlPublicBenefitApply.setOnClickListener(this);

        mTvSignInOut = (TextView) findViewById(R.id.tv_sign_in_out);
        mTvVolunteerSignUpState = (TextView) findViewById(R.id.tv_volunteer_sign_up_state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is only requested when an ID number is stored, because that number is the
        // lookup key of the profile request; without it the screen keeps its default labels.
        String idNo = UserSaveDataGlobal.getIdNo();

        if(StringUtil.isNotBlank(idNo)){
            // Running on every resume refreshes hours and sign-in state after returning from any
            // child screen, since onStop has reset mAuthorizenAction to 0.
            getVolunteerInforRequest();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the pending flow so a response that arrives after leaving the screen, or the
        // refresh on return, does not trigger navigation meant for an old tap.
        mAuthorizenAction = 0;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the switch then sets mAuthorizenAction before the throttle
        // check, so the marker is updated even when a tap is ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_action:
                // The three gated buttons share one pattern: if the cached user level is 1 or
                // lower, refresh it from the server first and check again; a user still at that
                // level is offered real-name certification; otherwise a stored volunteer id leads
                // to the target screen and a missing one leads to the authorization dialog.
                mAuthorizenAction = mMyBenefitAction;
                if (mOneClick.canClick()) {
                    if (UserSaveDataGlobal.getUserLevel() <= 1) {
                        // The cached level may be out of date, so the server copy is fetched
                        // before the user is refused; the callback repeats the same check on the
                        // refreshed value.
                        getUserBaseInfo(new OnUserLevelGetListener() {

                            @Override
                            public void getLevelSuccess() {
                                if (UserSaveDataGlobal.getUserLevel() <= 1) {
                                    showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message),getString(R.string.go_for_certification),getString(R.string.no_certification), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                            in.putExtra("userSystem", "0018");
                                            // Request code 1102 marks certification started from
                                            // this button; onActivityResult handles it the same
                                            // way as 1101 and 1103.
                                            startActivityForResult(in, 1102);
                                            showDlgObj.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                        }
                                    });
                                    showDlgObj.setCancelable(true);
                                } else {
                                    if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                                        Intent intent = new Intent(VolunteerActivity.this, MyPublicBenefitActivity.class);
                                        // The avatar URL from the last profile response is passed
                                        // on; it stays null if no profile response has arrived
                                        // yet.
                                        intent.putExtra("extra_image_url", mImageUrl);
                                        startActivity(intent);
                                    } else {
                                        // With no volunteer id yet, the authorization request must
                                        // succeed first; mAuthorizenAction (now 1) then tells its
                                        // handler to reload the profile, which opens this screen.
                                        showAuthorizen();
                                    }
                                }
                            }
                        });
                    } else {
                        if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                            Intent intent = new Intent(VolunteerActivity.this, MyPublicBenefitActivity.class);
                            intent.putExtra("extra_image_url", mImageUrl);
                            startActivity(intent);
                        } else {
                            showAuthorizen();
                        }
                    }
                }
                break;
            case R.id.tv_public_benefit_time:
                // Same gating as the action button, but the target is the hours screen, and
                // certification uses request code 1103.
                mAuthorizenAction = mMyBenefitTimeAction;
                if (mOneClick.canClick()) {
                    if (UserSaveDataGlobal.getUserLevel() <= 1) {
                        getUserBaseInfo(new OnUserLevelGetListener() {

                            @Override
                            public void getLevelSuccess() {
                                if (UserSaveDataGlobal.getUserLevel() <= 1) {
                                    showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message),getString(R.string.go_for_certification),getString(R.string.no_certification), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                            in.putExtra("userSystem", "0018");
                                            startActivityForResult(in, 1103);
                                            showDlgObj.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                        }
                                    });
                                    showDlgObj.setCancelable(true);
                                } else {
                                    if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                                        toActivity(MyPublicBenefitTimeActivity.class);
                                    } else {
                                        showAuthorizen();
                                    }
                                }
                            }
                        });
                    } else {
                        if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                            toActivity(MyPublicBenefitTimeActivity.class);
                        } else {
                            showAuthorizen();
                        }
                    }
                }
                break;
            case R.id.ll_public_benefit_intro:
                // The intro dialog starts no flow, so the marker is cleared to stop any later
                // response from navigating.
                mAuthorizenAction = 0;
                showDlgObj.showAlertDialogWithTitleAndMessage(getString(R.string.public_benefit_intro),getString(R.string.public_benefit_intro_msg),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDlgObj.dismiss();
                    }
                });
                break;
            // Opens the ranking page in the in-app web view, passing the title and page address as
            // extras.
            case R.id.ll_love_list:
                if (mOneClick.canClick()) {
                    mAuthorizenAction = 0;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), WebviewActivity.class);
                    intent.putExtra("title", getString(R.string.volunteer_love_list));
                    intent.putExtra("contents",
                            "http://m.zyh365.com/ranking/index?sourceid=21&city=1476084112357362988eba11e682992c56dcba85b9");
                    startActivity(intent);
                }
                break;
            case R.id.rl_volunteer_sign_up:
                // Sign-up row: after the same level and volunteer-id gating, the branch is chosen
                // by mStateCode from the last sign-in-state response.
                mAuthorizenAction = mMyBenefitSignAction;
                if (mOneClick.canClick()) {
                    if (UserSaveDataGlobal.getUserLevel() <= 1) {
                        getUserBaseInfo(new OnUserLevelGetListener() {

                            @Override
                            public void getLevelSuccess() {
                                if (UserSaveDataGlobal.getUserLevel() <= 1) {
                                    showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message),getString(R.string.go_for_certification),getString(R.string.no_certification), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                            in.putExtra("userSystem", "0018");
                                            startActivityForResult(in, 1101);
                                            showDlgObj.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                        }
                                    });
                                    showDlgObj.setCancelable(true);
                                } else {
                                    if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                                        // State "0" means no registration record, so the user goes
                                        // straight to the apply-code screen.
                                        if ("0".equals(mStateCode)) {
                                            toActivity(BenefitApplyCodeActivity.class);
                                        } else if ("1".equals(mStateCode)) {
                                            // State "1": the stored activity id is used to fetch
                                            // the benefit code, with the progress dialog shown
                                            // because this request starts a new chain.
                                            getBenefitCodeRequest(mSignInActId, true);
                                        } else if ("2".equals(mStateCode)) {
                                            if (StringUtil.isNotBlank(mStateMsg)) {
                                                // State "2": no request is made; the message saved
                                                // from the last state response is shown again.
                                                showToast(mStateMsg);
                                            }
                                        } else if (StringUtil.isBlank(mStateCode)) {
                                            // A blank state, for example after a response with no
                                            // code, re-queries the state with a dialog; because
                                            // the marker is 3, toSignInOut then continues to the
                                            // benefit code or the apply screen.
                                            getSignInStateRequest(true);
                                        }
                                    } else {
                                        showAuthorizen();
                                    }
                                }
                            }
                        });
                    } else {
                        // Same state dispatch as inside the callback above, used when the cached
                        // level already passes without a server refresh.
                        if (StringUtil.isNotBlank(UserSaveDataGlobal.getVolunteerId())) {
                            if ("0".equals(mStateCode)) {
                                toActivity(BenefitApplyCodeActivity.class);
                            } else if ("1".equals(mStateCode)) {
                                getBenefitCodeRequest(mSignInActId, true);
                            } else if ("2".equals(mStateCode)) {
                                if (StringUtil.isNotBlank(mStateMsg)) {
                                    showToast(mStateMsg);
                                }
                            } else if (StringUtil.isBlank(mStateCode)) {
                                getSignInStateRequest(true);
                            }
                        } else {
                            showAuthorizen();
                        }
                    }
                }
                break;
            case R.id.rl_public_benefit_apply:
                // The apply entry opens its screen directly with no level or volunteer-id gating.
                mAuthorizenAction = 0;
                if (mOneClick.canClick()) {
                    toActivity(PublicBenefitActivity.class);
                }
                break;

        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Shows the authorization consent dialog; only the agree button has a listener here, and it
     * closes the dialog and then sends the authorization request. The pending marker set by the
     * tap that opened the dialog decides what happens after success.
     */
    private void showAuthorizen() {
        showDlgObj.showAlertDialog(getString(R.string.wallet_authorizen_text), getString(R.string.volunteer_authorizen), getString(R.string.think_again1), getString(R.string.agree_anthorizen), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDlgObj.dismiss();
                getVolunteerAuthorizenRequest();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each certification request code is handled the same way: after an OK result, if the user
        // is no longer logged in, the OK result is passed to this screen's caller and the screen
        // closes. If the user is still logged in, nothing happens here and onResume refreshes the
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102
                && resultCode == RESULT_OK) {
            if (!UserSaveDataGlobal.getLoginState()) {
                setResult(RESULT_OK);
                finish();
            }

        }else if (requestCode == 1103
                && resultCode == RESULT_OK) {
            if (!UserSaveDataGlobal.getLoginState()) {
                setResult(RESULT_OK);
                finish();
            }

        }else if (requestCode == 1101
                && resultCode == RESULT_OK) {
            if (!UserSaveDataGlobal.getLoginState()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Builds the profile request with the ID number as key. The dialog is skipped when the marker
     * is 1, because that call comes from the authorization handler, which is already showing one.
     */
    private void getVolunteerInforRequest() {
        final String funcode = "1001";
        BaseRequest request = new BaseRequest();
        try {

            request.put("funcode", funcode);
            request.put("credentials_no", UserSaveDataGlobal.getIdNo());
            // The request is queued before the dialog is shown; the response listener runs later
            // on the main thread, so the dialog is up before any handler can dismiss it.
            volunteerInforRequest("https://mobapp.example/web_app/VolunteerServlet2", request);
            if (mAuthorizenAction != mMyBenefitAction) {
                showProcessDialog(getString(R.string.wait));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the profile request and parses the reply as VolunteerResponse<Volunteer> through the
     * Gson type token. Success requires retCode "9000", a non-null body and a non-blank volunteer
     * id; any other outcome clears the stored volunteer id and resets the labels to the
     * not-signed-up defaults.
     */
    private void volunteerInforRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<VolunteerResponse<Volunteer>>() {
        }.getType();
        CustomJsonRequest<VolunteerResponse<Volunteer>> request = new CustomJsonRequest<VolunteerResponse<Volunteer>>(Request.Method.POST, url,
                jsonObject.toString(), type, new Response.Listener<VolunteerResponse<Volunteer>>() {
            @Override
            public void onResponse(VolunteerResponse<Volunteer> response) {
                // A null parse result is treated like a failed lookup: the stored volunteer id is
                // cleared, so the next gated tap leads to the authorization dialog.
                if (response == null) {
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                    UserSaveDataGlobal.setVolunteerId("");
                    mTvPublicBenefitTime.setText("--小时");
                    mTvVolunteerSignUpState.setVisibility(View.INVISIBLE);
                    mTvSignInOut.setText(getString(R.string.volunteer_sign_up));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();

                // The server time is kept from every profile response, whether or not it
                // succeeded.
                mSysTime = response.getSystemTime();

                boolean isSuccess = true;
                if ("9000".equals(retCode)) {
                    mVolunteer = response.getData();
                    if (mVolunteer == null) {
                        isSuccess = false;
                    } else {
                        // A profile without a volunteer id counts as failure, because every later
                        // request and gate depends on that id.
                        if(StringUtil.isNotBlank(mVolunteer.getZyzid())){
                            UserSaveDataGlobal.setVolunteerId(mVolunteer.getZyzid());
                            if(StringUtil.isNotBlank(mVolunteer.getHours_system())){
                                // Hours are shown with the suffix appended, for example "12"
                                // becomes "12小时"; a blank value shows "--小时".
                                mTvPublicBenefitTime.setText(mVolunteer.getHours_system()+"小时");
                            }else{
                                mTvPublicBenefitTime.setText("--小时");
                            }
                            if(StringUtil.isNotBlank(mVolunteer.getReal_name())){
                                // Each optional profile field is written to global storage, with a
                                // blank value written as an empty string so a value from an
                                // earlier profile does not remain.
                                UserSaveDataGlobal.setVolunteerName(mVolunteer.getReal_name());
                            }else{
                                UserSaveDataGlobal.setVolunteerName("");
                            }
                            if(StringUtil.isNotBlank(mVolunteer.getNickname())){
                                UserSaveDataGlobal.setNickname(mVolunteer.getNickname());
                            }else{
                                UserSaveDataGlobal.setNickname("");
                            }
                            if(StringUtil.isNotBlank(mVolunteer.getDescription())){
                                UserSaveDataGlobal.setDescription(mVolunteer.getDescription());
                            }else{
                                UserSaveDataGlobal.setDescription("");
                            }
                            if(StringUtil.isNotBlank(mVolunteer.getRanking())){
                                UserSaveDataGlobal.setRanking(mVolunteer.getRanking());
                            }else{
                                UserSaveDataGlobal.setRanking("");
                            }
                            mImageUrl = mVolunteer.getAvatar();
                            // With no pending flow, the chain continues to the sign-in-state
                            // request without a new dialog, because the dialog from onResume is
                            // still open; with marker 1 the chain ends here and opens the benefit
                            // screen with the avatar.
                            if (mAuthorizenAction == 0) {
                                getSignInStateRequest(false);
                            } else if (mAuthorizenAction == mMyBenefitAction) {
                                dismissProcessDialog();
                                Intent intent = new Intent(VolunteerActivity.this, MyPublicBenefitActivity.class);
                                intent.putExtra("extra_image_url", mImageUrl);
                                startActivity(intent);
                            }
                        }else{
                            isSuccess = false;
                        }
                    }
                } else {
                    isSuccess = false;
                    // For a non-"9000" code the server message is shown, and then the shared
                    // failure reset below runs.
                    showToast(retMsg);
                }
                // This reset mirrors the null-response path, so every failure leaves the same
                // state: no volunteer id, "--小时", hidden state label and the sign-up text.
                if (!isSuccess) {
                    dismissProcessDialog();
                    UserSaveDataGlobal.setVolunteerId("");
                    mTvPublicBenefitTime.setText("--小时");
                    mTvVolunteerSignUpState.setVisibility(View.INVISIBLE);
                    mTvSignInOut.setText(getString(R.string.volunteer_sign_up));
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Asks for the current sign-in state of this device and volunteer id. isShow is true only for
     * a direct tap; calls made inside a chain reuse the dialog that is already open.
     */
    private void getSignInStateRequest(boolean isShow) {
        final String funcode = "1012";
        BaseRequest request = new BaseRequest();
        try {

            request.put("funcode", funcode);
            request.put("mobile_unique", UserSaveDataGlobal.getDeviceId());
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());
            signInStateRequest("https://mobapp.example/web_app/VolunteerServlet2", request);
            if (isShow) {
                showProcessDialog(getString(R.string.wait));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the state reply and updates mStateCode and mStateMsg before branching, so the sign-up
     * click always sees the latest code. Codes "0" and "1" go through toSignInOut, which decides
     * on dismissal and navigation; the other branches dismiss the dialog themselves.
     */
    private void signInStateRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<VolunteerResponse<SignInStateResponse>>() {
        }.getType();
        CustomJsonRequest<VolunteerResponse<SignInStateResponse>> request = new CustomJsonRequest<VolunteerResponse<SignInStateResponse>>(Request.Method.POST, url,
                jsonObject.toString(), type, new Response.Listener<VolunteerResponse<SignInStateResponse>>() {
            @Override
            public void onResponse(VolunteerResponse<SignInStateResponse> response) {
                if (response == null) {
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();

                mStateCode = response.getCode();
                // The saved message is cleared on each response and set again only for state "2",
                // so an old message cannot be shown for another state.
                mStateMsg = "";
                if ("0".equals(mStateCode)) {//无报名记录
                    toSignInOut(false);
                } else if ("1".equals(mStateCode)) {
                    SignInStateResponse signInStateResponse = response.getData();
                    // State "1" counts as signed in only when the body has a non-blank activity
                    // id; otherwise it is handled like state "0".
                    if (signInStateResponse == null) {
                        toSignInOut(false);
                    } else {
                        mSignInActId = signInStateResponse.getCardActivityid();
                        mSignInActName = signInStateResponse.getCardActivityname();
                        mSignInActTime = signInStateResponse.getSignTime();
                        if(StringUtil.isNotBlank(mSignInActId)){
                            toSignInOut(true);
                        }else{
                            toSignInOut(false);
                        }

                    }
                } else if ("2".equals(mStateCode)) {
                    // State "2" keeps the server message for later taps, shows it now, and
                    // switches the row to the signed-in label and sign-out text.
                    mStateMsg = retMsg;
                    dismissProcessDialog();
                    showToast(retMsg);
                    mTvVolunteerSignUpState.setVisibility(View.VISIBLE);
                    mTvSignInOut.setText(getString(R.string.volunteer_sign_out));
                } else if (StringUtil.isBlank(mStateCode) && "-1".equals(retCode)) {//系统错误
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                } else {
                    dismissProcessDialog();
                }

            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Applies the sign-in result to global storage and the row labels, then continues the sign-up
     * flow if marker 3 is pending. For true with marker 3, the dialog stays open and the
     * benefit-code request dismisses it; in every other case the dialog closes here.
     */
    private void toSignInOut(boolean isSignIn) {
        if (isSignIn) {
            UserSaveDataGlobal.setSignIn(isSignIn);
            String signInTime = UserSaveDataGlobal.getSignInTime();
            // An existing stored sign-in time is kept; the server's sign time is written only when
            // none is stored, so repeated refreshes do not overwrite the first recorded time.
            if(StringUtil.isBlank(signInTime)){
                UserSaveDataGlobal.setSignInTime(mSignInActTime);
            }
            mTvVolunteerSignUpState.setVisibility(View.VISIBLE);
            mTvSignInOut.setText(getString(R.string.volunteer_sign_out));
            if (mAuthorizenAction == mMyBenefitSignAction) {
                getBenefitCodeRequest(mSignInActId,false);
            } else {
                dismissProcessDialog();
            }
        } else {
            dismissProcessDialog();
            UserSaveDataGlobal.setSignIn(isSignIn);
            // Not signed in clears both the flag and the stored time, so the next sign-in stores a
            // fresh time.
            UserSaveDataGlobal.setSignInTime("");
            mTvVolunteerSignUpState.setVisibility(View.INVISIBLE);
            mTvSignInOut.setText(getString(R.string.volunteer_sign_up));
            if (mAuthorizenAction == mMyBenefitSignAction) {
                toActivity(BenefitApplyCodeActivity.class);
            }
        }
    }

    /**
     * Sends the authorization request with the stored ID number, name and username as mobile. The
     * dialog is always shown, because this call only comes from the consent button and starts a
     * new chain.
     */
    private void getVolunteerAuthorizenRequest() {
        final String funcode = "1002";
        BaseRequest request = new BaseRequest();
        try {

            request.put("funcode", funcode);
            request.put("credentials_no", UserSaveDataGlobal.getIdNo());
            request.put("real_name", UserSaveDataGlobal.getName());
            request.put("mobile", UserSaveDataGlobal.getUsername());
            volunteerAuthorizenRequest("https://mobapp.example/web_app/VolunteerServlet2", request);
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the authorization reply. Both the "9000" branch and the other branch treat a
     * non-blank returned volunteer id as success and continue the pending flow; they differ only
     * in the toasts shown. A missing id clears the stored volunteer id and name.
     */
    private void volunteerAuthorizenRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<AuthorizenResponse<Volunteer>>() {
        }.getType();
        CustomJsonRequest<AuthorizenResponse<Volunteer>> request = new CustomJsonRequest<AuthorizenResponse<Volunteer>>(Request.Method.POST, url,
                jsonObject.toString(), type, new Response.Listener<AuthorizenResponse<Volunteer>>() {
            @Override
            public void onResponse(AuthorizenResponse<Volunteer> response) {
                if (response == null) {
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();

                mSysTime = response.getSystemTime();

                if ("9000".equals(retCode)) {
                    showToast(retMsg);
                    // The volunteer id from the reply is saved, together with the stored user name
                    // as the volunteer name, before continuing, because every follow-up request
                    // reads the id from global storage.
                    if(StringUtil.isNotBlank(response.getZyzid())){
                        UserSaveDataGlobal.setVolunteerId(response.getZyzid());
                        UserSaveDataGlobal.setVolunteerName(UserSaveDataGlobal.getName());
                        if (mAuthorizenAction == mMyBenefitAction) {
                            // Marker 1 reloads the profile; because the marker is 1, that reload
                            // skips its own dialog and its handler opens the benefit screen.
                            // Marker 2 closes the dialog and opens the hours screen. Marker 3
                            // queries the sign-in state, whose handler continues to the code or
                            // the apply screen. With marker 0 nothing follows here.
                            getVolunteerInforRequest();
                        } else if (mAuthorizenAction == mMyBenefitTimeAction) {
                            dismissProcessDialog();
                            toActivity(MyPublicBenefitTimeActivity.class);
                        } else if (mAuthorizenAction == mMyBenefitSignAction) {
                            getSignInStateRequest(false);
                        }
                    }else{
                        dismissProcessDialog();
                        showToast("授权失败");
                        UserSaveDataGlobal.setVolunteerId("");
                        UserSaveDataGlobal.setVolunteerName("");
                    }
                } else {
                    // On a non-"9000" code, a returned volunteer id still counts as authorized;
                    // this branch runs the same steps as the success branch but without the first
                    // toast.
                    if(StringUtil.isNotBlank(response.getZyzid())){
                        UserSaveDataGlobal.setVolunteerId(response.getZyzid());
                        UserSaveDataGlobal.setVolunteerName(UserSaveDataGlobal.getName());
                        if (mAuthorizenAction == mMyBenefitAction) {
                            getVolunteerInforRequest();
                        } else if (mAuthorizenAction == mMyBenefitTimeAction) {
                            dismissProcessDialog();
                            toActivity(MyPublicBenefitTimeActivity.class);
                        } else if (mAuthorizenAction == mMyBenefitSignAction) {
                            getSignInStateRequest(false);
                        }
                    }else{
                        dismissProcessDialog();
                        // When no id comes back, the server message is shown here, whereas the
                        // "9000" branch shows a fixed failure text.
                        showToast(retMsg);
                        UserSaveDataGlobal.setVolunteerId("");
                        UserSaveDataGlobal.setVolunteerName("");
                    }

                }

            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Requests the benefit code for the given activity id with this device and volunteer id; the
     * activity code and coordinates are sent as empty strings. isShow is true only when a tap
     * starts this request directly.
     */
    private void getBenefitCodeRequest(String id, boolean isShow) {
        final String funcode = "1006";
        BaseRequest request = new BaseRequest();
        try {

            request.put("funcode", funcode);
            request.put("mobile_unique", UserSaveDataGlobal.getDeviceId());
            request.put("activity_code", "");
            request.put("card_activityid", id);
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());
            request.put("earth_lat", "");
            request.put("earth_lng", "");
            benefitCodeRequest("https://mobapp.example/web_app/VolunteerServlet2", request);
            if(isShow){
                showProcessDialog(getString(R.string.wait));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply as a list of BenefitPosition nested in BenefitCodeResponse and
     * VolunteerResponse. The dialog is dismissed first, because this request always ends a chain
     * and every outcome below only shows a toast or opens a screen.
     */
    private void benefitCodeRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>() {
        }.getType();
        CustomJsonRequest<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>> request = new CustomJsonRequest<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>(Request.Method.POST, url,
                jsonObject.toString(), type, new Response.Listener<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>() {
            @Override
            public void onResponse(VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>> response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                // On "9000" with a body, the code object goes into a Bundle as a Serializable,
                // together with the fixed "volunteer" extra and the server time, and the success
                // screen opens; a missing body gets the fetch-failed toast.
                if ("9000".equals(retCode)) {
                    BenefitCodeResponse<List<BenefitPosition>> benefitCode = response.getData();
                    if (benefitCode == null) {
                        showToast(getString(R.string.singin_benefit_get_fail));
                    } else {
                        Intent intent = new Intent(VolunteerActivity.this, SignInSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("benefitCode",benefitCode);
                        intent.putExtra("bundle",bundle);
                        intent.putExtra("volunteer", 70);
                        intent.putExtra("sysTime",response.getSystemTime());
                        startActivity(intent);
                    }
                } else  {
                    // Any other return code only shows the server message; mStateCode is not
                    // changed, so the next tap tries the same branch again.
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
