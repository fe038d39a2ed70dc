/*
 * Entry screen of the library feature: it sets the title, wires the back row and two menu rows to
 * one click handler, and logs an analytics event through MobclickAgent when created. onClick lets
 * the base class handle each click first, then closes the screen on back or opens either the
 * library sites list or the book search screen.
 */
package com.valrobex.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.umeng.analytics.MobclickAgent;

/**
 * 图书馆入口页面
 */

public class LibraryActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        init();
        // The event is sent on each onCreate, so a recreated activity counts it again.
        MobclickAgent.onEvent(getActivity(),UmengEventId.LIBRARY_UV);

    }

    public void init(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        LinearLayout llLibraryNetwork = (LinearLayout) findViewById(R.id.ll_library_network);
        LinearLayout llBookRetrieval = (LinearLayout) findViewById(R.id.ll_book_retrieval);
        tvTitle.setText(R.string.library_text);
        llTitleBack.setOnClickListener(this);
        llLibraryNetwork.setOnClickListener(this);
        llBookRetrieval.setOnClickListener(this);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every clicked view before the switch; ids not listed below do
        // nothing more here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_library_network:
                Intent intentLibrarySites = new Intent(getActivity(), LibrarySitesActivity.class);
                startActivity(intentLibrarySites);
                break;
            case R.id.ll_book_retrieval:
                Intent intentBookRetrieval = new Intent(getActivity(), BookRetrievalActivity.class);
                startActivity(intentBookRetrieval);
                break;
        }

    }
}
