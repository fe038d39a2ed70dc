/*
 * Shows the departments of one hospital and opens a doctor list for a tapped department or for a
 * doctor-name search. The hospital id comes from the "hospitalId" intent extra, and the department
 * list is fetched again by POST on every onResume. A tapped row's position indexes
 * mDepartmentList, so that list and the adapter's names must stay in the same order. Both doctor
 * queries share one shape: build request JSON, queue a CustomJsonRequest, show a wait dialog, then
 * on code "9000" start HospitalChineseMedicineClinicActivity with the doctors put in a bundle.
 * Department-list failures switch between the list, a no-data panel and a network reload panel.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.wisdommedica.adapter.HospitalSiteAdapter;
import com.valrobex.wisdommedica.bean.DepartmentDocdor;
import com.valrobex.wisdommedica.request.HospitalDepartmentDocdorQueryRequest;
import com.valrobex.wisdommedica.request.HospitalDepartmentQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalDepartmentDoctorQueryResponse;
import com.valrobex.wisdommedica.response.HospitalDepartmentQueryResponse;
import com.valrobex.wisdommedica.response.HospitalDoctorsQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 科室列表
 */

public class HospitalDepartmentActivity extends BaseActivity {

    /**
     * Empty-state panel, shown by noData(true) and hidden by networkErrorListener so that only one
     * of it and the reload panel is visible.
     */
    private LinearLayout mLlNoData;
    /**
     * Reload panel, made visible only by networkErrorListener; its btn_reload button runs the
     * department query again.
     */
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;
    private ListView mLvHospitalDepartment;
    private HospitalSiteAdapter mHospitalDepartmentAdapter;
    /**
     * Department names shown by the adapter; index i holds the name of mDepartmentList index i,
     * which the item click handler relies on.
     */
    private ArrayList<String> mHospitalDepartmentList;
    /**
     * Doctors from the latest doctor query, from either the name search or a department tap, sent
     * on as a Serializable under "doctorList".
     */
    private ArrayList<DepartmentDocdor> mDepartmentDoctorList;
    private View mViewLine;
    private EditText mEtSearch;
    private LinearLayout mLlDeleteText;
    /**
     * Departments from the last successful list response; stays null until one arrives.
     */
    private ArrayList<HospitalDepartmentQueryResponse.Department> mDepartmentList;
    /**
     * Set by the row click as the department id turned into a string by concatenation, then read
     * when the department doctor request is built.
     */
    private String mFacultyId;
    /**
     * Consulted by the Enter-key handler; a search only starts when canClick() returns true.
     */
    private OneClickController mOneClick = new OneClickController();
    private FrameLayout mFlNoSitesSata;
    /**
     * Read once in onCreate; it is parsed as an int for the name search and passed on as the
     * "hospitalId" extra to the doctor screen.
     */
    private String mHospitalId;
    private String mFacultyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hospital id is taken before init(), and no request starts here; the first department
        // query runs in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_department);
        Intent intent = getIntent();
        if (intent != null) {
            mHospitalId = intent.getStringExtra("hospitalId");
        }
        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.department_list);
        // The activity itself handles clicks; onClick tells back, clear-text and reload apart by
        // view id.
        llTitleBack.setOnClickListener(this);
        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        mViewLine = findViewById(R.id.view_line);
        mLvHospitalDepartment = (ListView) findViewById(R.id.lv_hospital_department);
        mHospitalDepartmentList = new ArrayList<>();
        // The adapter gets the same list instance that addData clears and refills, so the rows
        // follow it.
        mHospitalDepartmentAdapter = new HospitalSiteAdapter(getActivity(), mHospitalDepartmentList);
        mLvHospitalDepartment.setAdapter(mHospitalDepartmentAdapter);
        mLvHospitalDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //科室ID和名称
                mFacultyId = mDepartmentList.get(position).getId() + "";
                mFacultyName = mDepartmentList.get(position).getName();
                getHospitalDepartmenDocdorRequestData();
            }
        });


        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // No key action is checked, so one Enter press reaches this block for both
                // key-down and key-up; canClick() decides whether each one starts a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mOneClick.canClick()) {
                        hideInput();
                        String search = mEtSearch.getText().toString().trim();

                        // toString() never yields null, so only the empty check matters; trimming
                        // makes input of spaces alone count as empty.
                        if (search == null || "".equals(search)) {
                            showToast("请输入搜索条件");
                        } else {
                            getDoctorRequestData();

                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it itself.
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new ETTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear-text button shows only while there is text; clearing it in onClick
                // fires this listener again and hides the button.
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume reloads the list and shows the wait dialog again, including when
        // the user comes back from the doctor screen.
        getHospitalDepartmenRequestData();
    }

    @Override
    protected Activity getActivity() {
        // Gives base-class helpers and the Intents built here this activity as their context.
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete_text:
                mEtSearch.setText("");
                break;
            case R.id.ll_title_back:
                finish();
                break;

            case R.id.btn_reload:
                getHospitalDepartmenRequestData();
                break;
            default:
                break;
        }


    }

    /**
     * Searches doctors by name within the hospital, asking for page "1" with an empty page size;
     * Integer.parseInt throws NumberFormatException if mHospitalId is null or not numeric.
     */
    private void getDoctorRequestData() {

        String api_name = "api.doctor.list.name";
        String page_no = "1";
        String page_size = "";
        int hospital_id = Integer.parseInt(mHospitalId);
        String search = mEtSearch.getText().toString().trim();
        // Uses the four-argument request form with an int hospital id and the search text, unlike
        // the department list, which passes the id as a string with no search term.
        JSONObject params = new HospitalDepartmentQueryRequest(page_no, page_size,
                hospital_id, search);

        WisdomMedicaBaseRequest request = new WisdomMedicaBaseRequest(api_name, params);
        LogUtil.d("getDoctorRequestData-request-json=" + request.toString());
        doctorRequest("https://medical-api.example/servlet/MedicalServlet", request);
        // The dialog opens after the request is queued and is dismissed first thing in onResponse.
        showProcessDialog(getString(R.string.wait));


    }


    /**
     * 查找医生
     */
    private void doctorRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the full generic type despite erasure, so
        // CustomJsonRequest can parse the body into
        // WisdomMedicaBaseResponse<HospitalDoctorsQueryResponse>.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalDoctorsQueryResponse>>() {
        }.getType();
        // Sends the JSON as a POST body; errorListener, mRequestTag and requestQueue are inherited
        // from BaseActivity.
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalDoctorsQueryResponse>> request = new CustomJsonRequest<>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalDoctorsQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalDoctorsQueryResponse> response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            // "9000" is the success code; any other code shows the server's retMsg
                            // as a toast.
                            if ("9000".equals(retCode)) {
                                HospitalDoctorsQueryResponse retDoctorMsg = response.getReturn_params();
                                String total_count = retDoctorMsg.getTotal_count();
                                String page_count = retDoctorMsg.getPage_count();
                                mDepartmentDoctorList = (ArrayList<DepartmentDocdor>) response.getReturn_params().getList();
                                // Only a null list gives the "no doctors" toast; an empty but
                                // non-null list still opens the doctor screen.
                                if (mDepartmentDoctorList != null) {
                                    Intent intent = new Intent(getActivity(), HospitalChineseMedicineClinicActivity.class);
                                    intent.putExtra("hospitalId", mHospitalId);
                                    // true marks a name search; this path sends no facultyName,
                                    // while the department path sends false with the name.
                                    intent.putExtra("isHideSearch", true);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("doctorList", mDepartmentDoctorList);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                } else {
                                    showToast("查询不到符合条件的医生");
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
     * Lists the doctors of the last tapped department, asking for page "0" with an empty page
     * size, where the two other queries ask for "1".
     */
    private void getHospitalDepartmenDocdorRequestData() {
        String api_name = "api.doctor.list.faculty.common";
        String page_no = "0";
        String page_size = "";
        String faculty_id = mFacultyId;

        JSONObject params = new HospitalDepartmentDocdorQueryRequest(page_no, page_size,
                faculty_id);

        WisdomMedicaBaseRequest request = new WisdomMedicaBaseRequest(api_name, params);
        hospitalDepartmentDocdorRequest("https://medical-api.example/servlet/MedicalServlet", request);
        showProcessDialog(getString(R.string.wait));


    }


    /**
     * 查询科室医生
     */
    private void hospitalDepartmentDocdorRequest(String url, JSONObject jsonObject) {
        // Same pattern as doctorRequest, but parsed as HospitalDepartmentDoctorQueryResponse.
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalDepartmentDoctorQueryResponse>>() {
        }.getType();
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalDepartmentDoctorQueryResponse>> request = new CustomJsonRequest<>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalDepartmentDoctorQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalDepartmentDoctorQueryResponse> response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            if ("9000".equals(retCode)) {
                                mDepartmentDoctorList = (ArrayList<DepartmentDocdor>) response.getReturn_params().getList();
                                // As in the name search, only a null list is refused; an empty
                                // list still opens the doctor screen.
                                if (mDepartmentDoctorList != null) {
                                    Intent intent = new Intent(getActivity(), HospitalChineseMedicineClinicActivity.class);
                                    intent.putExtra("isHideSearch", false);
                                    intent.putExtra("hospitalId", mHospitalId);
                                    // Lets the doctor screen show which department was chosen,
                                    // taken from the row that was tapped.
                                    intent.putExtra("facultyName", mFacultyName);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("doctorList", mDepartmentDoctorList);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                } else {
                                    showToast("查询不到符合条件的医生");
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
     * 查询科室列表
     */
    private void getHospitalDepartmenRequestData() {
        String api_name = "api.hospital.faculty.list";
        String page_no = "1";
        String page_size = "";
        // Reads the id from the intent again instead of mHospitalId; both come from the same
        // extra.
        String hospital_id = getIntent().getStringExtra("hospitalId");

        JSONObject params = new HospitalDepartmentQueryRequest(page_no, page_size,
                hospital_id);

        WisdomMedicaBaseRequest request = new WisdomMedicaBaseRequest(api_name, params);
        // Wired to networkErrorListener rather than the inherited errorListener, so a failure here
        // brings up the reload panel.
        hospitalDepartmenRequest("https://medical-api.example/servlet/MedicalServlet", request);
        showProcessDialog(getString(R.string.wait));


    }

    /**
     * 查询科室列表请求
     */
    private void hospitalDepartmenRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<WisdomMedicaBaseResponse<HospitalDepartmentQueryResponse>>() {
        }.getType();
        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalDepartmentQueryResponse>> request = new CustomJsonRequest<>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalDepartmentQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalDepartmentQueryResponse> response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                            // A response that cannot be parsed is treated like an empty result and
                            // shows the no-data panel.
                            noData(true);
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            if ("9000".equals(retCode)) {

                                mDepartmentList = (ArrayList<HospitalDepartmentQueryResponse.Department>) response.getReturn_params().getList();
                                // A null list shows the no-data panel, but an empty list goes to
                                // noData(false) and addData, which leaves an empty ListView on
                                // screen.
                                if (mDepartmentList != null) {
                                    noData(false);
                                    addData();
                                } else {
                                    noData(true);
                                }
                            } else {
                                // For a code other than "9000" the no-data panel and the server
                                // message are both shown.
                                noData(true);
                                showToast(retMsg);
                            }
                        }

                    }
                }, networkErrorListener, mRequestTag);
        requestQueue.add(request);
    }

    private void addData() {
        // An empty department list clears the previously shown names, so the shown rows always
        // match mDepartmentList.
        mHospitalDepartmentList.clear();
        for (HospitalDepartmentQueryResponse.Department h : mDepartmentList) {
            mHospitalDepartmentList.add(h.getName());
        }
        // setDatas gets the same list instance the adapter already holds, and notifyDataSetChanged
        // redraws the rows from it.
        mHospitalDepartmentAdapter.setDatas(mHospitalDepartmentList);
        mHospitalDepartmentAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the no-data panel and hides the list and the reload panel; false shows the list
     * and hides the whole frame, leaving its two inner panels as they were.
     */
    private void noData(boolean isNoData) {
        if (isNoData) {
            mViewLine.setVisibility(View.GONE);
            mLvHospitalDepartment.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.VISIBLE);
            mLlNetworkReload.setVisibility(View.GONE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
            mLvHospitalDepartment.setVisibility(View.VISIBLE);
            mFlNoSitesSata.setVisibility(View.GONE);
        }
    }

    /**
     * Handles failures of the department list query: closes both dialogs, picks a toast from the
     * error's string form, then swaps the list for the reload panel.
     */
    protected Response.ErrorListener networkErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Each branch checks whether the error's string form contains a class name, in a fixed
            // order; the first match picks the message, and anything else gets the general
            // connection error.
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity().getString(R.string.network_unstable));
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity().getString(R.string.service_temporarily_unavailable));
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity().getString(R.string.connection_time_out));
            } else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));

            } else {
                showToast(getActivity().getString(R.string.connection_error));
            }
            // Switches to reload mode: the list and the no-data panel are hidden while the frame
            // and the reload panel show; btn_reload then calls getHospitalDepartmenRequestData.
            mLvHospitalDepartment.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };


}
