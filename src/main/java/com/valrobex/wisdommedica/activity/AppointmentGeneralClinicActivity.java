/*
 * Walks the user through a four-step general clinic booking: hospital, date, department, then
 * appointment slot. Each step posts a JSON request to the same servlet endpoint with a different
 * API method name and the current session id. The step fills its backing list and opens a
 * drop-down popup of labels built from that list. Before a step is fetched, selectExamine checks
 * that every earlier row no longer shows the R.string.select placeholder. Picking an item stores
 * its index, resets the later rows to the placeholder and keeps the next button disabled until a
 * slot is chosen. The next button then passes the four labels plus the hospital id and slot fields
 * to the confirm screen.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.wisdommedica.bean.Hospital;
import com.valrobex.wisdommedica.bean.HospitalDate;
import com.valrobex.wisdommedica.bean.HospitalOffice;
import com.valrobex.wisdommedica.bean.HospitalSchedule;
import com.valrobex.wisdommedica.request.HospitalDatesQueryRequest;
import com.valrobex.wisdommedica.request.HospitalGeneralScheduleRequest;
import com.valrobex.wisdommedica.request.HospitalOfficeRequest;
import com.valrobex.wisdommedica.request.HospitalSitesQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalQueryResponse;
import com.valrobex.wisdommedica.response.HospitalScheduleQueryResponse;
import com.valrobex.wisdommedica.response.HospitalSitesQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 普通门诊预约挂号
public class AppointmentGeneralClinicActivity extends BaseActivity {
    /**
     * These four TextViews show the chosen labels and also act as step state. selectExamine
     * compares their text with the R.string.select placeholder to decide whether a step has been
     * completed.
     */
    private TextView mTtvHospital, mTvDate, mTvAdministrative0ffice, mTvSeeDoctor;
    private Button mBtnNext;
    private FrameLayout mFlTitle;
    /**
     * Holds the most recently created popup so that onDestroy can dismiss it. Each selectData call
     * replaces it with a new instance.
     */
    private RightDropDownPopupWindow mRightDropDownPopupWindow;
    /**
     * Each backing list is cleared and refilled only on a successful fetch. Row i of the popup
     * built from a list is item i of that list, so the position fields below index straight into
     * these lists.
     */
    private List<Hospital> mHospitalArr = new ArrayList<>(); // 医院数组
    private List<HospitalDate> mHospitalDateList = new ArrayList<>();//日期
    private List<HospitalOffice> mHospitalOfficeList = new ArrayList<>();//科室
    private List<HospitalSchedule> mHospitalScheduleList = new ArrayList<>();//号源
    /**
     * Each position starts at 0 and is written only in selectData's callback. A position is
     * meaningful only after its row has been picked at least once.
     */
    private int mHospitalPos, mHospitalDatePos, mHospitalOfficePos, mHospitalSchedulePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_appointment_general_clinic);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        LinearLayout llHospital = (LinearLayout) findViewById(R.id.ll_hospital);
        LinearLayout llDate = (LinearLayout) findViewById(R.id.ll_date);
        LinearLayout llAdministrativeOffice = (LinearLayout) findViewById(R.id.ll_administrative_office);
        LinearLayout llSeeDoctor = (LinearLayout) findViewById(R.id.ll_see_doctor);
        LinearLayout llRegisterKnow = (LinearLayout) findViewById(R.id.ll_register_konw);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTtvHospital = (TextView) findViewById(R.id.tv_hospital);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvAdministrative0ffice = (TextView) findViewById(R.id.tv_administrative_office);
        mTvSeeDoctor = (TextView) findViewById(R.id.tv_see_doctor);
        tvTitle.setText(R.string.general_clinic);
        // The activity is the single click listener for all rows and the button; onClick
        // dispatches on the view id.
        llTitleBack.setOnClickListener(this);
        llHospital.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llAdministrativeOffice.setOnClickListener(this);
        llSeeDoctor.setOnClickListener(this);
        llRegisterKnow.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Next starts out disabled and unselected. Only picking a slot enables it, so btn_next
        // can't fire before mHospitalScheduleList and mHospitalSchedulePos have been filled.
        setSelectedState(false);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        List<String> list = new ArrayList<String>();
        // The superclass handling runs before this class's switch on the view id.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                this.finish();
                break;
            case R.id.ll_hospital:
                // selectExamine(0) always returns true, because every one of its checks needs an
                // index above 0. The hospital list can therefore always be fetched.
                if (selectExamine(0)) {//选择医院
                    getHospitalsRequest();
                }
                break;
            case R.id.ll_date:
                if (selectExamine(1)) {//选择日期
                    getHospitalDateRequest();
                }
                break;
            case R.id.ll_administrative_office:
                if (selectExamine(2)) {//选择科室
                    getHospitalOfficeRequest();
                }
                break;
            case R.id.ll_see_doctor:
                // For index 3, the hospital, date and department rows are checked in that order.
                // The first one still showing the placeholder raises an alert, and the slot fetch
                // is skipped.
                if (selectExamine(3)) {//选择就诊号
                    getHospitalScheduleRequest();
                }
                break;
            case R.id.ll_register_konw:
                // The notice page opens in WebviewActivity, which receives its heading in the
                // "title" extra and the page address in "contents".
                intent.setClass(getApplicationContext(), WebviewActivity.class);
                intent.putExtra("title", getString(R.string.hint_appointment_register));
                intent.putExtra("contents", "https://mobile.example/web_app/resource/html5/yygh_yyxz/index.html");
                startActivity(intent);
                break;
            case R.id.btn_next:
                // The four labels are read from the TextViews, while the hospital id and slot
                // fields come from the backing lists at the stored positions. This relies on the
                // button being enabled only after a slot pick, which happens after all four lists
                // are loaded.
                intent.setClass(getActivity(), AppointmentRegisterAffirmActivity.class);
                intent.putExtra("hospital", mTtvHospital.getText().toString());
                intent.putExtra("date", mTvDate.getText().toString());
                intent.putExtra("administrative0ffice", mTvAdministrative0ffice.getText().toString());
                intent.putExtra("seedoctor", mTvSeeDoctor.getText().toString());
                intent.putExtra("hospital_id", mHospitalArr.get(mHospitalPos).getHospital_id());//id
                intent.putExtra("clinic_bc", mHospitalScheduleList.get(mHospitalSchedulePos).getClinic_bc());//全天上下午
                intent.putExtra("clinic_time", mHospitalScheduleList.get(mHospitalSchedulePos).getClinic_time());//分时
                startActivity(intent);
                break;
        }
    }

    //获取医院列表
    private void getHospitalsRequest() {
        // The site query is built with an empty string argument. The wrapper adds the API method
        // name and the session id taken from UserSaveDataGlobal.
        HospitalSitesQueryRequest hospitalSitesQueryRequest = new HospitalSitesQueryRequest("");
        WisdomMedicaBaseRequest wisdomMedicaBaseRequest = new WisdomMedicaBaseRequest("api.hzpt.hospital.list",
                hospitalSitesQueryRequest, UserSaveDataGlobal.getSessionid());
        final String url = "https://mobile.example/web_app/ZHYLServlet";
        // The request is enqueued before the progress dialog is shown; onResponse dismisses the
        // dialog as its first step. Network failures go to the inherited errorListener instead of
        // this listener.
        queryHospitalsRequest(url, wisdomMedicaBaseRequest);
        showProcessDialog(getString(R.string.wait));
    }

    private void queryHospitalsRequest(final String url, JSONObject jsonParams) {
        // The anonymous TypeToken subclass keeps the nested generic arguments at runtime, which a
        // class literal would erase. CustomJsonRequest can then build the full response type.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
        }.getType();
        // The body is the JSONObject's string form, sent by POST. mRequestTag and requestQueue are
        // superclass fields, so every request from this screen shares one tag.
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>(
                Request.Method.POST, url, jsonParams.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalSitesQueryResponse> response) {
                        // The dialog is dismissed first so it closes on every branch, including
                        // the null response and the early returns below.
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        // Only retCode "9000" reads return_params. "9101" starts the login flow,
                        // and any other code shows the server's retMsg.
                        if ("9000".equals(retCode)) {
                            HospitalSitesQueryResponse datas = response.getReturn_params();
                            // A missing payload or a missing array shows the server message and
                            // returns before the clear, so the previous mHospitalArr survives.
                            if (null == datas || null == datas.getArr()) {
                                showToast(retMsg);
                                return;
                            } else {
                                // Clear followed by addAll replaces the contents in place, so the
                                // field keeps the same list object across fetches.
                                mHospitalArr.clear();
                                mHospitalArr.addAll(datas.getArr());
                            }
                            if (null != mHospitalArr && mHospitalArr.size() > 0) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < mHospitalArr.size(); i++) {
                                    Hospital hospital = mHospitalArr.get(i);
                                    list.add(hospital.getHospital_name());
                                }
                                // Names are added in mHospitalArr order, so a popup position maps
                                // directly to a Hospital. Index 0 makes the callback reset the
                                // date, department and slot rows.
                                selectData("医院", list, mTtvHospital, 0, mHospitalPos);
                            } else {
                                showToast("暂无医院列表数据");
                            }
                        } else if ("9101".equals(retCode)) {
                            // 需要登录
                            invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                        } else {
                            showToast(retMsg);
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    //获取医院预约日期
    private void getHospitalDateRequest() {
        // Precondition: mHospitalArr holds a hospital at mHospitalPos. selectExamine(1) checks
        // only that the hospital label isn't the placeholder, and that label changes only through
        // a popup pick from a loaded list.
        HospitalDatesQueryRequest hospitalDatesQueryRequest = new HospitalDatesQueryRequest(mHospitalArr.get(mHospitalPos).getHospital_id());
        WisdomMedicaBaseRequest wisdomMedicaBaseRequest = new WisdomMedicaBaseRequest("api.appointment.date.list",
                hospitalDatesQueryRequest, UserSaveDataGlobal.getSessionid());
        final String url = "https://mobile.example/web_app/ZHYLServlet";
        queryHospitalDateRequest(url, wisdomMedicaBaseRequest);
        showProcessDialog(getString(R.string.wait));
    }

    private void queryHospitalDateRequest(final String url, JSONObject jsonParams) {
        // This is the same request pattern as the hospital list. Here the payload is a
        // HospitalQueryResponse wrapping a list of HospitalDate, read through getList rather than
        // getArr.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>() {
        }.getType();
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>(
                Request.Method.POST, url, jsonParams.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalDate>>> response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        if ("9000".equals(retCode)) {
                            HospitalQueryResponse<List<HospitalDate>> datas = response.getReturn_params();
                            // A missing payload or list keeps the old dates and shows the server
                            // message.
                            if (null == datas || null == datas.getList()) {
                                showToast(retMsg);
                                return;
                            } else {
                                mHospitalDateList.clear();
                                mHospitalDateList.addAll(datas.getList());
                            }
                            if (null != mHospitalDateList && mHospitalDateList.size() > 0) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < mHospitalDateList.size(); i++) {
                                    HospitalDate hospital = mHospitalDateList.get(i);
                                    // Each row label is the clinic date and the week value joined
                                    // by a single space, built in list order.
                                    list.add(hospital.getClinic_date() + " " + hospital.getWeek());
                                }
                                // Picking a date (index 1) resets the department and slot rows but
                                // keeps the hospital.
                                selectData("日期", list, mTvDate, 1, mHospitalDatePos);
                            } else {
                                showToast("暂无日期列表数据");
                            }
                        } else if ("9101".equals(retCode)) {
                            // 需要登录
                            invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                        } else {
                            showToast(retMsg);
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    //获取医院预约科室
    private void getHospitalOfficeRequest() {
        // The department query takes the chosen date, a fixed "1" and the hospital id, so both
        // earlier picks feed it.
        HospitalOfficeRequest hospitalOfficeRequest = new HospitalOfficeRequest(mHospitalDateList.get(mHospitalDatePos).getClinic_date(),
                "1", mHospitalArr.get(mHospitalPos).getHospital_id());
        WisdomMedicaBaseRequest wisdomMedicaBaseRequest = new WisdomMedicaBaseRequest("api.appointment.dept.list",
                hospitalOfficeRequest, UserSaveDataGlobal.getSessionid());
        final String url = "https://mobile.example/web_app/ZHYLServlet";
        queryHospitalOfficeRequest(url, wisdomMedicaBaseRequest);
        showProcessDialog(getString(R.string.wait));
    }

    private void queryHospitalOfficeRequest(final String url, JSONObject jsonParams) {
        // This has the same shape as the date query, but the list items are HospitalOffice.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>() {
        }.getType();
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>(
                Request.Method.POST, url, jsonParams.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<HospitalOffice>>> response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        if ("9000".equals(retCode)) {
                            HospitalQueryResponse<List<HospitalOffice>> datas = response.getReturn_params();
                            if (null == datas || null == datas.getList()) {
                                showToast(retMsg);
                                return;
                            } else {
                                mHospitalOfficeList.clear();
                                mHospitalOfficeList.addAll(datas.getList());
                            }
                            if (null != mHospitalOfficeList && mHospitalOfficeList.size() > 0) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < mHospitalOfficeList.size(); i++) {
                                    HospitalOffice hospital = mHospitalOfficeList.get(i);
                                    // Only the department name is shown in the popup; the matching
                                    // dept_code stays in mHospitalOfficeList for the slot query.
                                    list.add(hospital.getDept_name());
                                }
                                // Picking a department (index 2) resets only the slot row.
                                selectData("科室", list, mTvAdministrative0ffice, 2, mHospitalOfficePos);
                            } else {
                                showToast("暂无科室列表数据");
                            }
                        } else if ("9101".equals(retCode)) {
                            // 需要登录
                            invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                        } else {
                            showToast(retMsg);
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    //获取医院预约科室号源
    private void getHospitalScheduleRequest() {
        // The slot query sends the department code and name at mHospitalOfficePos plus the
        // hospital id. The chosen date is not part of this request.
        HospitalGeneralScheduleRequest hospitalScheduleRequest = new HospitalGeneralScheduleRequest(mHospitalOfficeList.get(mHospitalOfficePos).getDept_code(),
                mHospitalOfficeList.get(mHospitalOfficePos).getDept_name(), mHospitalArr.get(mHospitalPos).getHospital_id());
        WisdomMedicaBaseRequest wisdomMedicaBaseRequest = new WisdomMedicaBaseRequest("api.appointment.department.schedule.new",
                hospitalScheduleRequest, UserSaveDataGlobal.getSessionid());
        final String url = "https://mobile.example/web_app/ZHYLServlet";
        queryHospitalScheduleRequest(url, wisdomMedicaBaseRequest);
        showProcessDialog(getString(R.string.wait));
    }

    private void queryHospitalScheduleRequest(final String url, JSONObject jsonParams) {
        // The payload type here is HospitalScheduleQueryResponse, not the HospitalQueryResponse
        // used for dates and departments.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>() {
        }.getType();
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>(
                Request.Method.POST, url, jsonParams.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalScheduleQueryResponse<List<HospitalSchedule>>> response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }
                        String retCode = response.getRetCode();
                        response.getRetMsg();
                        if ("9000".equals(retCode)) {
                            HospitalScheduleQueryResponse<List<HospitalSchedule>> datas = response.getReturn_params();
                            // Unlike the earlier fetches, every failure path here shows the fixed
                            // R.string.no_Clinic_no text instead of the server message. This
                            // covers a missing payload, an empty list and any other return code.
                            if (null == datas || null == datas.getList()) {
                                showToast(getString(R.string.no_Clinic_no));
                                return;
                            } else {
                                mHospitalScheduleList.clear();
                                mHospitalScheduleList.addAll(datas.getList());
                                datas.getSchedule_count();
                                datas.getSchedule_status();
                            }
                            if (null != mHospitalScheduleList && mHospitalScheduleList.size() > 0) {
                                List<String> list = new ArrayList<String>();
                                for (int i = 0; i < mHospitalScheduleList.size(); i++) {
                                    // Example: no 5, clinic_bc "2" and clinic_time "14:00-14:30"
                                    // give "5号(下午14:00-14:30)". If clinic_time were "下午14:00" the
                                    // label would be "5号(下午14:00)".
                                    HospitalSchedule hospital = mHospitalScheduleList.get(i);
                                    // clinic_bc "1" is morning and "2" is afternoon; the prefix is
                                    // added only when clinic_time does not already name a half
                                    // day, so "上午" is never shown twice. Entries with any other
                                    // clinic_bc get a label with no prefix.
                                    if ("1".equals(hospital.getClinic_bc())) {//上午
                                        if (hospital.getClinic_time().contains("上午") || hospital.getClinic_time().contains("下午")) {
                                            list.add(hospital.getNo() + "号(" + hospital.getClinic_time() + ")");
                                        } else {
                                            list.add(hospital.getNo() + "号(" + "上午" + hospital.getClinic_time() + ")");
                                        }
                                    } else if ("2".equals(hospital.getClinic_bc())) {//下午
                                        if (hospital.getClinic_time().contains("上午") || hospital.getClinic_time().contains("下午")) {
                                            list.add(hospital.getNo() + "号(" + hospital.getClinic_time() + ")");
                                        } else {
                                            list.add(hospital.getNo() + "号(" + "下午" + hospital.getClinic_time() + ")");
                                        }
                                    } else {
                                        list.add(hospital.getNo() + "号(" + hospital.getClinic_time() + ")");
                                    }
                                }
                                // Index 3 is the only selection whose callback enables the next
                                // button.
                                selectData("就诊号", list, mTvSeeDoctor, 3, mHospitalSchedulePos);
                            } else {
                                showToast(getString(R.string.no_Clinic_no));
                            }
                        } else if ("9101".equals(retCode)) {
                            // 需要登录
                            invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                        } else {
                            showToast(getString(R.string.no_Clinic_no));
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }


    /**
     * Each call builds a new popup from the label list, the current label text and the stored
     * position, anchors it at the title bar and shows it with the title. The listener is attached
     * after popup(). index picks which position field the callback writes and which later rows it
     * resets.
     */
    private void selectData(final String title, final List<String> datas, final TextView text, final int index, int selectePos) {
        mRightDropDownPopupWindow = new RightDropDownPopupWindow(this, datas, text.getText().toString());
        mRightDropDownPopupWindow.setIsRemoveDuplicate(true, selectePos);
        mRightDropDownPopupWindow.init(mFlTitle);
        mRightDropDownPopupWindow.popup(title);
        mRightDropDownPopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int position) {
                // The list shown is built in the same order as the backing bean list, so position
                // indexes both; schedule entries with clinic_bc other than "1" or "2" still get
                // a label, only without a half-day prefix.
                text.setText(datas.get(position));
                // Each case resets only the rows after its own, so earlier picks survive. For
                // example, choosing a new date (case 1) keeps the hospital, sets the department
                // and slot labels back to the placeholder and disables next. The later position
                // fields keep their old values; only their labels are reset.
                switch (index) {
                    case 0:
                        mHospitalPos = position;
                        mTvDate.setText(R.string.select);
                        mTvAdministrative0ffice.setText(R.string.select);
                        mTvSeeDoctor.setText(R.string.select);
                        setSelectedState(false);
                        break;
                    case 1:
                        mHospitalDatePos = position;
                        //清空后面控件
                        mTvAdministrative0ffice.setText(R.string.select);
                        mTvSeeDoctor.setText(R.string.select);
                        setSelectedState(false);
                        break;
                    case 2:
                        mHospitalOfficePos = position;
                        //清空后面控件
                        mTvSeeDoctor.setText(R.string.select);
                        setSelectedState(false);
                        break;
                    case 3:
                        mHospitalSchedulePos = position;
                        setSelectedState(true);
                        break;
                }
            }
        });
    }

    /**
     * 检查前面的选项是否已选择，未选择时提示并重新获取
     *
     * @return 前面的选项都已选择时为 true
     */
    private Boolean selectExamine(int index) {
        // The check compares against the same resource string used to reset the labels. A label
        // set any other way would count as a completed step.
        String select = getResources().getString(R.string.select);
        String toast;
        // Checks run from the earliest step. Confirming the alert dismisses it and fetches the
        // earliest missing list, which takes the user straight to that step instead of the one
        // tapped.
        if (index > 0 && select.equals(mTtvHospital.getText().toString())) {//第0个
            toast = "请先选择医院";
            showDlgObj.showAlertConfirm(toast, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDlgObj.dismiss();
                    getHospitalsRequest();
                }
            });
            return false;
        } else if (index > 1 && select.equals(mTvDate.getText().toString())) {//第一个
            toast = "请先选择日期";
            showDlgObj.showAlertConfirm(toast, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDlgObj.dismiss();
                    getHospitalDateRequest();
                }
            });
            return false;
        } else if (index > 2 && select.equals(mTvAdministrative0ffice.getText().toString())) {//第二
            toast = "请先选择科室";
            showDlgObj.showAlertConfirm(toast, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDlgObj.dismiss();
                    getHospitalOfficeRequest();
                }
            });
            return false;
        } else {
            // Returns true when every step before index is filled. The boxed Boolean is unboxed in
            // onClick's if.
            return true;
        }
    }

    // 下一步按钮状态
    private void setSelectedState(boolean iSelected) {
        // Selected and enabled change together, so the button's look matches whether it can be
        // clicked.
        mBtnNext.setSelected(iSelected);
        mBtnNext.setEnabled(iSelected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last popup is dismissed if it is still showing, so it isn't left open after the
        // activity is destroyed.
        if (null != mRightDropDownPopupWindow && mRightDropDownPopupWindow.isShowing()) {
            mRightDropDownPopupWindow.dismiss();
        }
    }
}
