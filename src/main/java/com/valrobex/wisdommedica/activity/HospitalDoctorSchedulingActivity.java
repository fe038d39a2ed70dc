/*
 * Shows one doctor's details and clinic schedules. init reads the doctor id from the launching
 * intent and posts a JSON request built from an API name and that id, with a wait dialog shown.
 * When the reply's retCode is "9000", setDate fills the views. Any other code shows retMsg as a
 * toast, and network failures go to the inherited errorListener. The view fields are looked up in
 * init before the request is sent, so setDate can use them when the reply arrives.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.view.RoundImageView;
import com.valrobex.wisdommedica.request.HospitalDoctorDetailsQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalDoctorDetailsQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 医院医生排班
 *
 */
public class HospitalDoctorSchedulingActivity extends BaseActivity {
    /**
     * Set in setDate from the photo URL, or to a default drawable when the URL is null or empty.
     */
    private RoundImageView mIvHeadPortrait;
    private TextView mTvDocdorName;
    private TextView mTvDocdorPosition;
    private TextView mTvDocdorIntroduce;
    private TextView mTvConsultingHoursCommon;
    private TextView mTvConsultingLocationCommon;
    private TextView mTvConsultingHoursSpecial;
    private TextView mTvConsultingLocationSpecial;
    private TextView mTvConsultingHoursExpert;
    private TextView mTvConsultingLocationExpert;
    /**
     * Shows the first non-empty fee among the special, expert and common fees, in that order.
     */
    private TextView mTvRegistrationFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init finds every view by id and would get
        // null without it.
        setContentView(R.layout.activity_hospital_doctor_scheduling);
        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.doctor_detail);

        // The activity itself is the click listener, and onClick dispatches on the view id.
        llTitleBack.setOnClickListener(this);

        mIvHeadPortrait = (RoundImageView) findViewById(R.id.iv_head_portrait);
        mTvDocdorName = (TextView) findViewById(R.id.tv_docdor_name);
        mTvDocdorPosition = (TextView) findViewById(R.id.tv_docdor_position);
        mTvDocdorIntroduce = (TextView) findViewById(R.id.tv_docdor_introduce);
        mTvConsultingHoursCommon = (TextView) findViewById(R.id.tv_consulting_hours_common);
        mTvConsultingLocationCommon = (TextView) findViewById(R.id.tv_consulting_location_common);
        mTvConsultingHoursSpecial = (TextView) findViewById(R.id.tv_consulting_hours_special);
        mTvConsultingLocationSpecial = (TextView) findViewById(R.id.tv_consulting_location_special);
        mTvConsultingHoursExpert = (TextView) findViewById(R.id.tv_consulting_hours_expert);
        mTvConsultingLocationExpert = (TextView) findViewById(R.id.tv_consulting_location_expert);
        mTvRegistrationFee = (TextView) findViewById(R.id.tv_registration_fee);

        //获取第一个页面传过来的id
        int docdorId = getIntent().getIntExtra("docdorId", -1);

        // If the intent has no "docdorId" extra, the default -1 is sent unchanged as the id. The
        // request is sent once per onCreate.
        getHospitalDocdorDetailsRequestData(docdorId);
    }

    /**
     * Expects a non-null doctor. Each view falls back to the doctor_no_data string. Name, position
     * and skill are only null-checked, so an empty string shows as blank text, while the schedule,
     * place and fee fields also treat "" as missing.
     */
    private void setDate(HospitalDoctorDetailsQueryResponse.Doctor doctor) {
        //医生头像
        if (doctor.getPhoto() != null && doctor.getPhoto().length() > 0) {
            UrlToImageFile.loadImageUrl(getActivity(), mIvHeadPortrait, doctor.getPhoto());
        } else {
            mIvHeadPortrait.setImageResource(R.drawable.ic_default_yisheng_yuan);
        }
        //医生名字
        if (doctor.getName() != null) {
            mTvDocdorName.setText(doctor.getName());
        } else {
            mTvDocdorName.setText(getString(R.string.doctor_no_data));
        }
        //医生职位
        if (doctor.getPosition() != null) {
            mTvDocdorPosition.setText(doctor.getPosition());
        } else {
            mTvDocdorPosition.setText(getString(R.string.doctor_no_data));
        }
        //医生简介
        if (doctor.getEspecial_skill() != null) {
            // Removes literal two-character escape sequences (backslash plus r, backslash plus n)
            // and then any leftover backslashes. For example, the text Skilled\r\nin X becomes
            // "Skilledin X". Stripping lone backslashes first would leave stray "r" and "n"
            // letters.
            String skill = doctor.getEspecial_skill()
                    .replace("\\r", "")
                    .replace("\\n", "")
                    .replace("\\", "");
            mTvDocdorIntroduce.setText(skill);
        } else {
            mTvDocdorIntroduce.setText(getString(R.string.doctor_no_data));
        }
        //普通门诊出诊时间
        if (doctor.getTime_str() != null && !"".equals(doctor.getTime_str())) {
            mTvConsultingHoursCommon.setText(doctor.getTime_str());
        } else {
            mTvConsultingHoursCommon.setText(getString(R.string.doctor_no_data));
        }
        //普通门诊出诊位置
        if (doctor.getPlace() != null && !"".equals(doctor.getPlace())) {
            mTvConsultingLocationCommon.setText(doctor.getPlace());
        } else {
            mTvConsultingLocationCommon.setText(getString(R.string.doctor_no_data));
        }
        //专科门诊出诊时间
        if (doctor.getSpecial_time_str() != null && !"".equals(doctor.getSpecial_time_str())) {
            mTvConsultingHoursSpecial.setText(doctor.getSpecial_time_str());
        } else {
            mTvConsultingHoursSpecial.setText(getString(R.string.doctor_no_data));
        }
        //专科门诊出诊位置
        if (doctor.getSpecital_place() != null && !"".equals(doctor.getSpecital_place())) {
            mTvConsultingLocationSpecial.setText(doctor.getSpecital_place());
        } else {
            mTvConsultingLocationSpecial.setText(getString(R.string.doctor_no_data));
        }
        //专家门诊出诊时间
        if (doctor.getExpert_timeStr() != null && !"".equals(doctor.getExpert_timeStr())) {
            mTvConsultingHoursExpert.setText(doctor.getExpert_timeStr());
        } else {
            mTvConsultingHoursExpert.setText(getString(R.string.doctor_no_data));
        }
        //专家门诊出诊位置
        if (doctor.getExpert_place() != null && !"".equals(doctor.getExpert_place())) {
            mTvConsultingLocationExpert.setText(doctor.getExpert_place());
        } else {
            mTvConsultingLocationExpert.setText(getString(R.string.doctor_no_data));
        }
        //挂号费
        if (doctor.getSpecital_register_fee() != null && !"".equals(doctor.getSpecital_register_fee())) {
            mTvRegistrationFee.setText(doctor.getSpecital_register_fee());
        } else if (doctor.getExpert_register_fee() != null && !"".equals(doctor.getExpert_register_fee())) {
            mTvRegistrationFee.setText(doctor.getExpert_register_fee());
        } else if (doctor.getRegister_fee() != null && !"".equals(doctor.getRegister_fee())) {
            mTvRegistrationFee.setText(doctor.getRegister_fee());
        } else {
            mTvRegistrationFee.setText(getString(R.string.doctor_no_data));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the title back area is handled here. Other ids fall through with no action.
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        // Returns this activity, which is used as the context for image loading.
        return this;
    }

    /*************-----医院医生排班构建请求数据-----*************/
    private void getHospitalDocdorDetailsRequestData(int id) {
        // The API name selects the server operation. The id-only params are wrapped together with
        // it in the base request object.
        final String api_name = "api.doctor.detail";
        final JSONObject params = new HospitalDoctorDetailsQueryRequest(
                id);
        final JSONObject jsonObject = new WisdomMedicaBaseRequest(api_name, params);
        final String url = "https://mobapp.health-service.example/web_portal/ZHYLServlet";
        // The request is queued before the dialog is shown. Volley posts responses to the main
        // thread, so the dialog is up before onResponse can dismiss it.
        hospitalDocdorDetailsRequest(url, jsonObject);
        showProcessDialog(getString(R.string.wait));
    }

    /*************-----医院医生排班发送请求-----*************/
    private void hospitalDocdorDetailsRequest(String url, JSONObject jsonObject) {
        // An anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // nested response. A plain class literal would lose the type arguments.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalDoctorDetailsQueryResponse>>() {
        }.getType();

        // The request is a POST with the JSON body passed as a string. The parsed reply goes to
        // the listener below, failures go to the inherited errorListener, and the request is
        // tagged with mRequestTag.
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalDoctorDetailsQueryResponse>> jsObjRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalDoctorDetailsQueryResponse>>(
                Request.Method.POST,
                url,
                jsonObject.toString(),
                null,
                null,
                type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalDoctorDetailsQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalDoctorDetailsQueryResponse> response) {
                        // The dialog is dismissed first, so every response path closes it.
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                // On code "9000", return_params and its doctor are used without a
                                // null check.
                                HospitalDoctorDetailsQueryResponse.Doctor doctor = response.getReturn_params().getDoctor();
                                setDate(doctor);
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        // Adding the request to the queue starts it asynchronously, and this method returns at
        // once.
        requestQueue.add(jsObjRequest);
    }

}
