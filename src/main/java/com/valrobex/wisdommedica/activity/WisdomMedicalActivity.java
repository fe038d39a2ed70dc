/*
 * Shows the smart-medical menu and sends each tap to an intro page, hospital scheduling,
 * appointment registration or report query. Registration and report query are gated in this order:
 * the global login state, then a user level check through determineUserLevel(1), then a session id
 * check before the target screen opens. A user who is not logged in gets the citizen-card login
 * screen, with extras naming which action started it. If the level check still fails after base
 * info is reloaded, the real-name authentication screen opens with the same action code.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.FunctionalBusinessIntroduceActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 智慧医疗（挂号服务、查看报告、医院排班）
 * 
 */
public class WisdomMedicalActivity extends BaseActivity {
    
    /** 预约挂号 */
    private final static int APPOINTMENT_REGISTER = 0;
    /** 查看报告 */
    private final static int REPORT_QUERY = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base activity is set up, and setContentView must come
        // before init because init looks up views in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_medical);
        init();
        // Records one analytics event each time this screen is created, with getActivity() as the
        // context.
        MobclickAgent.onEvent(getActivity(), UmengEventId.WM_UV);
    }
    
    /** 初始化界面 */
    private void init() {
        // All five clickable views found here use this activity as their listener, so onClick
        // tells them apart by view id.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        LinearLayout llAppointmentRegister = (LinearLayout) findViewById(R.id.ll_appointment_register);
        LinearLayout llReportQuery = (LinearLayout) findViewById(R.id.ll_report_query);
        LinearLayout llHospitalScheduling = (LinearLayout) findViewById(R.id.ll_hospital_scheduling);
        
        tvTitle.setText(R.string.wise_medical);
        tvAction.setText(R.string.introduce);
        
        tvAction.setOnClickListener(this);
        llTitleBack.setOnClickListener(this);
        llAppointmentRegister.setOnClickListener(this);
        llReportQuery.setOnClickListener(this);
        llHospitalScheduling.setOnClickListener(this);
    }
    
    @Override
    protected Activity getActivity() {
        return this;
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is made up front and filled only by the branch that needs it; the back branch
        // and the logged-in branches leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;
        case R.id.tv_action://功能介绍
            intent.setClass(getActivity(), FunctionalBusinessIntroduceActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_appointment_register://预约挂号
            // Login is checked first; only a logged-in user reaches the level and session checks
            // inside appointmentRegister.
            if (UserSaveDataGlobal.getLoginState()) {
                appointmentRegister();
            } else {
                intent.setClass(getActivity(), CitizenCardLoginActivity.class);//未登录时先登录再进行操作
                // Both gated actions send the same userSystem value, but activityType differs: 20
                // here for registration and 21 for report query. These are the same codes later
                // passed to the real-name screen.
                intent.putExtra("userSystem", "0020");
                intent.putExtra("activityType", 20);
                startActivity(intent);
            }
            break;
        case R.id.ll_report_query://报告查询
            if (UserSaveDataGlobal.getLoginState()) {
                reportQuery();
            } else {
                intent.setClass(getActivity(), CitizenCardLoginActivity.class);//未登录时先登录再进行操作
                intent.putExtra("userSystem", "0020");
                intent.putExtra("activityType", 21);
                startActivity(intent);
            }
            break;
        case R.id.ll_hospital_scheduling://医院排班
            // Hospital scheduling needs no login and opens directly.
            intent.setClass(getActivity(), HospitalSitesActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /** 预约挂号 */
    private void appointmentRegister() {
        // Three outcomes: the level passes and a session exists, so registration opens at once;
        // the level passes but the session id is "0", so a session is requested and registration
        // opens from its callback; or the level fails, so base info is reloaded and the check is
        // repeated in the callback.
        Intent intent = new Intent();
        if (determineUserLevel(1)) {
            /*智慧医疗API登录*/
            if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                    
                    @Override
                    public void onSessionChange() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                startActivity(intent);
            }
        } else {
            /*等级为小于实名认证*/
            getUserBaseInfo(new OnUserLevelGetListener() {
                
                @Override
                public void getLevelSuccess() {
                    if (determineUserLevel(1)) {
                        /*智慧医疗API登录*/
                        if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                            getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                
                                @Override
                                public void onSessionChange() {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // The level is still too low after the refresh, so the user is sent to
                        // real-name authentication with activityType 20, the registration code.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RealNameAuthenticationActivity.class);
                        intent.putExtra("activityType", 20);
                        startActivity(intent);
                    }
                }
            });
        }
    }
    
    /** 报告查询 */
    private void reportQuery() {
        // Follows the same flow as appointmentRegister, but the target is ReportQueryActivity and
        // code 21 is passed when authentication is needed.
        Intent intent = new Intent();
        if (determineUserLevel(1)) {
            /*智慧医疗API登录*/
            if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                    
                    @Override
                    public void onSessionChange() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReportQueryActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                intent.setClass(getActivity(), ReportQueryActivity.class);
                startActivity(intent);
            }
        } else {
            // Reloads base info and runs determineUserLevel(1) again in the callback before
            // choosing between the report screen and authentication.
            getUserBaseInfo(new OnUserLevelGetListener() {
                
                @Override
                public void getLevelSuccess() {
                    /*等级为小于实名认证*/
                    if (determineUserLevel(1)) {
                        /*智慧医疗API登录*/
                        if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                            getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                
                                @Override
                                public void onSessionChange() {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), ReportQueryActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ReportQueryActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // The level is still too low after the refresh; 21 marks the report query
                        // action for the authentication screen.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RealNameAuthenticationActivity.class);
                        intent.putExtra("activityType", 21);
                        startActivity(intent);
                    }
                }
            });
        }
    }
    
}
