/*
 * Runs the union home screen: it shows the masked phone and name, asks the server whether the
 * saved mobile number belongs to a union member, and routes taps to certification, a quit prompt
 * or MyLaborUnionActivity. Membership is requested on every onResume. That response sets mState,
 * mId, mName and mIdCard, which isSameRealInfo and the click handlers read later. Users at level 1
 * or below are first sent to real-name certification, and onActivityResult resumes the same
 * navigation once their level is above 1. Quitting sends mId, and a result of "1" resets the state
 * to "0" locally.
 */
package com.valrobex.laborunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.laborunion.request.LaborUnionRequest;
import com.valrobex.laborunion.request.QuitLaborRequest;
import com.valrobex.laborunion.response.LaborUnionResponse;
import com.valrobex.laborunion.response.QuitLaborResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 工会的主页面
 */
public class LaborUnionActivity extends BaseActivity {
    private ImageView mIvLaborIcon;
    private TextView mTvName, mTvPhone;
    private Button mBtnToJoin;
    /**
     * mState starts at "0", so isSameRealInfo allows navigation before the first response arrives;
     * mId stays empty until a successful response.
     */
    private String mState = "0", mId = "", mIconUrl;
    /**
     * Name and ID card from the union record, filled only for states "1" and "2" and compared with
     * the user's saved real-name data.
     */
    private String mName = "";
    private String mIdCard = "";
    private LinearLayout mLlLaborMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_union);
        initSystemBar(this, R.color.cBlue_bg);
        init();
    }

    public void init() {
        FrameLayout flTitle = findViewById(R.id.fl_title);
        flTitle.setBackgroundColor(getResources().getColor(R.color.cBlue_bg));
        LinearLayout llTitleBack = findViewById(R.id.ll_title_back);
        llTitleBack.setBackgroundColor(getResources().getColor(R.color.cBlue_bg));
        llTitleBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.labor_union));
        mIvLaborIcon = findViewById(R.id.iv_labor_icon);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvPhone.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
        mBtnToJoin = findViewById(R.id.btn_to_join);
        mBtnToJoin.setOnClickListener(this);
        mLlLaborMember = findViewById(R.id.ll_labor_member);
        mLlLaborMember.setOnClickListener(this);
        LinearLayout llLaborNewSight = findViewById(R.id.ll_labor_new_sight);
        llLaborNewSight.setOnClickListener(this);
        LinearLayout llLaborMy = findViewById(R.id.ll_labor_my);
        llLaborMy.setOnClickListener(this);
        // Starts with the join button shown and the member panel hidden until a response reports
        // state "2".
        isToJoinLabor(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Level 1 or below is treated as not certified, so the name is hidden but keeps its space
        // because the view is INVISIBLE.
        if (UserSaveDataGlobal.getUserLevel() <= 1) {
            mTvName.setVisibility(View.INVISIBLE);
        } else {
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText(StringUtil.hiddenName3(UserSaveDataGlobal.getName()));
        }
        // Re-queried on each resume, so returning from any started screen refreshes the membership
        // state.
        getLaborUnionRequest();
    }

    /**
     * isLabor true shows the member panel in place of the join button.
     */
    private void isToJoinLabor(boolean isLabor) {
        if (isLabor) {
            mBtnToJoin.setVisibility(View.GONE);
            mLlLaborMember.setVisibility(View.VISIBLE);
        } else {
            mBtnToJoin.setVisibility(View.VISIBLE);
            mLlLaborMember.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            // The join button and the member panel lead to the same flow.
            case R.id.btn_to_join:
            case R.id.ll_labor_member:
                // Uncertified users get a dialog whose confirm button starts certification with
                // request code 1, which onActivityResult handles.
                if (UserSaveDataGlobal.getUserLevel() <= 1) {
                    showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message),
                            getString(R.string.go_for_certification), getString(R.string.no_certification),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                    in.putExtra("userSystem", "0032");
                                    in.putExtra("activityType", 90);
                                    startActivityForResult(in, 1);
                                    showDlgObj.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDlgObj.dismiss();
                                }
                            });
                } else {
                    // Navigates only when isSameRealInfo passes; when it fails, that method has
                    // already shown a dialog or re-requested membership.
                    if (isSameRealInfo()) {
                        Intent intent = new Intent(this, MyLaborUnionActivity.class);
                        intent.putExtra("state", mState);
                        intent.putExtra("id", mId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_labor_new_sight:
                toActivity(LaborNewsActivity.class);
                break;
            // Same flow as the join button.
            case R.id.ll_labor_my:
                if (UserSaveDataGlobal.getUserLevel() <= 1) {
                    showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message),
                            getString(R.string.go_for_certification), getString(R.string.no_certification),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                    in.putExtra("userSystem", "0032");
                                    in.putExtra("activityType", 90);
                                    startActivityForResult(in, 1);
                                    showDlgObj.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDlgObj.dismiss();
                                }
                            });
                } else {
                    if (isSameRealInfo()) {
                        Intent intent = new Intent(this, MyLaborUnionActivity.class);
                        intent.putExtra("state", mState);
                        intent.putExtra("id", mId);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether navigation to MyLaborUnionActivity may go ahead and shows a dialog when it
     * may not. State "0" always passes. States "1" and "2" pass only when both the saved name and
     * ID number equal the record's. On a mismatch in state "2" the user is offered to quit. A
     * blank state fails and re-requests membership; any other non-blank state passes.
     */
    private boolean isSameRealInfo() {
        boolean isInfo = true;
        if (StringUtil.isNotBlank(mState)) {
            if (mState.equals("0")) {
                isInfo = true;
            } else if (mState.equals("1")) {
                // For state "1" a mismatch is only reported in a one-button alert.
                if (!UserSaveDataGlobal.getName().equals(mName) || !UserSaveDataGlobal.getIdNo().equals(mIdCard)) {
                    isInfo = false;
                    showDlgObj.showAlertConfirmWithOneButton(getString(R.string.labor_realname_authentication_dif_checking), getString(R.string.know));
                }
            } else if (mState.equals("2")) {
                if (!UserSaveDataGlobal.getName().equals(mName) || !UserSaveDataGlobal.getIdNo().equals(mIdCard)) {
                    isInfo = false;
                    // The confirm button closes the dialog and sends the quit request for mId.
                    showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.labor_realname_authentication_dif_checked),
                            getString(R.string.quit_and_join), getString(R.string.think_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissShowDialog();
                                    getQuitLaborRequest();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissShowDialog();
                                }
                            });
                }
            }
        } else {
            // A blank state means no usable response yet, so the server is asked again instead of
            // navigating.
            isInfo = false;
            getLaborUnionRequest();
        }
        return isInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the certification dialogs. resultCode is not checked, only the
        // refreshed user level. Android delivers onActivityResult before onResume, so mState here
        // still comes from the previous response.
        if (requestCode == 1) {
            if (UserSaveDataGlobal.getUserLevel() > 1) {
                if (isSameRealInfo()) {
                    Intent intent = new Intent(this, MyLaborUnionActivity.class);
                    intent.putExtra("state", mState);
                    intent.putExtra("id", mId);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 请求数据--判断是否工会会员
     */
    private void getLaborUnionRequest() {
        // The membership lookup is keyed by the saved mobile number.
        LaborUnionRequest request = new LaborUnionRequest(UserSaveDataGlobal.getMobile());
        LogUtil.d("request=" + request.toString());
        laborUnionRequest("https://mobapp.union.example/web_app/SmartUnionServlet", request);
        // The progress dialog is shown after queuing; the response listener dismisses it.
        showProcessDialog(getString(R.string.wait));
    }

    private void laborUnionRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<LaborUnionResponse>() {
        }.getType();
        CustomJsonRequest<LaborUnionResponse> request = null;
        // The request object is a JSONObject and is sent in its string form.
        request = new CustomJsonRequest<LaborUnionResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<LaborUnionResponse>() {
                    @Override
                    public void onResponse(LaborUnionResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            // 如果retCode为 9000则表示执行成功
                            String retMsg = response.getRetMsg();

                            // The constant-first comparison sends a null code to the error toast.
                            if ("9000".equals(retCode)) {
                                mState = response.getState();
                                mId = response.getId();
                                mIconUrl = response.getIconUrl();
                                if (StringUtil.isNotBlank(mIconUrl)) {
                                    UrlToImageFile.loadImageUrl(getActivity(), mIvLaborIcon, mIconUrl, R.drawable.ic_labor_union_img);
                                }
                                // "0" and a blank state show the join button and "2" shows the
                                // member panel. "1" keeps the join button but stores the record's
                                // name and ID for isSameRealInfo, and any other value leaves the
                                // views as they were.
                                if (StringUtil.isNotBlank(mState)) {
                                    if (mState.equals("0")) {
                                        isToJoinLabor(false);
                                    } else if (mState.equals("1")) {
                                        isToJoinLabor(false);
                                        mName = response.getName();
                                        mIdCard = response.getIdCard();
                                    } else if (mState.equals("2")) {
                                        isToJoinLabor(true);
                                        mName = response.getName();
                                        mIdCard = response.getIdCard();
                                    }
                                } else {
                                    isToJoinLabor(false);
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
     * 请求数据-退会
     */
    private void getQuitLaborRequest() {
        // The quit request identifies the record by mId from the last membership response.
        QuitLaborRequest request = new QuitLaborRequest(mId);
        LogUtil.d("request=" + request.toString());
        quitLaborRequest("https://mobapp.union.example/web_app/SmartUnionServlet", request);
        showProcessDialog(getString(R.string.wait));
    }

    private void quitLaborRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<QuitLaborResponse>() {
        }.getType();
        CustomJsonRequest<QuitLaborResponse> request = null;
        request = new CustomJsonRequest<QuitLaborResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<QuitLaborResponse>() {
                    @Override
                    public void onResponse(QuitLaborResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            // 如果retCode为 9000则表示执行成功
                            String retMsg = response.getRetMsg();

                            if ("9000".equals(retCode)) {
                                // On result "1", mState is set to "0" without re-querying, so the
                                // join button reappears and isSameRealInfo passes. Result "0"
                                // shows the server message, and any other value changes nothing
                                // visible.
                                String result = response.getResult();
                                if (StringUtil.isNotBlank(result)) {
                                    if (result.equals("0")) {
                                        showToast(retMsg);
                                    } else if (result.equals("1")) {
                                        mState = "0";
                                        isToJoinLabor(false);
                                    }
                                }
                            } else {
                                // A non-success code only shows the server message and leaves
                                // mState unchanged.
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
