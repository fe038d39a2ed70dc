/*
 * Lets the signed-in user look up medical reports by entering a diagnosis number and choosing a
 * hospital, in one of two modes picked with two tabs. Tapping the hospital row posts a
 * hospital-list request. The response fills mHospitalArr and opens a drop-down, and a pick there
 * sets mHospitalPos and the shown hospital name. A text watcher on the number field and the
 * hospital label enables the query button only when both inputs pass its checks. The query button
 * posts one of two search requests, chosen by mIsInspectionSheet, and on success starts
 * ReportQuerySheetActivity with the result list and the mode flag. A hospital must be loaded and
 * picked before querying, since both searches read mHospitalArr at mHospitalPos.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.wisdommedica.bean.CheckList;
import com.valrobex.wisdommedica.bean.Hospital;
import com.valrobex.wisdommedica.request.CheckListQueryRequest;
import com.valrobex.wisdommedica.request.HospitalSitesQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.HospitalQueryResponse;
import com.valrobex.wisdommedica.response.HospitalSitesQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 检验报告单查询
 */
public class ReportQueryActivity extends BaseActivity {

    private TextView mTvInspectionSheet;
    private TextView mTvChecklist;
    private EditText mEtDiagnosisNo;
    private TextView mTvRealName;
    /**
     * Shows the picked hospital name. CharTextWatcher checks this text, and it is also the key
     * used to find the choice again when the hospital list is reloaded.
     */
    private TextView mTvChooseHospital;
    private Button mBtnQueryTransaction;
    private TextView mTvTips;

    private RelativeLayout mRlTitle;
    private LinearLayout mLlCheckTitle;

    /**
     * Chooses which search the query button sends: true sends api.examine.list and false sends
     * api.inspection.search. It starts true to match the tab states set in init.
     */
    private boolean mIsInspectionSheet = true; //是否是检查单

    /**
     * Hospitals from the last successful list response, in server order. Indexes here line up with
     * the names shown in the drop-down and with mHospitalPos.
     */
    private List<Hospital> mHospitalArr = new ArrayList<Hospital>();

    /**
     * Index into mHospitalArr of the chosen hospital. It is set by a drop-down pick or by matching
     * the shown name again after a reload, and both search methods read mHospitalArr at this
     * index.
     */
    private int mHospitalPos; //记录选择的医院

