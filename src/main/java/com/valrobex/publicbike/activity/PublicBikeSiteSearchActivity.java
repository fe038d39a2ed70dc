/*
 * Shows the public bike site search screen by passing one key to each base-class setup call. It
 * hands a chosen location back to the caller as a result that carries the latitude and longitude.
 */
package com.valrobex.publicbike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrobex.R;
import com.valrobex.activity.BaseSiteSearchActivity;

/**
 * 单车站点搜索界面
 */
public class PublicBikeSiteSearchActivity extends BaseSiteSearchActivity {
    /**
     * The same key goes to every setup call in onCreate, so changing it here changes all of them
     * together.
     */
    private String mSearchType = "public_bike_sites_address_search_history_lists";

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
    protected void gotoMapActivity(double latitude, double longitude) {
        Intent intent = new Intent(getActivity(), PublicBikeMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // The result, with code 72, reaches the starting activity only once this one finishes;
        // this method does not finish it.
        setResult(72, intent);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
