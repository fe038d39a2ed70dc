/*
 * Shows supported phone types in two linked lists. onCreate sets up the title bar and, if the
 * network is up, posts a JSON request. When retCode is "9000", the returned list replaces
 * mMobileDatas, and initList binds two MobileTypeAdapter instances over that same list, one for
 * groups (setIsItems(false)) and one for models (setIsItems(true)). Clicking a group passes its
 * position to both adapters and redraws them. Any other code shows the server message in a dialog,
 * and request errors go to the base class's errorListener.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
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
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.nfc.adapter.MobileTypeAdapter;
import com.valrobex.nfc.request.MobileTypeRequest;
import com.valrobex.nfc.response.MobileDatasResponse;
import com.valrobex.nfc.response.MobileTypeResponse;
import com.valrobex.utils.NetworkCheck;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 手机类型查询
 */
public class MobileTypeQueryActivity extends BaseActivity {
    /**
     * Index of the selected group; it stays 0 until the first click on the group list.
     */
    private int mGroupPosition = 0;
    private ListView mLvMobileDatas;
    private ListView mLvMobileModels;
    private MobileTypeAdapter mMobileDatasAdapter; //要绑定到元素列表
    private MobileTypeAdapter mMobileModelsAdapter; //要绑定到系列列表
    /**
     * Starts as an empty list rather than null, so the first successful response can call clear()
     * on it. After that it is replaced by the response's list reference, which may be null when
     * datas is absent.
     */
    private List<MobileDatasResponse> mMobileDatas =  new ArrayList<MobileDatasResponse>(); //所有数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_type_query);
        init();
        // With no network, only a toast appears and no request is sent, so the lists stay unbound
        // because initList never runs.
        if (!NetworkCheck.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            sendMobileListRequest();
        }
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.mobile_check_list));

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The activity is its own listener, and onClick finishes the screen for this view.
        llTitleBack.setOnClickListener(this);
    }

    /**
     * Runs after each successful response, building fresh adapters over the current mMobileDatas.
     * The group adapter is always created, but the model adapter only when the list has items, so
     * an empty or null result leaves the model list without an adapter.
     */
    private void initList() {
        mLvMobileDatas = (ListView)findViewById(R.id.lv_mobile_name);
        mMobileDatasAdapter = new MobileTypeAdapter(this,mMobileDatas);
        mMobileDatasAdapter.setIsItems(false);
        mLvMobileDatas.setAdapter(mMobileDatasAdapter);

        mLvMobileModels = (ListView)findViewById(R.id.lv_mobile_types);
        if(mMobileDatas!=null && mMobileDatas.size()>0) {
            mMobileModelsAdapter = new MobileTypeAdapter(this,mMobileDatas);
            mMobileModelsAdapter.setIsItems(true);
            mLvMobileModels.setAdapter(mMobileModelsAdapter);
        }

        //单击选中分组并刷新两个列表
        mLvMobileDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Both adapters get the same position and list. The model adapter is touched only
                // when data exists, which matches the condition under which initList created it;
                // otherwise it would still be null.
                mGroupPosition = position;
                mMobileDatasAdapter.setGroupPosition(mGroupPosition);
                mMobileDatasAdapter.setDatas(mMobileDatas);
                mMobileDatasAdapter.notifyDataSetChanged();
                if(mMobileDatas!=null && mMobileDatas.size()>0){
                    mMobileModelsAdapter.setGroupPosition(mGroupPosition);
                    mMobileModelsAdapter.setDatas(mMobileDatas);
                    mMobileModelsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected Activity getActivity() {
        // Hands the base class this activity as its concrete Activity.
        return this;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the back layout closes the screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    /**
     * 手机类型列表
     */
    private void sendMobileListRequest(){
        // Connectivity is checked again here, so this method is safe to call on its own, not only
        // from onCreate.
        if (!NetworkCheck.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            // The request object is passed where a JSONObject is expected, so it serves directly
            // as the POST body.
            MobileTypeRequest mMobileTypeRequest = new MobileTypeRequest();
            String url = "https://mobapp.citycard.example/web_hzsmk/AppServlet3_4";
            // The request is queued before the progress dialog is shown. Volley delivers responses
            // on the main thread, so onResponse cannot dismiss the dialog before it appears.
            getMobileListRequest(url,mMobileTypeRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }

    private void getMobileListRequest(String url, JSONObject jsonObject) {
        // The TypeToken captures MobileTypeResponse as a reflective Type, so CustomJsonRequest can
        // deserialize the body into it.
        Type dataType =  new TypeToken<MobileTypeResponse>() {}.getType();
        // Sends a POST with the JSON object's text as the body, tagged with mRequestTag from the
        // base class.
        CustomJsonRequest<MobileTypeResponse> jsonRequest = new CustomJsonRequest<MobileTypeResponse>(
                Request.Method.POST, url, jsonObject.toString(), dataType,
                new Response.Listener<MobileTypeResponse>() {
                    @Override
                    public void onResponse(MobileTypeResponse response) {
                        // Both dialogs close first, so they disappear on every outcome delivered
                        // to this listener.
                        dismissProcessDialog();
                        dismissShowDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only the exact string "9000" counts as success. Any other code,
                            // including a null retCode, falls through to the alert showing retMsg.
                            if ("9000".equals(retCode)) {
                                // clear() empties the list the adapters currently hold before the
                                // field is pointed at the new response list.
                                mMobileDatas.clear();
                                mMobileDatas = response.getDatas();
                                initList();//初始化并填充列表
                            } else {
                                showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
                            }
                        }
                    }
                }, errorListener, mRequestTag);//错误处理在基类中
        // Nothing is sent until the request joins the base class's shared queue.
        requestQueue.add(jsonRequest);
    }

}
