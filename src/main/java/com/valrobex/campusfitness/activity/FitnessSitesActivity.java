/*
 * Shows a paged list of campus fitness sites that the server returns in pages of ten, filtered by
 * a district picked in a drop-down popup and by the text in the search box. Every load goes
 * through setSitesListRequest, which builds the request from the search text and district, and
 * getSitesListRequest, which posts it with Volley and fills mSitesList. Both adapters share that
 * one list, and only one is attached: preview mode opens a detail screen on tap, while select mode
 * returns the tapped site to the caller. mCurrentPage and bLoad carry the paging state between
 * pull-to-refresh, the request callbacks and the activity lifecycle.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.campusfitness.adapter.FitnessSitesPreviewAdapter;
import com.valrobex.campusfitness.adapter.SelectCampusFitnessAdapter;
import com.valrobex.campusfitness.request.FitnessSitesRequest;
import com.valrobex.campusfitness.response.FitnessSitesDataResponse;
import com.valrobex.campusfitness.response.FitnessSitesResponse;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.PopupDropDownSecondWindow;
import com.valrobex.view.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描    述： 校园健身点列表
 */
public class FitnessSitesActivity extends BaseRegisterActivity {

    /**
     * Anchor view for the "refresh finished" toast, which is shown only after a pull-down refresh
     * succeeds.
     */
    private FrameLayout mFlTitle;

    /**
     * 校园健身点列表
     **/
    private RefreshListView mLvFilterResult;
    /**
     * Both adapters wrap the same mSitesList, so each change to the list is followed by notifying
     * both, whichever one is attached.
     */
    private FitnessSitesPreviewAdapter mPreviewAdapter;
    private SelectCampusFitnessAdapter mSelectAdapter;
    /**
     * Created in initList. The offline branch of onCreate and the response callbacks clear or fill
     * it, so initList must run before any of them.
     */
    private List<FitnessSitesDataResponse> mSitesList;
    /**
     * Read from the "toSelect" extra. It chooses the attached adapter, hides the suggestion
     * action, and decides whether a tap opens details or returns a result.
     */
    private boolean bIsToSelect;

    /**
     * 筛选条件部分
     **/
    private LinearLayout mLlFilterCondition;
    private TextView mTvArea;
    private ImageView mIvArea;
    private LinearLayout mLlShade;
    private LinearLayout mLlDeleteText;
    private EditText mEtSearch;

    /**
     * 无数据页面
     **/
    private LinearLayout mLlNoData;

    /**
     * 网络加载页面
     **/
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;

    /**
     * 地区相关数据
     **/
    private List<String> mListAreaData = new ArrayList<>();
    /**
     * Parent index last chosen in the area popup, passed back to the popup so a reopened popup
     * shows the previous choice.
     */
    private int mAreaPosition = 0;
    /**
     * Holds a single child list, the district names, added in initData.
     */
    private List<List<String>> mListAreaItemDatas = new ArrayList<>();
    private List<String> mListAreaItemAreaData = new ArrayList<>();
    /**
     * Index into both mListAreaItemAreaData and mDistrictCodeArray, so those two resource arrays
     * must list districts in the same order.
     */
    private int mAreaDiatancePosition = 0;
    /**
     * Entry 0 is replaced by null in initData, so choosing the first district sends no district
     * filter.
     */
    private String[] mDistrictCodeArray;
    /**
     * Sent as the district parameter of every request; null, the starting value, means all
     * districts.
     */
    private String mDistrictCode = null;

    /**
     * 网络请求校园健身点列表参数
     **/
    private static final String PAGESIZE = "10";
    /**
     * This field is static, so its value is shared by every instance of this screen. onStop resets
     * it to 1 and onRestart puts back this screen's page, and every new search also starts from
     * page 1.
     */
    private static int mCurrentPage = 1;
    /**
     * Total item count as a string from the last response. doRefresh parses it with
     * Integer.parseInt to decide whether more pages remain.
     */
    private String mCount;
    /**
     * First visible row saved while the list is scrolled to its end. It is restored with
     * setSelection after a load and reset to 0 when page 1 arrives.
     */
    private int mPriorFirst = 0;
    private int mTotalPage = -1;
    /**
     * Holds this screen's page across onStop and onRestart, because mCurrentPage is static and
     * onStop resets it.
     */
    private int mPageBeforeStop = 1;
    /**
     * False while a list request is in flight. getSitesListRequest clears it, and each success and
     * error path sets it back to true, which lets doRefresh start a new load.
     */
    private boolean bLoad = true;

    /**
     * 验证信息状态
     **/
    private String mCheckState = null;

