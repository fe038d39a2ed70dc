/*
 * Shows the personal-center tab: a header whose button text, masked phone, certification icon,
 * balance and card count follow the stored user level, plus entries that open account, card, bill,
 * QR code, social-insurance, security and settings screens (the QR and bills entries start
 * hidden). Each onResume calls updateView, which paints the header from UserSaveDataGlobal and,
 * when logged in, posts a user-info request whose reply rewrites the balance, card count and
 * cached cards and saves several flags globally. Entries that need login or a higher level start
 * the login or real-name screen for a result; onActivityResult records the code in mRequestCode,
 * raises mIsActivityResult, and either continues the original action at once or leaves it to the
 * next user-info reply. A receiver registered in onCreateView and removed in onDestroy resets the
 * header to the logged-out look. Three POST requests (user info, net id, base level) go through
 * the shared request queue under mRequestTag.
 */
package com.valrobex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.homeversion.GetNetIdRequest;
import com.valrobex.net.bean.request.homeversion.GetUserInfoRequest;
import com.valrobex.net.bean.response.homeversion.GetNetIdResponse;
import com.valrobex.net.bean.response.homeversion.GetUserInfoResponse;
import com.valrobex.personalcenter.activity.MyAccountActivity;
import com.valrobex.personalcenter.activity.MyBillsActivity;
import com.valrobex.personalcenter.activity.PersonalCardsActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.personalcenter.activity.SecurityCenterActivity;
import com.valrobex.personalcenter.activity.SettingActivity;
import com.valrobex.personalcenter.activity.UserinfoActivity;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.receiver.UpdateViewReceiver;
import com.valrobex.scancodepay.activity.MyQRCodeActivity;
import com.valrobex.scancodepay.been.TxnTokenCodeBean;
import com.valrobex.socialinsurance.activity.SocialInsuranceQueryActivity;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.VolleyUtil;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements OnClickListener {
    private Button mBtnLogin; // 登录按钮
    private TextView mTvPhoneNumber; // 电话号码
    private ImageView mIvAttestation; // 认证图标
    private TextView mTvBalance; // 余额
    private LinearLayout mLllBalance; // 余额布局
    private LinearLayout mLlSocialInsuranceQuery; // 社保查询
    private LinearLayout mLlMyCard; // 我的卡
    private LinearLayout mLlMyBills; // 我的账单
    private LinearLayout mLlSecurityCenter; //安全中心
    private TextView mTvCardsNumber; // 卡数量
    private LinearLayout mLlSet;  // 设置

    /**
     * Card list from the latest successful user-info reply; null until one arrives. It is passed
     * to the cards and account screens through a Serializable cast, so the runtime list must be
     * serializable.
     */
    private List<Card> mCards;
    /**
     * Request code of the last RESULT_OK activity result; the user-info reply reads it, where 3
     * opens the cards screen and 110 the social-insurance query.
     */
    private int mRequestCode;

    /**
     * Entry that started the social-insurance, bills or QR flow (110, 92 or 91), recorded before a
     * login so that a result for request code 1004 knows which screen to open afterwards.
     */
    private int mFromModule;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated, wired and counted in
     * analytics once per fragment instance.
     */
    private View mView;
    /**
     * Gates the social-insurance, balance, bills and QR entries: when canClick reports false, the
     * click returns before any request or screen is started.
     */
    private OneClickController mOneClick = new OneClickController();

    /**
     * Set by onActivityResult on RESULT_OK and cleared by any non-null user-info reply or by
     * onErrorResponseSupplemental; while set, the next successful user-info reply may start a
     * follow-up screen chosen by mRequestCode.
     */
    private boolean mIsActivityResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("onCreateView+PersonalCenterFragment");

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_personal_center, container, false);

            initResource(getActivity());
            initView(mView);
            MobclickAgent.onEvent(getActivity(), UmengEventId.PC_UV);
        }


        // A view can have only one parent, and the returned view is added to the new container, so
        // the cached view is first removed from the parent it had under an earlier container.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        // Registration happens each time the view is handed out; the matching unregister is in
        // onDestroy.
        registerBoradcastReceiver();
        return mView;
    }

    /**
     * Runs each time the tab returns to the foreground, including after the login and real-name
     * screens started for a result, so the header is repainted and, when logged in, user info is
     * fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets mNeedToCheckPayPwd, which only the QR entry sets to true, so it does not carry
        // over past a return to this tab.
        mNeedToCheckPayPwd = false;

        // The cast requires the host to be MainActivity, otherwise a ClassCastException is thrown;
        // the version check runs only while MainActivity.sHasCheckedVersion is false.
        if (!MainActivity.sHasCheckedVersion) {
            ((MainActivity) getActivity()).checkVersionRequest();
        }

        updateView();
    }

    /**
     * Paints the header from the stored level right away; the user-info request it may start fills
     * the balance and card count later, when its reply arrives. Level 0 shows the login prompt and
     * clears balance and card count, level 1 shows the masked phone and the not-certified label
     * with a placeholder balance, and level 2, 3 or any other value show the saved name, phone and
     * certification icon and leave balance and count to the reply.
     */
    public void updateView() {
        if (UserSaveDataGlobal.getLoginState()) {
            // 发送获取用户信息请求
            getUserInfoRequestData();
        }

        // Level 0 is the logged-out look; the broadcast receiver applies the same reset.
        if (UserSaveDataGlobal.getUserLevel() == 0) {
            mBtnLogin.setText(R.string.login);
            mTvPhoneNumber.setVisibility(View.GONE);
            mIvAttestation.setVisibility(View.INVISIBLE);
            mTvCardsNumber.setText("");
            mTvBalance.setText("- -");
        } else if (1 == UserSaveDataGlobal.getUserLevel()) {
            // 未实名认证
            mBtnLogin.setText(R.string.no_authentication);
            mTvPhoneNumber.setVisibility(View.VISIBLE);
            // The stored mobile is displayed through StringUtil.hiddenPhoneNum rather than as
            // saved.
            mTvPhoneNumber.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
            mIvAttestation.setVisibility(View.INVISIBLE);
            mTvBalance.setText("- -");
        } else if (2 == UserSaveDataGlobal.getUserLevel()) {
            // 已实名认证
            mBtnLogin.setText(UserSaveDataGlobal.getName());
            mTvPhoneNumber.setVisibility(View.VISIBLE);
            mTvPhoneNumber.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
            mIvAttestation.setVisibility(View.VISIBLE);

        } else if (3 == UserSaveDataGlobal.getUserLevel()) {
            mBtnLogin.setText(UserSaveDataGlobal.getName());
            mTvPhoneNumber.setVisibility(View.VISIBLE);
            mTvPhoneNumber.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
            mIvAttestation.setVisibility(View.VISIBLE);
        }else {
            mBtnLogin.setText(UserSaveDataGlobal.getName());
            mTvPhoneNumber.setVisibility(View.VISIBLE);
            mTvPhoneNumber.setText(StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile()));
            mIvAttestation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化组件
     * @param contentView
     */
    private void initView(View contentView) {
        // Looks up and wires every view the fragment later touches; it must run before updateView,
        // which dereferences these fields, and onCreateView calls it before the view is returned
        // and onResume runs. The title back area is hidden, and the QR and bills entries get
        // listeners but start as GONE.
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) contentView.findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.personal_center);
        llTitleBack.setVisibility(View.GONE);

        mBtnLogin = (Button) contentView.findViewById(R.id.btn_login);
        mTvPhoneNumber = (TextView) contentView.findViewById(R.id.tv_phone_number);
        mIvAttestation = (ImageView) contentView.findViewById(R.id.iv_attestation);
        mTvBalance = (TextView) contentView.findViewById(R.id.tv_balance);
        mLllBalance = (LinearLayout) contentView.findViewById(R.id.ll_balance);
        mLlSocialInsuranceQuery = (LinearLayout) contentView.findViewById(R.id.ll_social_insurance_query);
        mLlMyCard = (LinearLayout) contentView.findViewById(R.id.ll_my_card);
        mTvCardsNumber = (TextView) contentView.findViewById(R.id.tv_cards_number);
        LinearLayout mMyQrCode = (LinearLayout) contentView.findViewById(R.id.ll_my_qr_code);
        mMyQrCode.setOnClickListener(this);
        mMyQrCode.setVisibility(View.GONE);
        mLlMyBills = (LinearLayout) contentView.findViewById(R.id.ll_my_bills);
        mLlMyBills.setOnClickListener(this);
        mLlMyBills.setVisibility(View.GONE);
		mLlSecurityCenter = (LinearLayout) contentView.findViewById(R.id.ll_security_center);
        mLlSet = (LinearLayout) contentView.findViewById(R.id.ll_set);
        mBtnLogin.setOnClickListener(this);
        mLllBalance.setOnClickListener(this);
        mLlSocialInsuranceQuery.setOnClickListener(this);
        mLlMyCard.setOnClickListener(this);
        mLlSecurityCenter.setOnClickListener(this);
        mLlSet.setOnClickListener(this);
    }

    // 用于接收反馈信息广播接收器
    private UpdateViewReceiver mBroadcastReceiver = new UpdateViewReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update action registered below is handled; it restores the level 0 header
            // of updateView and closes any open progress dialog, without changing the stored user
            // data.
            if (intent.getAction().equals("com.valrobex.updateview")) { // 得到广播消息，更新ui

                dismissProcessDialog();

                mBtnLogin.setText(R.string.login);
                mTvPhoneNumber.setVisibility(View.GONE);
                mIvAttestation.setVisibility(View.INVISIBLE);
                mTvCardsNumber.setText("");
                mTvBalance.setText("- -");
            }

        }
    };

    // 注册广播接收器
    public void registerBoradcastReceiver() {
        // Registers on the activity context, so removal must go through the same activity, which
        // unregisterBoradcastReceiver does.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.valrobex.updateview");

        // 注册广播
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    // 取消广播接收器
    public void unregisterBoradcastReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow a registerBoradcastReceiver call on the same activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the host.
        unregisterBoradcastReceiver();
        super.onDestroy();
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        // A failed request clears the pending follow-up flag, so a later successful user-info
        // reply does not open a screen for an old activity result.
        mIsActivityResult = false;
    }

    /**
     * Dispatches on the clicked view id. Each entry checks login state or level itself, then opens
     * the target screen, starts login or real-name authentication for a result that
     * onActivityResult continues, or refreshes the level from the server first.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                // Logged out: login starts with request code 100, which onActivityResult has no
                // branch for; the onResume that follows repaints the header.
                if (!UserSaveDataGlobal.getLoginState()) { // 用户未登錄
                    intent.setClass(getActivity(), CitizenCardLoginActivity.class);
                    intent.putExtra("activityType", 100);
                    intent.putExtra("userSystem", "001001");
                    startActivityForResult(intent, 100);
                } else {
                    // Level 1 goes to real-name authentication; other levels open the user-info
                    // screen only when determineUserLevel(1) returns true.
                    if (1 == UserSaveDataGlobal.getUserLevel()) {
                        // 未实名认证
                        intent.setClass(getActivity(), RealNameAuthenticationActivity.class);
                        intent.putExtra("activityType", 100);
                        startActivity(intent);
                    } else if (determineUserLevel(1)){
                        intent.setClass(getActivity(), UserinfoActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.ll_social_insurance_query:

                if (!mOneClick.canClick()) {
                    return;
                }

                // Recorded before the login check so that, after the login below returns with
                // request code 1004, onActivityResult reopens the social-insurance query.
                mFromModule = 110;

                if (UserSaveDataGlobal.getLoginState()) {
                    mNeedToCheckPayPwd = false;
                    // The query screen opens only when upgradeToLv3 returns false; a true result
                    // opens nothing here.
                    if (!upgradeToLv3()) {
                        intent.setClass(getActivity(), SocialInsuranceQueryActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("activityType", 80);
                    in.putExtra("userSystem", "0033");
                    startActivityForResult(in, 1004);
                }
                break;
            case R.id.ll_balance:
                if (!mOneClick.canClick()) {
                    return;
                }

                // The analytics event is counted for every accepted tap, logged in or not.
                MobclickAgent.onEvent(getActivity(), UmengEventId.PC_ACCOUNT_BALANCE_COUNT);

                if (!UserSaveDataGlobal.getLoginState()) { // 用户未登录
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("userSystem", "001002");
                    // Request code 93 makes onActivityResult call goToBalance after a successful
                    // login.
                    startActivityForResult(in, 93);
                } else {
                    goToBalance();
                }
                break;
            case R.id.ll_my_card:
                mNeedToCheckPayPwd = false;
                // Level 2 or more opens the cards screen at once with the cached mCards; level 0
                // opens login without waiting for a result.
                if (UserSaveDataGlobal.getUserLevel() >= 2) {
                    // 已经完成实名认证
                    intent.setClass(getActivity(), PersonalCardsActivity.class);
                    intent.putExtra("cards", (Serializable) mCards);
                    startActivity(intent);
                } else if (UserSaveDataGlobal.getUserLevel() == 0) {
                    // 未登录，跳转到登录界面
                    intent.setClass(getActivity(), CitizenCardLoginActivity.class);
                    intent.putExtra("userSystem", "001003");
                    startActivity(intent);
                } else if (UserSaveDataGlobal.getUserLevel() <= 1) {
                    getUserBaseInfo(new PersonalCenterFragment.OnUserLevelGetListener() {
                        @Override
                        public void getLevelSuccess() {
                            // Rechecks the level the reply has just stored: still 1 or below shows
                            // the certification prompt, anything higher opens the cards screen.
                            if (UserSaveDataGlobal.getUserLevel() <= 1) {
                                mShowDlgObj.showInfoDialogConfirmOrCancelSetButtonText(
                                        getString(R.string.tip),
                                        getString(R.string.real_name_message),
                                        getString(R.string.go_for_certification),
                                        getString(R.string.no_certification),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent in = new Intent(getActivity(),
                                                        RealNameAuthenticationActivity.class);
                                                in.putExtra("userSystem", "001003");
                                                in.putExtra("activityType", 30);
                                                // On success, request code 3 lands in mRequestCode;
                                                // the user-info reply started by the following
                                                // onResume then opens the cards screen with the
                                                // fresh list.
                                                startActivityForResult(in, 3);
                                                mShowDlgObj.dismiss();
                                            }
                                        }, new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mShowDlgObj.dismiss();
                                            }
                                        }
                                );
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), PersonalCardsActivity.class);
                                intent.putExtra("cards", (Serializable) mCards);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.ll_my_bills:

                if (!mOneClick.canClick()) {
                    return;
                }

                mNeedToCheckPayPwd = false;

                // 92 serves as both mFromModule and the login request code; onActivityResult
                // handles 92 directly by refreshing user info and then opening the bills screen.
                mFromModule = 92;
                if (!UserSaveDataGlobal.getLoginState()) { // 用户未登录
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("userSystem", "001002");
                    startActivityForResult(in, 92);
                } else {
                    if (!upgradeToLv3()) {
                        intent.setClass(getActivity(), MyBillsActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_my_qr_code: // 我的二维码
                if (!mOneClick.canClick()) {
                    return;
                }

                // Only this entry sets mNeedToCheckPayPwd to true; onResume and the other entries
                // set it back to false.
                mNeedToCheckPayPwd = true;

                mFromModule = 91;
                if (!UserSaveDataGlobal.getLoginState()) { // 用户未登录
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("userSystem", "001005");
                    startActivityForResult(in, 91);
                } else {
                    if (!upgradeToLv3()) {
                        getPersonalPayCode();
                    }
                }

                break;
            case R.id.ll_security_center:
                if (UserSaveDataGlobal.getLoginState()) {
                    intent.setClass(getActivity(), SecurityCenterActivity.class);
                    startActivity(intent);
                } else {
                    // Logged out: skipByUserLevel is handed the activity and this entry's code
                    // string instead of a login being started here, and the toast follows.
                    skipByUserLevel(getActivity(), "001004");
                    showToast(getString(R.string.please_login));
                }
                break;
            case R.id.ll_set:
                // Settings opens with no login or level check.
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * 跳转到账户余额的方法
     */
    private void goToBalance() {
        // Cancels every request pending under mRequestTag, such as the user-info refresh from
        // onResume, so their listeners do not fire while the balance flow runs.
        VolleyUtil.getInstance(getActivity().getApplication()).cancelPendingRequests(mRequestTag);
        // Level 2 or more needs a known net id: a stored value of 0 or an empty string triggers
        // getUserNetId, whose success opens the account screen instead.
        if (UserSaveDataGlobal.getUserLevel() >= 2) { // 已经完成实名认证
            if (!UserSaveDataGlobal.getNetid().equals("0") && !"".equals(UserSaveDataGlobal.getNetid())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyAccountActivity.class);
                // The balance extra is the text currently shown, either the formatted amount or
                // the - - placeholder, not a fresh server value.
                intent.putExtra("balance", mTvBalance.getText());
                intent.putExtra("cards", (Serializable) mCards);
                startActivity(intent);
            } else {
                getUserNetId();
            }
        } else if (UserSaveDataGlobal.getUserLevel() == 1) { //跳转到实名认证界面
            getUserBaseInfo(new PersonalCenterFragment.OnUserLevelGetListener() {
                @Override
                public void getLevelSuccess() {
                    if (UserSaveDataGlobal.getUserLevel() <= 1) {
                        mShowDlgObj.showInfoDialogConfirmOrCancelSetButtonText(
                                getString(R.string.tip),
                                getString(R.string.real_name_message),
                                getString(R.string.go_for_certification),
                                getString(R.string.no_certification),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                                        in.putExtra("userSystem", "0012");
                                        in.putExtra("activityType", 30);
                                        // Request code 1 has no branch in onActivityResult; it
                                        // only updates mRequestCode and mIsActivityResult.
                                        startActivityForResult(in, 1);
                                        mShowDlgObj.dismiss();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mShowDlgObj.dismiss();
                                    }
                                }
                        );
                    } else if (UserSaveDataGlobal.getUserLevel() >= 2) {
                        if (!UserSaveDataGlobal.getNetid().equals("0") && !"".equals(UserSaveDataGlobal.getNetid())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyAccountActivity.class);
                            intent.putExtra("balance", mTvBalance.getText());
                            intent.putExtra("cards", (Serializable) mCards);
                            startActivity(intent);
                        } else {
                            getUserNetId();
                        }
                    }
                }
            });

        }
    }

    /**
     * Acts only on RESULT_OK, so canceled results leave both flags untouched. It stores the
     * request code and raises mIsActivityResult for the next user-info reply, then resumes the
     * flow that started the child screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            mIsActivityResult = true;
            mRequestCode = requestCode;

            // 91 is the QR login: the pay code is requested unless upgradeToLv3 returns true.
            if (requestCode == 91) {
                if (!upgradeToLv3()) {
                    getPersonalPayCode();
                }
            } else if (requestCode == 92) { // 我的帐单
                // The bills screen opens from the afterUpgrade callback passed to the callback
                // overload of getUserInfoRequestData, not immediately.
                getUserInfoRequestData(new OnUserInfoGetted() {
                    @Override
                    public void afterUpgrade() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MyBillsActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (requestCode == 93) {
                goToBalance();
            } else if (requestCode == 1004) {

                //登录成功后，根据跳转来源进行后续操作
                if (mFromModule == 92) {
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyBillsActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (mFromModule == 91) {
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            getPersonalPayCode();
                        }
                    });
                } else if (mFromModule == 110) {
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            Intent intent = new Intent(getActivity(), SocialInsuranceQueryActivity.class);
                            startActivity(intent);
                        }
                    });
                }

            }

        }
    }

    /**
     * Requests a pay code of kind QR02 through the listener overload and opens MyQRCodeActivity
     * with the returned string under the bitmap extra; null content opens nothing, and the list
     * callback is left empty.
     */
    private void getPersonalPayCode() {
        getPersonalPayCode("QR02", new PersonalPayCodeListener() {
            @Override
            public void personalPayCode(String content) {
                if (content != null) {
                    Intent intent = new Intent(getActivity(), MyQRCodeActivity.class);
                    intent.putExtra("bitmap", content);
                    startActivity(intent);
                }
            }

            @Override
            public void personalPayCodeList(List<TxnTokenCodeBean> contentList) {

            }
        });
    }

    /**
     * 获取用户信息 与 跟服务器判断用户状态是否是这个等级是实名认证等级
     */
    private void getUserInfoRequestData() {

        // Without a network only a toast appears, and the header keeps the values updateView
        // painted from storage.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            UserInfoRequest userInfo = new UserInfoRequest();
            // The progress dialog is shown after the request is queued; the reply listener closes
            // it as its first step.
            userInfoRequest("https://app.example/web/AppServlet3_4", userInfo);

            showProcessDialog(getString(R.string.wait));
        }
    }

    /**
     * 得到用户信息
     *
     * @param url
     * @param jsonObject
     */
    private void userInfoRequest(String url, JSONObject jsonObject) {

        // Posts the JSON body and passes the type captured by the anonymous TypeToken subclass so
        // the reply comes back as UserInfoResponse; failures go to the shared errorListener, and
        // the mRequestTag tag lets goToBalance cancel the request.
        Type type = new TypeToken<UserInfoResponse>() {
        }.getType();
        final CustomJsonRequest<UserInfoResponse> request = new CustomJsonRequest<UserInfoResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<UserInfoResponse>() {
                    @Override
                    public void onResponse(UserInfoResponse response) {
                        // 关闭进度条对话框
                        dismissProcessDialog();
                        // A null reply only shows a toast and leaves mIsActivityResult set.
                        if (response == null) { // 如果msg为空，提示系统异常
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // 9000 is the only code treated as success; any other code shows
                            // retMsg as a toast.
                            if ("9000".equals(retCode)) {//请求成功
                                String cardNumber;
                                int authenticationCardNum = 0;
                                // Each flag is saved only when non-blank, so a missing field keeps
                                // the value stored earlier.
                                String hasPayPwd = response.getPwdSet();
                                if (StringUtil.isNotBlank(hasPayPwd)) {
                                    UserSaveDataGlobal.setHasPayPwd(hasPayPwd);
                                }

                                String hasMainAccount = response.getNetUserForSfzCheck();
                                if (StringUtil.isNotBlank(hasMainAccount)) {
                                    UserSaveDataGlobal.setHasMainAccount(hasMainAccount);
                                }

                                String certificationFlag = response.getCertificationFlag();
                                if (StringUtil.isNotBlank(certificationFlag)) {
                                    UserSaveDataGlobal.setCertificationFlag(certificationFlag);
                                }

                                cardNumber = response.getNum();

                                if (StringUtil.isNotBlank(cardNumber)) {
                                    // num seeds the card count, 0 when blank; Integer.parseInt
                                    // throws NumberFormatException on a non-numeric value.
                                    authenticationCardNum = Integer.parseInt(cardNumber);
                                }

                                String totalAmount = response.getTotalAmount();
                                // The balance appears only for level 2 or more with a non-blank
                                // total, passed through StringUtil.changeF2Y and the amount_unit
                                // format string; every other case shows the - - placeholder.
                                if (StringUtil.isNotBlank(totalAmount) && UserSaveDataGlobal.getUserLevel() >= 2) {
                                    mTvBalance.setText(String.format(getString(R.string.amount_unit), StringUtil.changeF2Y(totalAmount)));
                                } else {
                                    mTvBalance.setText("- -");
                                }

                                mCards = response.getCards();
                                if (mCards != null && mCards.size() > 0) {
                                    // Each type 02 card's number is saved as the citizen card
                                    // number, and each type 04 or 05 card takes one off the count.
                                    // Example: num 3 with one 04 and one 05 card leaves 1.
                                    for (Card card : mCards) {
                                        String cardType = card.getCard_type();
                                        if ("02".equals(cardType)) {
                                            // 市民卡
                                            UserSaveDataGlobal.setUserCitizenCardNo(card.getCard_no());

                                        } else if ("04".equals(cardType) || "05".equals(cardType)) {
                                            authenticationCardNum--;
                                        }
                                    }
                                }

                                // The list is saved even when null or empty, replacing the stored
                                // one.
                                UserSaveDataGlobal.setUserCardList(mCards);

                                if (StringUtil.isNotBlank(hasPayPwd)) {
                                    UserSaveDataGlobal.setHasPayPwd(hasPayPwd);
                                }

                                if (StringUtil.isNotBlank(hasMainAccount)) {
                                    UserSaveDataGlobal.setHasMainAccount(hasMainAccount);
                                }

                                if (StringUtil.isNotBlank(certificationFlag)) {
                                    UserSaveDataGlobal.setCertificationFlag(certificationFlag);
                                }

                                // A negative count is clamped to 0 and the saved citizen card
                                // number cleared. Example: a blank num gives 0, a single 05 card
                                // brings it to -1, and 0 is displayed.
                                if (authenticationCardNum < 0) {
                                    authenticationCardNum = 0;
                                    UserSaveDataGlobal.setUserCitizenCardNo("");
                                }

                                mTvCardsNumber.setText("" + authenticationCardNum);

                                // Follow-up after a successful activity result: 3 opens the cards
                                // screen with the fresh list, and 110 reopens the social-insurance
                                // query when still logged in and upgradeToLv3 returns false; any
                                // other code does nothing here.
                                if (mIsActivityResult) {
                                    if (mRequestCode == 3) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), PersonalCardsActivity.class);
                                        intent.putExtra("cards", (Serializable) mCards);
                                        startActivity(intent);
                                    } else if (mRequestCode == 110) {
                                        if (UserSaveDataGlobal.getLoginState()) {
                                            if (!upgradeToLv3()) {
                                                Intent intent = new Intent(getActivity(), SocialInsuranceQueryActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }

                            } else {
                                showToast(retMsg);
                            }
                            // Cleared after any non-null reply, successful or not, so a follow-up
                            // runs at most once per activity result.
                            mIsActivityResult = false;
                        }
                    }
                }, errorListener, mRequestTag);

        // 进行请求
        requestQueue.add(request);
    }

    /**
     * 获取用户netId
     */
    private void getUserNetId() {

        // The request is built from the stored level and queued before the progress dialog is
        // shown; the reply listener dismisses it.
        GetNetIdRequest request = new GetNetIdRequest(UserSaveDataGlobal.getUserLevel());
        getUserNetId("https://app.example/web/AppServlet3_4", request);

        LogUtil.d("requestJson=" + request.toString());

        // 显示进度条对话框
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 获取用户netid数据
     *
     * @param url
     * @param jsonObject
     */
    private void getUserNetId(String url, JSONObject jsonObject) {

        // On 9000 the net id is saved and handed to setJPushAlias before the account screen opens
        // with the displayed balance text and the cached cards; any other code only shows retMsg,
        // and a null reply shows a system error toast.
        Type type = new TypeToken<GetNetIdResponse>() {
        }.getType();
        final CustomJsonRequest<GetNetIdResponse> request = new CustomJsonRequest<GetNetIdResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<GetNetIdResponse>() {
                    @Override
                    public void onResponse(GetNetIdResponse response) {
                        dismissProcessDialog();
                        if (response == null) { // 如果msg为空，提示系统异常
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                //请求成功
                                UserSaveDataGlobal.setNetid(response.getNetId());

                                // Reads the net id back from storage, so the alias uses the value
                                // just saved.
                                setJPushAlias(getActivity(), UserSaveDataGlobal.getNetid());
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyAccountActivity.class);

                                intent.putExtra("balance", mTvBalance.getText());
                                intent.putExtra("cards", (Serializable) mCards);
                                startActivity(intent);
                            } else {
                                showToast(retMsg);
                            }

                        }
                    }
                }, errorListener, mRequestTag);

        // 进行请求
        requestQueue.add(request);
    }

    /**
     * 执行完操作的监听接口
     */
    public interface OnNetIdGetListener {
        public void getNetIdSuccess();
    }

    /**
     * Sends the base user-info request and logs its JSON; no progress dialog is shown here, and
     * the listener runs only after a 9000 reply.
     */
    protected void getUserBaseInfo(OnUserLevelGetListener levelGetListener) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        getUserBaseInfo("https://app.example/web/AppServlet3_4", request, levelGetListener);

        LogUtil.d("requestJson=" + request.toString());
    }

    /**
     * Same POST pattern as the other requests, parsing the reply into GetUserInfoResponse under
     * mRequestTag with the shared errorListener.
     */
    private void getUserBaseInfo(String url, JSONObject jsonObject, final OnUserLevelGetListener levelGetListener) {

        Type type = new TypeToken<GetUserInfoResponse>() {
        }.getType();
        final CustomJsonRequest<GetUserInfoResponse> request = new CustomJsonRequest<GetUserInfoResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<GetUserInfoResponse>() {
                    @Override
                    public void onResponse(GetUserInfoResponse response) {
                        dismissProcessDialog();
                        if (response == null) { // 如果msg为空，提示系统异常
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                //请求成功

                                String userLevel = response.getUserLevel();
                                String userName = response.getName();
                                String idNo = response.getIdNo();

                                if (StringUtil.isNotBlank(userLevel)) {
                                    // Level, name and id number are each stored only when
                                    // non-blank; Integer.valueOf throws NumberFormatException on a
                                    // non-numeric level.
                                    UserSaveDataGlobal.setUserLevel(Integer.valueOf(userLevel));
                                }

                                if (StringUtil.isNotBlank(userName)) {
                                    UserSaveDataGlobal.setName(userName);
                                }

                                if (StringUtil.isNotBlank(idNo)) {
                                    UserSaveDataGlobal.setIdNo(idNo);
                                }

                                // The listener runs after the level is stored, so its recheck
                                // through UserSaveDataGlobal.getUserLevel sees the server value; a
                                // null reply or another code never calls it.
                                if (levelGetListener != null) {
                                    levelGetListener.getLevelSuccess();
                                }

                            } else {
                                showToast(retMsg);
                            }
                        }

                    }
                }, errorListener, mRequestTag);

        // 进行请求
        requestQueue.add(request);
    }

    /**
     * 执行完操作的监听接口
     */
    public interface OnUserLevelGetListener {
        public void getLevelSuccess();
    }
}
