/*
 * Shows a list of insured persons handed in by the caller under the Intent extra "bundle" as
 * "insuredData", without any network call. It shows the no-data layout instead when that list is
 * missing or empty, and records a Umeng analytics event on each creation.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.socialinsurance.adapter.InsuredInfoAdapter;
import com.valrobex.socialinsurance.bean.InsuredData;
import com.valrobex.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 参保人信息列表
 * 
 */
public class InsuredInfoActivity extends BaseActivity
{

    private RefreshListView mListInsuredInfo;

    private ArrayList<InsuredData> mInsuredInfo = new ArrayList<>();

    private InsuredInfoAdapter mInsuredInfoAdapter;

    private LinearLayout mLlNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insured_info);
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getBundleExtra("bundle");
            // Replaces the empty default list with the one from the caller; it may become null,
            // which init treats as no data.
            mInsuredInfo = (ArrayList<InsuredData>) bundle.getSerializable("insuredData");
        }
        init();
        // Counts each time this screen is opened as a visit event.
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_INFO_UV);
    }

    private void init()
    {
        setTitle(getString(R.string.insured_info));
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mListInsuredInfo = (RefreshListView) findViewById(R.id.list_insured_info);
        mInsuredInfoAdapter = new InsuredInfoAdapter(getActivity(), mInsuredInfo);
        mListInsuredInfo.setAdapter(mInsuredInfoAdapter);
        // A null or empty list shows the no-data layout instead of the list.
        showData(mInsuredInfo != null && mInsuredInfo.size() > 0 ? true : false);
    }

    private void showData(boolean hasData)
    {
        if (hasData)
        {
            mListInsuredInfo.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        }
        else
        {
            mListInsuredInfo.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Activity getActivity()
    {
        return this;
    }
}