    /**
     * Gates the Enter-key search and the reload button so repeated triggers do not each send a
     * request.
     */
    private OneClickController mOneClick = new OneClickController();
    /**
     * 是否下拉刷新，加载提示
     **/
    private boolean mIsRefreshDown = false;

    /**
     * The four site codes and names passed in by the caller. An item click compares them with the
     * tapped site to set mIsRegisteredSchool.
     */
    private String mCsCode;
    private String mCsName;
    private String mXxCode;
    private String mXxName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_sites);
        Intent intent = getIntent();
        if (intent != null) {
            mCsCode = intent.getStringExtra("csCode");
            mCsName = intent.getStringExtra("csName");
            mXxCode = intent.getStringExtra("xxCode");
            mXxName = intent.getStringExtra("xxName");
            bIsToSelect = intent.getBooleanExtra("toSelect", false);
            mIsRegistered = intent.getBooleanExtra("isRegistered", false);
            mCheckState = intent.getStringExtra("checkState");
        }
        initView();
        initData();
        initList();
        if (NetworkCheck.isNetworkAvailable(this)) {
            showProcessDialog(getString(R.string.wait));
            // First load: page 1, and mDistrictCode is still null, so no district filter.
            setSitesListRequest("1", mDistrictCode);
        } else {
            mLlNetworkReload.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLvFilterResult.setVisibility(View.GONE);
            mSitesList.clear();
            mPreviewAdapter.notifyDataSetChanged();
            mSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the inherited toast view so it does not stay on screen after the activity leaves
        // the foreground.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    private void initView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("校园健身");
        LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
        ll_title_back.setOnClickListener(this);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mLvFilterResult = (RefreshListView) findViewById(R.id.rlv_fitness_sites);
        // The "意见" suggestion action is wired only in preview mode. In select mode, tv_action
        // keeps its layout text and has no listener.
        if (!bIsToSelect) {
            TextView mTvIntroduce = (TextView) findViewById(R.id.tv_action);
            mTvIntroduce.setText("意见");
            mTvIntroduce.setOnClickListener(this);
        }

        mLlFilterCondition = (LinearLayout) findViewById(R.id.ll_filter_condition);

        FrameLayout flArea = (FrameLayout) findViewById(R.id.fl_area);
        flArea.setOnClickListener(this);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvArea.setText("全部");

        mIvArea = (ImageView) findViewById(R.id.iv_area);

        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);

        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);

        mEtSearch = (EditText) findViewById(R.id.et_custom_search);

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so the guard in mOneClick is what keeps one Enter
                // press from starting two searches. Returning false lets the EditText still handle
                // the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mOneClick.canClick()) {
                        hideInput();
                        mCurrentPage = 1;
                        showProcessDialog(getString(R.string.wait));
                        mIsRefreshDown = false;
                        setSitesListRequest("1", mDistrictCode);
                    }
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // Emptying the box, by typing or through the delete button's setText(""), reloads
                // page 1 without a keyword.
                if (mEtSearch.getText().length() == 0) {
                    hideInput();
                    mCurrentPage = 1;
                    showProcessDialog(getString(R.string.wait));
                    mIsRefreshDown = false;
                    setSitesListRequest("1", mDistrictCode);
                }
            }
        });

        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);

    }

    private void initData() {
        // Builds the popup data: parent area names, one child list of district names, and the
        // matching district codes.
        String[] strAreaData = getResources().getStringArray(R.array.all_area_area_text_array);
        addData(strAreaData, mListAreaData);
        String[] strAreaItemAreaData = getResources().getStringArray(R.array.district_text_array);
        addData(strAreaItemAreaData, mListAreaItemAreaData);
        mListAreaItemDatas.add(mListAreaItemAreaData);

        mDistrictCodeArray = getResources().getStringArray(R.array.district_code_array);
        // Index 0 of the codes becomes null, so the first district entry means no filter.
        mDistrictCodeArray[0] = null;
    }

    private void addData(String[] strData, List<String> listData) {
        // Appends in array order. A null or empty array adds nothing.
        if (strData != null && strData.length > 0) {
            for (String str : strData) {
                listData.add(str);
            }
        }
    }

    private void initList() {
        // Adds the refresh header and footer rows. The header is why click positions are shifted
        // by one.
        mLvFilterResult.setHeadFootView(this, R.layout.layout_refreshlistview_head, R
                .layout.layout_refreshlistview_foot);
        mSitesList = new ArrayList<FitnessSitesDataResponse>();
        mPreviewAdapter = new FitnessSitesPreviewAdapter(this, mSitesList);
        mSelectAdapter = new SelectCampusFitnessAdapter(this, mSitesList);
        if (!bIsToSelect) {
            mLvFilterResult.setAdapter(mPreviewAdapter);
        } else {
            // Select mode starts with the first row marked as selected.
            mSelectAdapter.setSelectIndex(0);
            mLvFilterResult.setAdapter(mSelectAdapter);
        }
        mLvFilterResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p = 0;
                // Converts the list position to a data index: 0 maps to 0 and larger positions
                // drop by one. For example, a tap at position 3 reads mSitesList.get(2).
                if (position == 0) {
                    p = position;
                } else if (position > 0) {
                    p = position - 1;
                }
                FitnessSitesDataResponse fitnessSitesDataResponse = mSitesList.get(p);
                final String csCode = fitnessSitesDataResponse.getCode();
                final String csName = fitnessSitesDataResponse.getName();
                final String xxCode = fitnessSitesDataResponse.getScode();
                final String xxName = fitnessSitesDataResponse.getSname();
                final String address = fitnessSitesDataResponse.getAddress();
                // Only for registered users: marks whether the tapped site matches the caller's
                // site on all four of school code, school name, site code and site name.
                if (mIsRegistered) {
                    if (xxCode.equals(mXxCode) && xxName.equals(mXxName) && csCode.equals(mCsCode) && csName.equals(mCsName)) {
                        mIsRegisteredSchool = true;
                    } else {
                        mIsRegisteredSchool = false;
                    }
                }

                if (!bIsToSelect) {
                    // Preview mode opens the detail screen with request code 1002, passing the
                    // tapped site plus the registration and check state.
                    Intent intent = new Intent(FitnessSitesActivity.this, FitnessDetailActivity.class);
                    intent.putExtra("csCode", csCode);
                    intent.putExtra("csName", csName);
                    intent.putExtra("xxCode", xxCode);
                    intent.putExtra("xxName", xxName);
                    intent.putExtra("address", address);
                    intent.putExtra("isRegistered", mIsRegistered);
                    intent.putExtra("isRegisteredSchool", mIsRegisteredSchool);
                    intent.putExtra("checkState", mCheckState);
                    startActivityForResult(intent, 1002);
                } else {
                    // Select mode marks the row, returns the four codes with result code 10003,
                    // and closes this screen.
                    mSelectAdapter.setSelectIndex(p);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("csCode", csCode);
                    bundle.putString("csName", csName);
                    bundle.putString("xxCode", xxCode);
                    bundle.putString("xxName", xxName);
                    intent.putExtras(bundle);
                    setResult(10003, intent);
                    finish();
                }
            }
        });

        mLvFilterResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mTotalPage=" + mTotalPage);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                boolean rs = true;
                if (!bLoad) {
                    if (bUp) {
                        rs = false;
                    }
                } else {
                    int totle = Integer.parseInt(mCount);
                    int size = mSitesList.size();
                    rs = false;
                    mIsRefreshDown = !bUp;
                    if (bUp) {
                        // All loaded when the count does not exceed the list size. For example,
                        // count "25" with 20 rows gives 25 > 20, so the page goes from 2 to 3.
                        // With 25 rows, nothing is requested.
                        if (mCurrentPage == -1 || totle <= size) {
                            mLvFilterResult.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        } else {
                            // A rapid second pull-up within ComUtil's double-click window sends
                            // nothing, and the page number is left unchanged.
                            if (!ComUtil.isFastDoubleClick()) {
                                rs = false;
                                mCurrentPage++;
                                setSitesListRequest(String.valueOf(mCurrentPage), mDistrictCode);
                            }
                        }
                    } else {
                        mCurrentPage = 1;
                        setSitesListRequest(String.valueOf(mCurrentPage), mDistrictCode);
                        rs = true;
                    }
                }
                return rs;
            }
        });

        mLvFilterResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisItem, int visItemCount, int totalCount) {
                // Records the first visible row when the last row is on screen and the list does
                // not fit on one screen. For example, with 20 rows, 8 visible and first row 12, 12
                // + 8 = 20, so mPriorFirst becomes 12.
                if (visItemCount < totalCount && (firstVisItem + visItemCount == totalCount) && firstVisItem !=
                        mPriorFirst) {
                    mPriorFirst = firstVisItem;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Without a login or a citizen card number, the register view is set to its unregistered
        // state; otherwise the inherited getCitizenState refreshes it.
        super.onResume();
        final String citizenCardNo = UserSaveDataGlobal.getUserCitizenCardNo();
        if (!UserSaveDataGlobal.getLoginState() || citizenCardNo == null || "".equals(citizenCardNo)) {
            setRegisterView(false, null, null);
        } else {
            getCitizenState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mCurrentPage is static, so this screen's page is saved and the shared value reset to 1
        // while stopped; onRestart puts the saved page back.
        mPageBeforeStop = mCurrentPage;
        mCurrentPage = 1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mCurrentPage = mPageBeforeStop;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_action:
                Intent intent = new Intent(this, CampusFitnessSuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                // The wait dialog is shown even when mOneClick blocks the click. In that case, no
                // request is sent from here to dismiss it.
                showProcessDialog(getString(R.string.wait));
                if (mOneClick.canClick()) {
                    hideInput();
                    mCurrentPage = 1;
                    showProcessDialog(getString(R.string.wait));
                    mIsRefreshDown = false;
                    setSitesListRequest("1", mDistrictCode);
                }
                break;
            case R.id.ll_delete_text:
                // The text watcher sees the empty text and performs the reload itself.
                mEtSearch.setText("");
                break;
            case R.id.fl_area: {
                // A new popup is built on each tap and restored to the last parent and child
                // positions.
                PopupDropDownSecondWindow popupArea = new PopupDropDownSecondWindow(this,
                        mListAreaData, mListAreaItemDatas);
                popupArea.setSpecifiedWidth(false);
                popupArea.setSpecifiedHeight(true);
                popupArea.setPosition(mAreaPosition, mAreaDiatancePosition);
                popupArea.setOnChangeParentInterface(new PopupDropDownSecondWindow
                        .OnChangeParentInterface() {

                    @Override
                    public void OnChangeParentData(int p, View itemV) {
                        // Choosing another parent resets the child choice to the first district.
                        mAreaPosition = p;
                        mAreaDiatancePosition = 0;
                    }
                });
                popupArea.setOnChangeItemInterface(new PopupDropDownSecondWindow
                        .OnChangeItemInterface() {

                    @Override
                    public void OnChangeItemData(int p, View itemV) {
                        // Picking a district highlights the area label, looks up the code at the
                        // same index, and reloads page 1. The current search text is kept because
                        // the request reads it from mEtSearch.
                        mTvArea.setTextColor(getResources().getColor(R.color.cBlue_bg));
                        mIvArea.setImageDrawable(getResources().getDrawable(R.drawable.ic_sanjiao_xuanzhong_icon));
                        mAreaDiatancePosition = p;
                        mDistrictCode = mDistrictCodeArray[mAreaDiatancePosition];
                        mTvArea.setText(mListAreaItemAreaData.get(mAreaDiatancePosition));
                        if (popupArea != null) {
                            popupArea.dismiss();
                        }
                        mCurrentPage = 1;
                        showProcessDialog(getString(R.string.wait));
                        setSitesListRequest("1", mDistrictCode);
                    }
                });
                popupArea.init(mLlFilterCondition);
                // The shade is shown only if the popup actually opened, and it is hidden again by
                // the dismiss listener.
                if (popupArea.isShowing()) {
                    mLlShade.setVisibility(View.VISIBLE);
                }
                popupArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mLlShade.setVisibility(View.GONE);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 请求错误处理
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string
                        .network_unstable), Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string
                        .service_temporarily_unavailable), Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError"))
             {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out),
                        Toast.LENGTH_SHORT);
            } else if (error != null && error.toString().contains("javax.crypto.BadPaddingException"))
             {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error),
                        Toast.LENGTH_SHORT);
            }
            // Undoes the page increment from a pull-up, so the next pull-up asks for the same page
            // again. For example, a failed page 3 sets the page back to 2, and the next pull-up
            // requests 3. Page 1 stays 1.
            if(mCurrentPage!=1){
                mCurrentPage--;
            }
            bLoad = true;
            mLvFilterResult.notifyRefreshFinish();
            dismissProcessDialog();
            // Each error hides the list, even if earlier pages had loaded.
            mLlNetworkReload.setVisibility(View.VISIBLE);
            mLvFilterResult.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
            }
    };

    private void showNoSiteHint() {
        // Clears the shared list and refreshes both adapters before showing the empty panel, so no
        // stale rows remain behind it.
        if (mSitesList != null) {
            mSitesList.clear();
            mPreviewAdapter.notifyDataSetChanged();
            mSelectAdapter.notifyDataSetChanged();
        }
        mLlNoData.setVisibility(View.VISIBLE);
        mLlNetworkReload.setVisibility(View.GONE);
        mLvFilterResult.setVisibility(View.GONE);
    }

    /**
     * 获取校园健身点列表相关信息
     */
    private void setSitesListRequest(String currPage, String district) {
        String funcode = "31";
        String faceNumber = "1";
        String dataType = "5";
        String pNum = currPage;
        String pSize = PAGESIZE;
        String keyWord = mEtSearch.getText().toString();
        // Transaction number: current time in milliseconds followed by a random digit string from
        // StringUtil.
        String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();

        FitnessSitesRequest request = new FitnessSitesRequest(funcode, faceNumber, dataType, pNum,
                pSize, keyWord, district, tradeNum);
        getSitesListRequest("https://mobapp.example/web_app/QmjsServlet", request);
    }

    private void getSitesListRequest(String url, JSONObject json) {
        // Marks a load as in flight before the request is queued; doRefresh then refuses new loads
        // until a callback sets bLoad back to true.
        bLoad = false;
        // The TypeToken keeps the generic type
        // FitnessSitesResponse<List<FitnessSitesDataResponse>> for parsing the JSON reply.
        Type type = new TypeToken<FitnessSitesResponse<List<FitnessSitesDataResponse>>>() {
        }.getType();
        // POSTs the JSON text to the URL. Replies go to the listener below, failures go to
        // errorListener, and mRequestTag tags the request.
        CustomJsonRequest<FitnessSitesResponse<List<FitnessSitesDataResponse>>> request = new CustomJsonRequest<>
                (Request.Method.POST, url, json.toString(), type, new Response.Listener<FitnessSitesResponse<List<FitnessSitesDataResponse>>>() {
                    @Override
                    public void onResponse(FitnessSitesResponse<List<FitnessSitesDataResponse>> response) {
                        dismissProcessDialog();
                        dismissShowDialog();
                        // A null response shows the no-sites alert. This branch sets bLoad back to
                        // true and ends the refresh animation.
                        if (response == null) {
                            showDlgObj.showAlertDialog(getString(R.string.no_fitness_sites), getString(R.string
                                    .ok));
                            bLoad = true;
                            mLvFilterResult.notifyRefreshFinish();
                        } else {
                            String retCode = response.getRetcode();
                            String retMsg = response.getRetmsg();
                            // mCount is updated from every non-null reply, whatever its return
                            // code, before the code is checked.
                            mCount = response.getCount();
                            // Only "9000" fills the list, and "9002" shows the empty panel. Any
                            // other code shows the server message, or a generic one if it is
                            // empty, and then the empty panel.
                            if ("9000".equals(retCode)) {
                                String msg = "";
                                if (mIsRefreshDown) {
                                    msg = getActivity().getString(R.string.refresh_finish);
                                    showToastView(msg, mFlTitle);
                                }

                                List<FitnessSitesDataResponse> datas = response.getData();
                                // An empty page or a count of "0" clears the whole list, even when
                                // earlier pages were loaded, and returns early after setting bLoad
                                // and ending the refresh.
                                if ("0".equals(mCount) || datas == null || datas.size() == 0) {
                                    showNoSiteHint();
                                    bLoad =true;
                                    mLvFilterResult.notifyRefreshFinish();
                                    return;
                                }

                                // Page 1 replaces the list, and later pages are appended to it.
                                if (mCurrentPage == 1) {
                                    mPriorFirst = 0;
                                    mSitesList.clear();
                                }

                                if (!"0".equals(mCount) && datas != null) {
                                    mSitesList.addAll(datas);
                                    mLlNoData.setVisibility(View.GONE);
                                    mLvFilterResult.setVisibility(View.VISIBLE);
                                    mLlNetworkReload.setVisibility(View.GONE);
                                } else {
                                    showNoSiteHint();
                                }
                            } else if ("9002".equals(retCode)) {
                                showNoSiteHint();
                            } else {
                                if (retMsg != null && !retMsg.equals("")) {
                                    showDlgObj.showAlertDialog(retMsg, getString(R.string
                                            .ok));
                                } else {
                                    showDlgObj.showAlertDialog(getString(R.string.operate_error),
                                            getString(R.string.ok));
                                }
                                showNoSiteHint();
                            }
                            // Each non-null reply ends here: loading is allowed again, both
                            // adapters are refreshed, and the list scrolls back to the row saved
                            // in mPriorFirst.
                            bLoad = true;
                            mPreviewAdapter.notifyDataSetChanged();
                            mSelectAdapter.notifyDataSetChanged();
                            mLvFilterResult.notifyRefreshFinish();
                            mLvFilterResult.setSelection(mPriorFirst);
                        }
                    }
                }, errorListener, mRequestTag);

        // Queued on the inherited requestQueue.
        requestQueue.add(request);
    }
}
