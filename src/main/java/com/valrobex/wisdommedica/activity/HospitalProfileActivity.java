/*
 * Shows a hospital's profile, requested by the hospitalId passed in the launching intent. An
 * optional hospitalName extra decides whether the name row and its divider appear. On a "9000"
 * reply, setDate fills the views from the first hospital entry and stores its latitude and
 * longitude. The site click opens a map with those coordinates, and the action text opens the
 * department screen with the same id. A custom error listener picks a toast from the Volley
 * error's class name, and on a timeout it offers to retry or to close the screen.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MapActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.request.HospitalProfileRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalProfileResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 医院简介
 *
 */
public class HospitalProfileActivity extends BaseActivity {

    private ImageView mIvHospitalImage;
    private TextView mTvOfficialWebsite;
    private TextView mTvSite;
    private TextView mTvHospitalTrafficn;
    private TextView mTvOfficialPhone;
    private TextView mTvSpecialIepartment;
    private TextView mTvHospitalIntroduce;
    private TextView mTvHospitalName;
    /**
     * Taken from the intent, then reused for the timeout retry and passed on to
     * HospitalDepartmentActivity.
     */
    private String mHospitalId;
    /**
     * Kept as received text and parsed only when the map is opened. Both stay null until setDate
     * runs.
     */
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_profile);
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        LinearLayout llSite = (LinearLayout) findViewById(R.id.ll_site);
        LinearLayout llRimCommercialTenant = (LinearLayout) findViewById(R.id.ll_rim_commercial_tenant);
        LinearLayout ll_hospital_name = (LinearLayout) findViewById(R.id.ll_hospital_name);
        mTvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        View viewLine = (View) findViewById(R.id.view_line);

        String hospitalName = getIntent().getStringExtra("hospitalName");
        // One condition controls both the name row and the divider line, so they always show or
        // hide together. A null or empty name hides both.
        if (hospitalName != null && !"".equals(hospitalName)) {
            //显示医院名字的线性布局
            ll_hospital_name.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            mTvHospitalName.setText(hospitalName);
        } else {
            ll_hospital_name.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        mTvSite = (TextView) findViewById(R.id.tv_site);
        mTvHospitalTrafficn = (TextView) findViewById(R.id.tv_hospital_trafficn);
        mTvOfficialWebsite = (TextView) findViewById(R.id.tv_official_website);
        mTvOfficialPhone = (TextView) findViewById(R.id.tv_official_phone);
        mTvSpecialIepartment = (TextView) findViewById(R.id.tv_special_department);
        mTvHospitalIntroduce = (TextView) findViewById(R.id.tv_hospital_introduce);
        mIvHospitalImage = (ImageView) findViewById(R.id.iv_hospital_image);

        tvTitle.setText(R.string.hospital_profile);
        tvAction.setText(R.string.outpatient_service_scheduling);

        // Every registered view routes to onClick, which dispatches on the view id.
        tvAction.setOnClickListener(this);
        llTitleBack.setOnClickListener(this);
        llSite.setOnClickListener(this);
        llRimCommercialTenant.setOnClickListener(this);
        mTvOfficialWebsite.setOnClickListener(this);
        //得到第一个页面传过来的 hospitalId
        mHospitalId = getIntent().getStringExtra("hospitalId");

        // If the "hospitalId" extra is absent, a null id is passed into the request as is.
        getHospitalProfileRequestData(mHospitalId);
    }

    /**
     * Expects a non-null hospital. Traffic, phone, specialty and description pass through
     * StringUtil.ToDBC before display. Address and website are shown as received.
     */
    private void setDate(HospitalProfileResponse.Hospital hospital) {
        /*医院经纬度*/
        mLatitude = hospital.getLatitude();
        mLongitude = hospital.getLongitude();

        //医院地址
        mTvSite.setText(hospital.getAddress());
        //公交路线
        mTvHospitalTrafficn.setText(StringUtil.ToDBC(hospital.getTraffic()));
        //官网
        mTvOfficialWebsite.setText(hospital.getWeb_site());
        //咨询电话
        mTvOfficialPhone.setText(StringUtil.ToDBC(hospital.getTel()));
        //科室
        mTvSpecialIepartment.setText(StringUtil.ToDBC(hospital.getSpecialty()));
        //医院简介
        mTvHospitalIntroduce.setText(StringUtil.ToDBC(Html.fromHtml(hospital.getDescription()).toString()));
        //医院图片
        if (hospital.getHospital_img().length()>0){
            UrlToImageFile.loadImageUrl(getActivity(), mIvHospitalImage, hospital.getHospital_img(), R.drawable.ic_default_jiazai3, R.drawable.ic_default_jiazai3, R.drawable.ic_default_jiazai3, false);
        }else {
            mIvHospitalImage.setImageResource(R.drawable.ic_default_jiazai3);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_site:
                intent.setClass(getActivity(), MapActivity.class);
                // Both coordinates are needed. Before the reply arrives they are null, so the
                // click ends here without starting the map.
                if (mLatitude == null || mLongitude == null) {
                    break;
                }
                // Both strings must be decimal text such as "31.2", because Double.parseDouble
                // throws NumberFormatException otherwise.
                intent.putExtra("latitude", Double.parseDouble(mLatitude));
                intent.putExtra("longitude", Double.parseDouble(mLongitude));
                // The map label is whatever the name view holds, set from the intent extra in
                // init.
                intent.putExtra("locationText", mTvHospitalName.getText());
                startActivity(intent);
                break;
            case R.id.tv_action://门诊服务科

                intent.setClass(getActivity(), HospitalDepartmentActivity.class);
                // Forwards the same id received from the intent.
                intent.putExtra("hospitalId", mHospitalId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /*************-----医院的简介构建请求数据-----*************/
    private void getHospitalProfileRequestData(String id) {
        // The API name selects the server operation. The id-only params are wrapped together with
        // it in the base request.
        final String api_name = "api.hzpt.hospital.detail.by.ids";
        final JSONObject params = new HospitalProfileRequest(
                id);
        final JSONObject jsonObject = new WisdomMedicaBaseRequest(api_name, params);
        final String url = "https://mobapp.health-service.example/web_portal/ZHYLServlet";
        // Queued before the dialog is shown. Volley posts results to the main thread, so the
        // dialog is up before any callback dismisses it.
        hospitalProfileRequest(url, jsonObject);
        showProcessDialog(getString(R.string.wait));
    }

    /*************-----医院的简介发送请求-----*************/
    private void hospitalProfileRequest(String url, JSONObject jsonObject) {
        // An anonymous TypeToken subclass keeps the generic arguments that Gson needs to parse the
        // nested reply.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalProfileResponse>>() {
        }.getType();

        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalProfileResponse>> jsObjRequest = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalProfileResponse>>(
                Request.Method.POST,
                url,
                jsonObject.toString(),
                null,
                null,
                type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalProfileResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalProfileResponse> response) {
                        // Each branch dismisses the wait dialog: the null branch right away, and
                        // the other branch after the data or message is handled.
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                // Only the first hospital entry is displayed. A "9000" reply is
                                // expected to carry at least one entry.
                                HospitalProfileResponse.Hospital hospital = response.getReturn_params().getHospital(0);
                                setDate(hospital);
                            } else {
                                showToast(retMsg);
                            }
                            dismissProcessDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Closes the wait dialog and any confirm dialog, so a retry prompt from an earlier
                // timeout does not stay on screen.
                dismissProcessDialog();
                dismissShowDialog();

                // When the server sent a body, it is decoded with the charset taken from the
                // response headers. An unsupported charset is only printed.
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    try {
                        String error = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The error is classified by a substring of its toString, which begins with the
                // exception class name, and the first match wins. For example, a TimeoutError
                // gives the connection_time_out toast plus the retry dialog.
                if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
                    showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
                } else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
                    showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
                } else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
                    showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
                    // Confirm closes the prompt and re-runs getHospitalProfileRequestData with the
                    // stored id, which shows the wait dialog again. Cancel closes the prompt and
                    // finishes the screen.
                    showInfoDialogConfirmOrCancelSetButtonText(
                            "是否重新获取医院数据？",
                            "确定",
                            "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissShowDialog();
                                    getHospitalProfileRequestData(mHospitalId);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissShowDialog();
                                    getActivity().finish();
                                }
                            });
                } else if (volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
                    // A BadPaddingException anywhere in the error text shows the decrypt_error
                    // message.
                    showToast(getActivity().getString(R.string.decrypt_error));
                } else {
                    // Any error not matched above gets the generic connection_error toast.
                    showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
                }
            }
        }, mRequestTag);
        // Queuing the request starts it asynchronously, and both listeners run later on the main
        // thread.
        requestQueue.add(jsObjRequest);
    }
}
