/*
 * Abstract base screen that searches places by keyword inside one fixed city through the Baidu POI
 * search and lets the user pick one. While the search box is blank it shows the saved history for
 * the given search type; otherwise each edit starts a fresh search from page 0, and pulling up on
 * the result list appends the next page. Picking a place saves it as a
 * "name+address+latitude+longitude" card under the search type, passes the coordinates to the
 * subclass's gotoMapActivity, and finishes. A subclass must call init, initSearchList,
 * initSearchHistoryList and poiSearchInit before the user types, and set mSearchType for the
 * reload button.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valrobex.R;
import com.valrobex.adapter.SiteSearchAdapter;
import com.valrobex.adapter.SiteSearchHistoryAdapter;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.bean.response.sites.SitesItemResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 地址搜索基类
 */
public abstract class BaseSiteSearchActivity extends BaseActivity {

    /**
     * Created in poiSearchInit and released in onDestroy, so poiSearchInit must have run before
     * the activity is destroyed; its listener receives the results of every search this class
     * starts.
     */
    private PoiSearch mPoiSearch;
    /**
     * City used for every city search and bus-line search started here.
     */
    private final String CITYNAME = "杭州市";
    /**
     * Number of results requested per page; page numbers sent with it count from 0.
     */
    private final int PAGECAPACITY = 10;
    private ArrayList<PoiAddrInfo> mPoiAddrInfos = new ArrayList<>();
    /**
     * Results shown in the result list; a fresh search clears it and each later page appends to
     * it. It is the same list handed to the search adapter.
     */
    private ArrayList<PoiInfo> mPoiInfos = new ArrayList<>();
    /**
     * Rebuilt from the saved cards by historyToList each time the history view is shown.
     */
    private ArrayList<SitesItemResponse> mHistorys = new ArrayList<>();
    private int mCurrentPage = 0;
    /**
     * Page count reported by the last successful search; it stays at -1 until one arrives.
     */
    private int mTotalPage = -1;
    /**
     * Gates pull-up paging; it is recomputed after each successful page as mCurrentPage <
     * mTotalPage.
     */
    private boolean mHasMoreData = true;
    /**
     * Set after a city search is sent and cleared in the POI result callback, so a pull-up
     * arriving mid-request is ignored.
     */
    private boolean mIsRequesting = false;
    /**
     * True for a new keyword search (reset to page 0, replace results), false for a pull-up page
     * (next page, append results).
     */
    private boolean mIsSearch = true;
    /**
     * Centre for boundSearch and nearbySearch; no method shown assigns these two fields.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Read by the reload button handler, which has no other access to the search type passed to
     * the init methods.
     */
    protected String mSearchType;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private TextView mTvAction;
    private LinearLayout mLlDeleteText;
    private ProgressBar mPbLoad;
    private LinearLayout mLlNoData;
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;
    private RefreshListView mLvResult;
    private ListView mLvHistory;

