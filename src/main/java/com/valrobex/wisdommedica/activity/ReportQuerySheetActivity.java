/*
 * Shows the list of reports handed over by ReportQueryActivity and opens a detail screen for the
 * tapped row. onCreate reads the mode flag, hospital id, name and list from the intent before init
 * and initDatas build the screen. In inspection mode a tap posts a detail request and forwards the
 * parsed result items to InspectionSheetDetailActivity. In the other mode the tapped CheckList
 * goes straight to ChecklistDetailActivity.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.wisdommedica.adapter.RecordQuerySheetAdapter;
import com.valrobex.wisdommedica.bean.CheckList;
import com.valrobex.wisdommedica.bean.InspectionDetail;
import com.valrobex.wisdommedica.request.InspectionQueryRequest;
import com.valrobex.wisdommedica.request.WisdomMedicaBaseRequest;
import com.valrobex.wisdommedica.response.InspectionDetailItemsQueryResponse;
import com.valrobex.wisdommedica.response.InspectionDetailQueryResponse;
import com.valrobex.wisdommedica.response.WisdomMedicaBaseResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 检验/检查单查询
 */
public class ReportQuerySheetActivity extends BaseActivity {

    private TextView mTvQueryNoData;

    /**
     * Starts empty but is replaced by the list from the intent, which can be null; initDatas
     * checks for both cases.
     */
    private ArrayList<CheckList> mListDatas = new ArrayList<CheckList>();
    /**
     * Set from the caller and decides both the title and what a row tap does. It defaults to true
     * when the extra is absent.
     */
    private boolean mIsInspectionSheet = true; //是否是检查单

    /**
     * Hospital id and name are only sent by the inspection query path. In checklist mode they stay
     * null, and that mode does not read them.
     */
    private String mHospitalId;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_inspection_sheet);
        Intent intent = getIntent();
        if(intent != null) {
            mIsInspectionSheet = intent.getBooleanExtra("isInspectionSheet", true);
            mHospitalId = intent.getStringExtra("hospital_id");
            mName = intent.getStringExtra("name");
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null) {
                // The cast relies on the caller storing an ArrayList of CheckList under this key,
                // as ReportQueryActivity does.
                mListDatas = (ArrayList<CheckList>)bundle.getSerializable("checkLists");
            }
        }
        // init must run before initDatas, because initDatas changes the visibility of
        // mTvQueryNoData, which init looks up.
        init();
        initDatas();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if(mIsInspectionSheet) {
            tvTitle.setText(getString(R.string.inspection_sheet));
        } else {
            tvTitle.setText(getString(R.string.checklist));
        }

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mTvQueryNoData = (TextView) findViewById(R.id.tv_report_query_no_data);
    }

    private void initDatas() {
        ListView listInspectionSheet = (ListView) findViewById(R.id.lv_report_query_sheet);

        // A null or empty list shows the no-data text in place of the ListView.
        if(mListDatas != null && mListDatas.size() > 0) {
            mTvQueryNoData.setVisibility(View.GONE);
            listInspectionSheet.setVisibility(View.VISIBLE);

            RecordQuerySheetAdapter recordAdapter = new RecordQuerySheetAdapter(this, mListDatas, mIsInspectionSheet);
            listInspectionSheet.setAdapter(recordAdapter);
            listInspectionSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map directly onto mListDatas because the adapter is built from
                    // that same list.
                    if(mIsInspectionSheet) {
                        // Inspection rows need a network call for their details. Checklist rows
                        // are passed to ChecklistDetailActivity as the tapped CheckList object,
                        // with no request.
                        getInspectionDetailRequest(mListDatas.get(position).getExaminet_id());
                    } else {
                        //跳转到检验单详情
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("checkList", (Serializable) mListDatas.get(position));
                        intent.putExtra("bundle", bundle);
                        intent.setClass(ReportQuerySheetActivity.this, ChecklistDetailActivity.class);
                        startActivity(intent);

                    }

                }
            });
        } else {
            mTvQueryNoData.setVisibility(View.VISIBLE);
            listInspectionSheet.setVisibility(View.GONE);
        }

    }

    /**
     * 获取检查详情
     */
    private void getInspectionDetailRequest(String examinetId) {
        // Combines the name and hospital id received from ReportQueryActivity with the tapped
        // row's id; only the session id is sent as a credential.
        String name = mName;
        String hospitalId = mHospitalId;
        InspectionQueryRequest params = new InspectionQueryRequest(name, examinetId,hospitalId);
        WisdomMedicaBaseRequest inspectionRequest = new WisdomMedicaBaseRequest("api.examine.detail", params,
                UserSaveDataGlobal.getSessionid());
        // examinetId is passed through so that the response handler can forward it to the detail
        // screen.
        queryInspectionDetailRequest("https://medical.example/servlet/ZHYLServlet", inspectionRequest, examinetId);

        showProcessDialog(getString(R.string.wait));
    }

    private void queryInspectionDetailRequest(String url, JSONObject jsonObject, final String examinetId) {
        TypeToken<WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>>> typeToken = new TypeToken<WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>>>() {
        };
        Type type = typeToken.getType();

        CustomJsonRequest<WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>>> request = new CustomJsonRequest<WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>>>(Request.Method.POST,
                url, jsonObject.toString(), null, null, type,
                new Response.Listener<WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>>>() {
                    @Override
                    public void onResponse(WisdomMedicaBaseResponse<InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>>> response) {
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                InspectionDetailQueryResponse<InspectionDetailItemsQueryResponse<List<InspectionDetail>>> datas = response.getReturn_params();
                                if (datas != null) {
                                    InspectionDetailItemsQueryResponse<List<InspectionDetail>> items = datas.getExaminet_report();
                                    // If the report part is missing, the dialog is already gone
                                    // and nothing else happens: no screen opens and no message is
                                    // shown.
                                    if(items != null) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The receiving screen has to read this same key, spelled
                                        // as it stands. The cast needs the parsed list to be an
                                        // ArrayList, because putSerializable takes a Serializable
                                        // value.
                                        bundle.putSerializable("inpectionList", (ArrayList<InspectionDetail>) items.getResult_detail());
                                        intent.putExtra("bundle", bundle);
                                        intent.putExtra("name", mName);
                                        intent.putExtra("examinet_id", examinetId);
                                        intent.setClass(ReportQuerySheetActivity.this, InspectionSheetDetailActivity.class);
                                        startActivity(intent);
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

    @Override
    public void onClick(View v) {
        // The back row is the only view this screen registers for clicks, so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
