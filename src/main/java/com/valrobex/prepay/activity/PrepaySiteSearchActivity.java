/*
 * Site search screen built on BaseSiteSearchActivity, using a single search-type key for the
 * search list, the history list and the POI search. Picking a site hands back its latitude and
 * longitude as extras under result code 71.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrobex.R;
import com.valrobex.activity.BaseSiteSearchActivity;
import com.valrobex.publicbike.activity.PublicBikeMapActivity;

/**
 * 站点搜索界面
 */
public class PrepaySiteSearchActivity extends BaseSiteSearchActivity {

    /**
     * Key shared by every base-class call in onCreate, so this screen's lists and history stay
     * apart from other search screens.
     */
    private String mSearchType = "prepay_sites_address_search_history_lists";//列表搜索类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_search);
        init(mSearchType, getString(R.string.hint_search));
        initSearchList(mSearchType);
        initSearchHistoryList(mSearchType);
        showHistoryOrRecord(true, mSearchType);
        poiSearchInit(mSearchType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void gotoMapActivity(double stopLatitude, double stopLongitude) {
        //返回所选地址的经纬度
        Intent intent = new Intent(getActivity(), PublicBikeMapActivity.class);
        intent.putExtra("latitude", stopLatitude);
        intent.putExtra("longitude", stopLongitude);
        setResult(71, intent);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