    private SiteSearchAdapter mSearchAdapter;
    private SiteSearchHistoryAdapter mSearchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_search);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes mPoiSearch is not null, which holds only if poiSearchInit was called earlier.
        mPoiSearch.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Receives the picked place's coordinates; the base class calls finish() right after it
     * returns.
     */
    protected abstract void gotoMapActivity(double latitude, double longitude);

    /**
     * 初始化UI
     */
    protected void init(final String searchType, String hintSearch) {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint(hintSearch);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvAction.setOnClickListener(this);
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mPbLoad = (ProgressBar) findViewById(R.id.pb_load);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        // The watcher runs on every edit, so each change to a non-blank text sends a new page-0
        // search. It touches mSearchAdapter, mLvHistory and mLvResult, so initSearchList and
        // initSearchHistoryList must have run before the first edit.
        mEtSearch.addTextChangedListener(new ETTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mEtSearch.getText().toString();
                if (StringUtil.isBlank(content)) {
                    mLlDeleteText.setVisibility(View.GONE);
                    // Clears stale results before switching back to the history view, so the next
                    // search does not show them.
                    mPoiInfos.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    showHistoryOrRecord(true, searchType);
                } else {
                    mLlDeleteText.setVisibility(View.VISIBLE);
                    // The clear icon and the spinner share one spot; the spinner shows until the
                    // POI callback swaps them back.
                    mIvClear.setVisibility(View.GONE);
                    mPbLoad.setVisibility(View.VISIBLE);
                    mLvHistory.setVisibility(View.GONE);
                    mLvResult.setVisibility(View.VISIBLE);
                    mLlNoData.setVisibility(View.GONE);
                    mLlNetworkReload.setVisibility(View.GONE);
                    mIsSearch = true;
                    citySearch();
                }
            }
        });
    }

    /**
     * 初始化搜索列表
     */
    protected void initSearchList(final String searchType) {
        mLvResult = (RefreshListView) findViewById(R.id.lv_result);
        // Sets up the pull-up footer; the doRefresh callback below runs when the user drags it.
        mLvResult.setHeadFootView(this, 0, R.layout.layout_refreshlistview_foot);
        mSearchAdapter = new SiteSearchAdapter(this, mPoiInfos);
        mLvResult.setAdapter(mSearchAdapter);
        mLvResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {

            @Override
            public boolean doRefresh(boolean bUp) {
                boolean rs = false;
                // Only a pull-up (bUp true) loads more, and only when no request is pending; at
                // the end of the data it closes the footer and shows a toast instead. The method
                // returns false in every case.
                if (!mIsRequesting) {
                    if (bUp) {
                        if (mHasMoreData) {
                            mIsSearch = false;
                            citySearch();
                        } else {
                            mLvResult.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    }
                }
                return rs;
            }
        });
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check guards against a click arriving after the results were cleared.
                if (mPoiInfos.size() > 0) {
                    String siteName = mPoiInfos.get(position).name;
                    // Appending "" turns a null address into the text "null" instead of passing
                    // null on.
                    String siteAddress = mPoiInfos.get(position).address + "";
                    // Bus and subway line entries can come without a location; for these a
                    // bus-line search by uid looks up a position, and any other type without a
                    // location gets an error toast.
                    if (mPoiInfos.get(position).location == null) {
                        if (mPoiInfos.get(position).type == PoiInfo.POITYPE.BUS_LINE
                                || mPoiInfos.get(position).type == PoiInfo.POITYPE.SUBWAY_LINE) {
                            busLineSearch(siteName, siteAddress, searchType, mPoiInfos.get(position).uid);
                        } else {
                            showToast("该地址线路信息异常");
                        }
                    } else {
                        double latitude = mPoiInfos.get(position).location.latitude;
                        double longitude = mPoiInfos.get(position).location.longitude;
                        // The card is "name+address+latitude+longitude", the layout historyToList
                        // splits back apart, e.g. "A+B+30.25+120.15".
                        String info = siteName + "+" + siteAddress + "+" + latitude + "+" + longitude;
                        HistoryCardManage.addCard(searchType, info);
                        gotoMapActivity(latitude, longitude);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 初始化显示搜索历史列表
     */
    protected void initSearchHistoryList(final String searchType) {
        historyToList(searchType);
        mLvHistory = (ListView) findViewById(R.id.lv_history);
        mSearchHistoryAdapter = new SiteSearchHistoryAdapter(this, mHistorys);
        mLvHistory.setAdapter(mSearchHistoryAdapter);
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String siteName = mHistorys.get(position).getSiteName();
                String siteAddress = mHistorys.get(position).getSiteAddress();
                // parseDouble throws if the saved latitude or longitude text is not a number.
                double latitude = Double.parseDouble(mHistorys.get(position).getLatitude());
                double longitude = Double.parseDouble(mHistorys.get(position).getLongitude());
                String info = siteName + "+" + siteAddress + "+" + latitude + "+" + longitude;
                // The picked history entry is saved again before leaving, just as a fresh result
                // would be.
                HistoryCardManage.addCard(searchType, info);
                gotoMapActivity(latitude, longitude);
                finish();
            }
        });
    }

    /**
     * 将历史记录从保存的卡数据转成SitesItemResponse对象列表
     */
    public void historyToList(String searchType) {
        // The cast requires HistoryCardManage.getCards to return an ArrayList, or a
        // ClassCastException is thrown here.
        ArrayList<String> historys = (ArrayList<String>) HistoryCardManage.getCards(searchType);
        mHistorys.clear();
        for (int i = 0; i < historys.size(); i++) {
            SitesItemResponse site = new SitesItemResponse();
            // Each saved entry is split on "+"; the first part is the name and the last two are
            // latitude and longitude, so an entry with fewer than three parts throws here. Any "+"
            // inside the name or address leaves the extra parts joined back into the address.
            String[] history = historys.get(i).split("\\+");
            int n = history.length;
            site.setSiteName(history[0]);
            // For "A+B+C+30.25+120.15", n is 5: the name is "A", copyOfRange(1, 3) gives the
            // address "B+C", and the last two parts give the coordinates.
            site.setSiteAddress(TextUtils.join("+", Arrays.copyOfRange(history, 1, n - 2)));
            site.setLatitude(history[n - 2]);
            site.setLongitude(history[n - 1]);
            mHistorys.add(site);
        }
    }

    /**
     * 显示历史列表或者搜索列表
     */
    protected void showHistoryOrRecord(boolean isHistory, String searchType) {
        if (isHistory) {
            // The history is reloaded from storage each time, so cards added since the screen
            // opened also appear.
            historyToList(searchType);
            if (mHistorys != null && mHistorys.size() > 0) {
                mSearchHistoryAdapter.setData(mHistorys);
                mSearchHistoryAdapter.notifyDataSetChanged();
                mLvHistory.setVisibility(View.VISIBLE);
                mLvResult.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.GONE);
                mLlNetworkReload.setVisibility(View.GONE);
            } else {
                mLvHistory.setVisibility(View.GONE);
                mLvResult.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.GONE);
                mLlNetworkReload.setVisibility(View.GONE);
            }
        } else {
            // The adapter is given the same list object, so the appended pages appear after
            // notifyDataSetChanged.
            mSearchAdapter.setData(mPoiInfos);
            mSearchAdapter.notifyDataSetChanged();
            if (mPoiInfos.size() > 0) {
                mLvHistory.setVisibility(View.GONE);
                mLvResult.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
                mLlNetworkReload.setVisibility(View.GONE);
            } else {
                mLvHistory.setVisibility(View.GONE);
                mLvResult.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.VISIBLE);
                mLlNetworkReload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_delete_text:
                mEtSearch.setText("");
                break;
            // Reload runs the same steps as the text watcher, but the search type comes from
            // mSearchType, not from a parameter.
            case R.id.btn_reload:
                String content = mEtSearch.getText().toString();
                if (StringUtil.isBlank(content)) {
                    mLlDeleteText.setVisibility(View.GONE);
                    mPoiInfos.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    showHistoryOrRecord(true, mSearchType);
                } else {
                    mLlDeleteText.setVisibility(View.VISIBLE);
                    mIvClear.setVisibility(View.GONE);
                    mPbLoad.setVisibility(View.VISIBLE);
                    mLvHistory.setVisibility(View.GONE);
                    mLvResult.setVisibility(View.VISIBLE);
                    mLlNoData.setVisibility(View.GONE);
                    mLlNetworkReload.setVisibility(View.GONE);
                    mIsSearch = true;
                    citySearch();
                }
                break;
            case R.id.tv_action:
                finish();
                break;
            default:
                break;
        }
    }

    protected void poiSearchInit(final String searchType) {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult result) {
                // Every outcome first clears the loading state and closes the refresh footer, so a
                // failed page does not leave the list stuck.
                dismissProcessDialog();
                mIvClear.setVisibility(View.VISIBLE);
                mPbLoad.setVisibility(View.GONE);
                mIsRequesting = false;
                mLvResult.notifyRefreshFinish();
                // Only a fresh search drops the old results; a pull-up page keeps them so the new
                // page is appended.
                if (mIsSearch) {
                    mPoiInfos.clear();
                }
                if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
                    if (!mIsSearch) {
                        // A failed pull-up undoes the page increment made by citySearch, so the
                        // next pull-up asks for the same page again. For example, after pages 0
                        // and 1 a failed request for page 2 resets mCurrentPage to 1.
                        if (mCurrentPage != 0) {
                            mCurrentPage--;
                        }
                        showToast(getString(R.string.no_more_data));
                    }
                    showHistoryOrRecord(false, searchType);
                } else if (result.error == ERRORNO.NO_ERROR) {
                    mPoiInfos.addAll(result.getAllPoi());
                    mTotalPage = result.getTotalPageNum();
                    // With 3 pages in total, loading page 0 gives 0 < 3, so more data is allowed;
                    // only when mCurrentPage reaches 3 does paging stop.
                    mHasMoreData = mCurrentPage < mTotalPage;
                    LogUtil.d("总共查到" + result.getTotalPoiNum() + "个地址, 分为" + mTotalPage + "页");
                    showHistoryOrRecord(false, searchType);
                } else if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
                    // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                    if (!mIsSearch) {
                        if (mCurrentPage != 0) {
                            mCurrentPage--;
                        }
                        showToast(getString(R.string.no_more_data));
                    }
                    showHistoryOrRecord(false, searchType);
                } else {
                    // 网络异常
                    mLvHistory.setVisibility(View.GONE);
                    mLvResult.setVisibility(View.GONE);
                    mLlNoData.setVisibility(View.GONE);
                    mLlNetworkReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                dismissProcessDialog();
                // Details are shown as a name and address toast only on success; other codes are
                // ignored.
                ERRORNO error = poiDetailResult.error;
                if (error == ERRORNO.NO_ERROR) {
                    showToast(poiDetailResult.getName() + ": " + poiDetailResult.getAddress());
                }
            }

        });
    }

    /**
     * 市内搜索
     */
    private void citySearch() {
        // A fresh search resets to page 0, a pull-up with more data steps to the next page, and a
        // pull-up without more data resends the current page. The keyword is trimmed before it is
        // sent.
        if (!mIsSearch && mHasMoreData) {
            mCurrentPage++;
        } else if (mIsSearch) {
            mCurrentPage = 0;
        }
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(CITYNAME).keyword(mEtSearch.getText().toString().trim()).pageCapacity(PAGECAPACITY)
                .pageNum(mCurrentPage));
        // The flag is set after the request is sent and cleared only in onGetPoiResult;
        // boundSearch and nearbySearch leave it untouched.
        mIsRequesting = true;
    }

    /**
     * 公交线路搜索
     */
    protected void busLineSearch(final String siteName, final String siteAddress, final String searchType, String uid) {
        // A new BusLineSearch object is made for every call, and none of them is destroyed here.
        BusLineSearch busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {

            @Override
            public void onGetBusLineResult(BusLineResult result) {
                if (result.error != ERRORNO.NO_ERROR) {
                    showToast("该地址线路信息异常");
                } else {
                    // The line's first station stands in for the place's position; this assumes
                    // the result holds at least one station.
                    LatLng location = result.getStations().get(0).getLocation();
                    double latitude = location.latitude;
                    double longitude = location.longitude;
                    // The card uses the same "name+address+latitude+longitude" format as the other
                    // two pick paths, so historyToList can read it back.
                    String info = siteName + "+" + siteAddress + "+" + latitude + "+" + longitude;
                    HistoryCardManage.addCard(searchType, info);
                    gotoMapActivity(latitude, longitude);
                    finish();
                }

            }
        });
        busLineSearch.searchBusLine((new BusLineSearchOption()).city(CITYNAME).uid(uid));
    }

    /**
     * 在地理区域内搜索
     */
    private void boundSearch(int pageNum) {
        PoiBoundSearchOption boundSearchOption = new PoiBoundSearchOption();
        // The box spans the centre ±0.01 degrees in latitude and ±0.012 degrees in longitude, so
        // for a centre of (30.25, 120.15) the corners are (30.24, 120.138) and (30.26, 120.162).
        LatLng southwest = new LatLng(mLatitude - 0.01, mLongitude - 0.012);
        LatLng northeast = new LatLng(mLatitude + 0.01, mLongitude + 0.012);
        LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();// 由两对经纬度确定一个区域
        boundSearchOption.bound(bounds);
        // Unlike citySearch, the keyword here is sent without trimming, and the page size is not
        // set.
        boundSearchOption.keyword(mEtSearch.getText().toString());
        boundSearchOption.pageNum(pageNum);
        mPoiSearch.searchInBound(boundSearchOption);
    }

    /**
     * 在周边搜索
     */
    private void nearbySearch(int pageNum) {
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(new LatLng(mLatitude, mLongitude));
        nearbySearchOption.keyword(mEtSearch.getText().toString());
        // Searches within 1000 around the centre set in the option's location, using the page
        // number given by the caller.
        nearbySearchOption.radius(1000);
        nearbySearchOption.pageNum(pageNum);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

}