    /**
     * Kept as a field so its canClick state carries over between taps on the hospital row.
     */
    private OneClickController mOnclick = new OneClickController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_query);
        init();
        // Logs a page-view event each time the screen is created; the per-query count is logged
        // separately in onClick.
        MobclickAgent.onEvent(getActivity(), UmengEventId.WM_REPORT_QUERY_UV);
    }

    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);

        mLlCheckTitle = (LinearLayout) findViewById(R.id.ll_check_title);
        mTvInspectionSheet = (TextView) findViewById(R.id.tv_inspection_sheet);
        // Starting tab state: the tab of the active mode (inspection sheet, since
        // mIsInspectionSheet starts true) is the unselected one, and onClick keeps that pairing
        // when switching.
        mTvInspectionSheet.setSelected(false);
        mTvInspectionSheet.setOnClickListener(this);
        mTvChecklist = (TextView) findViewById(R.id.tv_checklist);
        mTvChecklist.setSelected(true);
        mTvChecklist.setOnClickListener(this);

        mTvRealName = (TextView) findViewById(R.id.tv_real_name);

        LinearLayout llChooseHospital = (LinearLayout) findViewById(R.id.ll_choose_hospital);
        llChooseHospital.setOnClickListener(this);
        mTvChooseHospital = (TextView) findViewById(R.id.tv_choose_hospital);
        // The same watcher type is attached to both the hospital label and the number field, so a
        // change to either one checks again whether the query button may be used.
        mTvChooseHospital.addTextChangedListener(new CharTextWatcher());

        mEtDiagnosisNo = (EditText) findViewById(R.id.et_diagnosis_no);
        mEtDiagnosisNo.addTextChangedListener(new CharTextWatcher());

        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvTips.setText(getString(R.string.inspect_report_query_tips)); //默认为检验报告查询提示

        // The name comes from saved user data and is shown read-only; the inspection path later
        // forwards it to the sheet screen for detail requests.
        mTvRealName.setText(UserSaveDataGlobal.getName());
        mTvRealName.setEnabled(false);

        mBtnQueryTransaction = (Button) findViewById(R.id.btn_query_transaction);
        mBtnQueryTransaction.setOnClickListener(this);
        // The button starts disabled, and only CharTextWatcher turns it on.
        mBtnQueryTransaction.setSelected(false);
        mBtnQueryTransaction.setEnabled(false);
    }

    /**
     * Recomputes the query button state whenever the number field or the hospital label changes;
     * only onTextChanged does any work. It reads the current text of both views rather than the
     * changed sequence, so it gives the same answer whichever view fired.
     */
    class CharTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            boolean iRealName = false;
            if (mTvRealName.getText().length() > 0 && mTvRealName.getText().length() < 21) {
                iRealName = true;
            }
            boolean iDiagnosisNo = false;
            // Both bounds are exclusive, so 9 through 12 characters pass. For example, 8
            // characters keeps the button disabled, 9 or 12 enables it when a hospital is shown,
            // and 13 disables it again.
            if (mEtDiagnosisNo.getText().length() > 8 && mEtDiagnosisNo.getText().length() < 13) {
                iDiagnosisNo = true;
            }
            boolean iHospital = false;
            if (mTvChooseHospital.getText().length() > 0) {
                iHospital = true;
            }
            boolean isSelect = false;
            if (iDiagnosisNo && iHospital) {
                isSelect = true;
            }
            // Selected and enabled are kept in step, so the button's look matches whether it can
            // be tapped.
            if (isSelect) {
                mBtnQueryTransaction.setSelected(true);
                mBtnQueryTransaction.setEnabled(true);
            } else {
                mBtnQueryTransaction.setSelected(false);
                mBtnQueryTransaction.setEnabled(false);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets every click before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_query_transaction: //查询报告
                // The active tab decides which search runs. Both read mHospitalArr at
                // mHospitalPos, which is valid here because the button is only enabled while a
                // name picked from the loaded list is shown.
                if(mIsInspectionSheet) {
                    getInspectionRequest();
                } else {
                    getCheckListRequest();
                }

                // Counted on every tap before any response arrives, so queries that fail are
                // counted too.
                MobclickAgent.onEvent(getActivity(), UmengEventId.WM_REPORT_QUERY_COUNT);

                break;
            case R.id.ll_choose_hospital: //选择医院
                //防止重复点击
                if (mOnclick.canClick()) {
                    getHospitalsRequest();
                }
                break;
            case R.id.tv_inspection_sheet: //检查单
                // The switch only happens on a real change, so tapping the tab that is already
                // active does nothing. The tips text, tab background and both selection flags
                // change together.
                if(!mIsInspectionSheet) {
                    mIsInspectionSheet = true;
                    mTvTips.setText(getString(R.string.inspect_report_query_tips));
                    mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_right);
                    mTvInspectionSheet.setSelected(false);
                    mTvChecklist.setSelected(true);
                }
                break;
            case R.id.tv_checklist: //化验单

                // Mirror of the case above for the other mode: the flag becomes false, so the next
                // query sends api.inspection.search.
                if(mIsInspectionSheet) {
                    mIsInspectionSheet = false;
                    mTvTips.setText(getString(R.string.check_list_report_query_tips));
                    mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_left);
                    mTvInspectionSheet.setSelected(true);
                    mTvChecklist.setSelected(false);
                }
                break;
        }
    }

    /**
     * 获取医院列表
     */
    private void getHospitalsRequest() {

        // The hospital-list call sends only the session id as a credential. The wait dialog is
        // shown after the request is queued and is dismissed first thing in the response listener.
        HospitalSitesQueryRequest params = new HospitalSitesQueryRequest("");
        WisdomMedicaBaseRequest hospitalsRequest = new WisdomMedicaBaseRequest("api.hzpt.hospital.list", params,
                UserSaveDataGlobal.getSessionid());
        queryHospitalsRequest("https://medical.example/servlet/ZHYLServlet", hospitalsRequest);

        showProcessDialog(getString(R.string.wait));
    }

    private void queryHospitalsRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime. This
        // lets the body be parsed into a WisdomMedicaBaseResponse holding a
        // HospitalSitesQueryResponse.
        TypeToken<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>> typeToken = new TypeToken<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
        };
        Type type = typeToken.getType();

        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalSitesQueryResponse>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalSitesQueryResponse> response) {
                        // Dismissed before any branch, so every outcome below, including toasts
                        // and the login prompt, runs without the wait dialog.
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only retCode "9000" is handled as success. "9101" sends the user to
                            // the medical login prompt, and any other code shows the server
                            // message.
                            if ("9000".equals(retCode)) {
                                HospitalSitesQueryResponse datas = response.getReturn_params();
                                if (datas != null && datas.getArr() != null) {
                                    mHospitalArr.clear(); //先清空再添加
                                    mHospitalArr.addAll(datas.getArr());
                                    // Keep the shown hospital only if it is still in the new list.
                                    String chosenName = mTvChooseHospital.getText().toString();
                                    // Matches the shown name against the new list so that
                                    // mHospitalPos points at the same hospital even if its index
                                    // moved; with repeated names the last match wins. Example:
                                    // shown name "B" and new list [A, B] give mHospitalPos 1.
                                    mHospitalPos = -1;
                                    for (int i = 0; i < mHospitalArr.size(); i++) {
                                        if (chosenName.equals(mHospitalArr.get(i).getHospital_name())) {
                                            mHospitalPos = i;
                                        }
                                    }
                                    // No match also covers the first load, when nothing is shown
                                    // yet. The index falls back to 0 and the label is cleared, and
                                    // clearing fires CharTextWatcher, which disables the query
                                    // button until a new pick.
                                    if (mHospitalPos < 0) {
                                        mHospitalPos = 0;
                                        mTvChooseHospital.setText("");
                                    }
                                    if(mHospitalArr != null && mHospitalArr.size() > 0) {
                                        // Names are added in list order, so a drop-down position
                                        // equals an index into mHospitalArr.
                                        List<String> arrHospital = new ArrayList<String>();
                                        for (int i = 0; i < mHospitalArr.size(); i++) {
                                            Hospital hospital = mHospitalArr.get(i);
                                            arrHospital.add(hospital.getHospital_name());
                                        }
                                        // The drop-down opens after every successful load, even
                                        // when the previous choice is still in the list.
                                        selectData("医院", arrHospital, mTvChooseHospital);
                                    } else {
                                        showToast("暂无医院列表数据");
                                    }

                                } else {
                                    showToast(retMsg);
                                }
                            } else if ("9101".equals(retCode)) {
                                invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                            } else {
                                showToast(retMsg);
                            }
                        } else {
                            showToast(getString(R.string.system_data_error));
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 弹出选择医院
     */
    private void selectData(String title, final List<String> keyNames, final TextView text) {
        // Opens the drop-down with the given names and the label's current text, anchored on the
        // title bar. A pick stores its position in mHospitalPos and writes the name into the
        // label, which makes CharTextWatcher check the button again.
        RightDropDownPopupWindow rightDropDownPopupWindow = new RightDropDownPopupWindow(this, keyNames, text.getText().toString());
        rightDropDownPopupWindow.init(mRlTitle);
        rightDropDownPopupWindow.popup(title);

        rightDropDownPopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int position) {
                // position indexes keyNames, which was built in mHospitalArr order, so the same
                // position is valid for mHospitalArr.
                mHospitalPos = position;
                text.setText(keyNames.get(position));
            }
        });
    }

    /**
     * 获取检验列表
     */
    private void getCheckListRequest() {
        // Trimmed here, while CharTextWatcher measures the untrimmed text. Surrounding spaces
        // therefore count toward the 9-to-12 limit but are not sent.
        String checkNumber = mEtDiagnosisNo.getText().toString().trim();
        // Precondition: mHospitalArr is loaded and mHospitalPos is inside it. The enable rule of
        // the query button is what keeps this true.
        String hospitalId = mHospitalArr.get(mHospitalPos).getHospital_id();;
        String startDate = "";
        String endDate = "";
        CheckListQueryRequest params = new CheckListQueryRequest(checkNumber, hospitalId,startDate, endDate);
        // Unlike the hospital-list call, the search carries the saved ID number and name along
        // with the session id.
        WisdomMedicaBaseRequest inspectionRequest = new WisdomMedicaBaseRequest("api.inspection.search", params,
                UserSaveDataGlobal.getSessionid(), UserSaveDataGlobal.getIdNo(), UserSaveDataGlobal.getName());
        queryCheckListRequest("https://medical.example/servlet/ZHYLServlet", inspectionRequest);

        showProcessDialog(getString(R.string.wait));
    }

    private void queryCheckListRequest(String url, JSONObject jsonObject) {
        // Same TypeToken technique as the hospital list, here capturing a HospitalQueryResponse
        // that wraps a List of CheckList.
        TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>> typeToken = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>() {};
        Type type = typeToken.getType();

        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>> response) {
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Same retCode handling as the hospital list; on success the result
                            // list is handed to ReportQuerySheetActivity inside a Bundle.
                            if ("9000".equals(retCode)) {
                                HospitalQueryResponse<List<CheckList>> datas = response.getReturn_params();
                                if (datas != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(ReportQueryActivity.this, ReportQuerySheetActivity.class);
                                    Bundle bundle = new Bundle();
                                    // putSerializable needs a Serializable value, and the cast
                                    // requires the parsed list to be an ArrayList. A null list is
                                    // passed through, and the sheet screen then shows its no-data
                                    // view.
                                    bundle.putSerializable("checkLists",(ArrayList<CheckList>)datas.getList());
                                    intent.putExtra("bundle", bundle);
                                    // The flag is false on this path, so the sheet screen runs in
                                    // checklist mode. No hospital id or name is sent, because that
                                    // mode opens details without another request.
                                    intent.putExtra("isInspectionSheet", mIsInspectionSheet);
                                    startActivity(intent);
                                } else {
                                    showToast(retMsg);
                                }
                            } else if ("9101".equals(retCode)) {
                                invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                            } else {
                                showToast(retMsg);
                            }
                        } else {
                            showToast(getString(R.string.system_data_error));
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 获取检查列表
     */
    private void getInspectionRequest() {
        // Same inputs as getCheckListRequest; only the method name api.examine.list differs.
        String checkNumber = mEtDiagnosisNo.getText().toString().trim();
        String hospitalId = mHospitalArr.get(mHospitalPos).getHospital_id();;
        String startDate = "";
        String endDate = "";
        CheckListQueryRequest params = new CheckListQueryRequest(checkNumber, hospitalId,startDate, endDate);
        WisdomMedicaBaseRequest inspectionRequest = new WisdomMedicaBaseRequest("api.examine.list", params,
                UserSaveDataGlobal.getSessionid(), UserSaveDataGlobal.getIdNo(), UserSaveDataGlobal.getName());
        queryInspectionRequest("https://medical.example/servlet/ZHYLServlet", inspectionRequest);

        showProcessDialog(getString(R.string.wait));
    }

    private void queryInspectionRequest(String url, JSONObject jsonObject) {
        TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>> typeToken = new TypeToken<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>() {};
        Type type = typeToken.getType();

        CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<HospitalQueryResponse<List<CheckList>>> response) {
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                HospitalQueryResponse<List<CheckList>> datas = response.getReturn_params();
                                if (datas != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(ReportQueryActivity.this, ReportQuerySheetActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("checkLists",(ArrayList<CheckList>)datas.getList());
                                    intent.putExtra("bundle", bundle);
                                    // Hospital id and the shown name are forwarded because
                                    // ReportQuerySheetActivity needs them to request a report's
                                    // details in this mode.
                                    intent.putExtra("hospital_id", mHospitalArr.get(mHospitalPos).getHospital_id());
                                    intent.putExtra("name", mTvRealName.getText().toString().trim());
                                    intent.putExtra("isInspectionSheet", mIsInspectionSheet);
                                    startActivity(intent);
                                } else {
                                    showToast(retMsg);
                                }
                            } else if ("9101".equals(retCode)) {
                                invokeWisdomMedLogin(getString(R.string.wisdom_medical_login_tips), null);
                            } else {
                                showToast(retMsg);
                            }
                        } else {
                            showToast(getString(R.string.system_data_error));
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Supplies this screen as the Activity for the Umeng calls above.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

}
