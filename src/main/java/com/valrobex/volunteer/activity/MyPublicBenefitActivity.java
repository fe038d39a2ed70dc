/*
 * Shows the signed-in volunteer's profile (avatar, name, masked ID number, rank, editable slogan)
 * above a paged list of their public-benefit records. onCreate reads the avatar URL extra, builds
 * the header and the pull-to-refresh list, and then requests page 1. Pull-down gestures reset to
 * page 1 and pull-up gestures fetch the next page; both go through getMyBenefitRequest and
 * myBenefitRequest. Those calls share the paging counters and the mIsRequest/mIsRefresh flags,
 * which the success and error listeners clear. Editing the slogan saves it to the server through
 * getModifyInfoRequest when the field loses focus.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.RoundImageView;
import com.valrobex.volunteer.adapter.MyPublicBenefitAdapter;
import com.valrobex.volunteer.been.MyPublicBenefit;
import com.valrobex.volunteer.response.MyBenefitResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublicBenefitActivity extends BaseActivity {
    //头像图片url的Intent参数键
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    //刷新完成提示所依附的标题栏
    private FrameLayout mFlTitle;
    //是否为上拉加载更多的标识
    private boolean mIsUp;
    /**
     * True from the moment a list request is queued until its success or error callback runs; pull
     * gestures are ignored while it is set, so two page requests never overlap.
     */
    private boolean mIsRequest;
    /**
     * Set when a request comes from a list gesture, so getMyBenefitRequest skips the blocking
     * process dialog because the list shows its own refresh header.
     */
    private boolean mIsRefresh;
    private int mPageSize = 10;
    /**
     * Last page successfully loaded, 1-based; a pull-up asks for mCurrentPage + 1 and this only
     * advances once that page arrives with code "9000".
     */
    private int mCurrentPage = 1;
    /**
     * Recomputed from the server's total count on every successful page response; pull-up is
     * allowed only while mCurrentPage is below it.
     */
    private int mTotalPage = 0;
    private int mTotalNum = 0;
    /**
     * Set by pull-down gestures so the success callback shows the "refresh finished" toast on the
     * title bar.
     */
    private boolean mIsRefreshDown = false;
    private RoundImageView mIvMyPublicBenefitHead;
    private EditText mEtMyPublicBenefitSlogan;
    private RefreshListView mLvMyPublicBenefits;
    private MyPublicBenefitAdapter mBenefitAdapter;
    private LinearLayout mLlNoPublicBenefits;
    private LinearLayout mLlNetworkReload;
    private TextView mTvName;
    private TextView mTvIdCardNo;
    private TextView mTvRank;
    private Button mBtnReload;
    private int mInputPositon;
    private ImageView mIvBenefitInfoCompile;
    /**
     * Throttles the focus-loss handler so a burst of focus changes triggers at most one save
     * attempt.
     */
    private OneClickController mOneClick = new OneClickController();
    /**
     * Backing list shared with the adapter; pull-down results replace its contents and pull-up
     * results are appended.
     */
    private ArrayList<MyPublicBenefit> mBenefits = new ArrayList<>();
    //头像的url
    private String mImageUrl = "";
    private String mSlogan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_public_benefit);
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        Intent intent = getIntent();
        if (intent != null) {
            mImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        }
        // init must run after mImageUrl is read because it decides there between the remote avatar
        // and the bundled placeholder.
        init();
        initList();
        // mIsUp is still false here, so this asks for page 1, and because mIsRefresh is false the
        // process dialog is shown.
        getMyBenefitRequest(mIsUp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the toast view reference held by the base class when the screen stops.
        mToastView = null;
    }

    /**
     * 初始化方法
     */
    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.my_public_benefit);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setBackgroundColor(getResources().getColor(R.color.cTopBackground2));
        llTitleBack.setOnClickListener(this);
        FrameLayout flTitle = (FrameLayout) findViewById(R.id.fl_title);
        flTitle.setBackgroundColor(getResources().getColor(R.color.cTopBackground2));
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mIvMyPublicBenefitHead = (RoundImageView) findViewById(R.id.iv_my_public_benefit_head);
        if (StringUtil.isNotBlank(mImageUrl)) {
            UrlToImageFile.loadImageUrl(getActivity(), mIvMyPublicBenefitHead, mImageUrl);
        } else {
            mIvMyPublicBenefitHead.setImageResource(R.drawable.ic_my_public_benefit_head);
        }
        //姓名
        mTvName = (TextView) findViewById(R.id.tv_name);
        String volunteerName = UserSaveDataGlobal.getVolunteerName();
        mTvName.setText(volunteerName);
        //身份证号码
        mTvIdCardNo = (TextView) findViewById(R.id.tv_id_card_no);
        String idNo = UserSaveDataGlobal.getIdNo();
        idNo = StringUtil.hiddenIdCardNum(idNo);
        mTvIdCardNo.setText(idNo);
        //排名
        mTvRank = (TextView) findViewById(R.id.tv_rank);
        String rank = UserSaveDataGlobal.getRanking();
        //排名为0或为空时显示10000+
        if ("0".equals(rank) || StringUtil.isBlank(rank)) {
            mTvRank.setText("10000+");
        } else {
            mTvRank.setText(rank);
        }
        //编辑的按钮
        mIvBenefitInfoCompile = (ImageView) findViewById(R.id.iv_benefit_info_compile);
        mIvBenefitInfoCompile.setOnClickListener(this);
        //没有公益的文本信息以及网络异常的显示
        mLlNoPublicBenefits = (LinearLayout) findViewById(R.id.ll_no_public_benefits);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        //设置 slogan
        mEtMyPublicBenefitSlogan = (EditText) findViewById(R.id.et_my_public_benefit_slogan);
        mEtMyPublicBenefitSlogan.setText(UserSaveDataGlobal.getDescription());
        // Saving happens on focus loss, not on each keystroke; tapping a list item clears focus
        // and so also lands here.
        mEtMyPublicBenefitSlogan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Reacts only when focus is lost and the throttle allows it.
                    if (mOneClick.canClick()) {
                        hideInput();
                        //更改信息以后，调用更改信息的接口进行更改信息
                        if (StringUtil.isNotBlank(mEtMyPublicBenefitSlogan.getText().toString())) {
                            {
                                // Skips the network call when the text equals the stored
                                // description, e.g. focus moved away without an edit.
                                if (!UserSaveDataGlobal.getDescription().equals(mEtMyPublicBenefitSlogan.getText().toString())) {
                                    getModifyInfoRequest();
                                }
                            }
                        } else {
                            // A blank slogan is refused: the stored description is written back
                            // into the field instead of being sent.
                            showToast("公益信息不能为空");
                            mEtMyPublicBenefitSlogan.setText(UserSaveDataGlobal.getDescription());
                        }
                    }
                }
            }
        });
        // Caps the slogan at 40 characters; only the last callback is used.
        mEtMyPublicBenefitSlogan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mEtMyPublicBenefitSlogan.getText().toString();
                if (StringUtil.isNotBlank(str)) {
                    // Example: pasting 45 characters keeps the first 40. The setText call
                    // re-enters this callback, but the text is then exactly 40 long, so it stops
                    // there.
                    if (str.length() > 40) {
                        str = str.substring(0, 40);
                        mEtMyPublicBenefitSlogan.setText(str);
                        // Moves the cursor to the end, because setText would otherwise reset its
                        // position.
                        mEtMyPublicBenefitSlogan.setSelection(str.length());
                        showToast("超出最大可输入长度");
                    }
                }
            }
        });

    }

    /**
     * 智能分段显示功能
     */
    private String autoSplitText(final EditText tv) {
        final String rawText = tv.getText().toString(); //原始文本
        String newText = null;
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        String slogan = rawText.replaceAll("\r", "").replaceAll("\n", "");
        if (!mSlogan.equals(slogan)) {
            mSlogan = slogan;
            //将原始文本按字符拆分
            String[] rawTextLines = rawText.replaceAll("\r", "").replaceAll("\n", "").split("");
            String sbNewText = "";
            float lineWidth = 0;
            if (tvPaint.measureText(slogan) <= tvWidth) {
            } else {
                for (String rawTextLine : rawTextLines) {
                    lineWidth += tvPaint.measureText(rawTextLine);
                    if (lineWidth <= tvWidth) {
                        sbNewText += rawTextLine;
                    } else {
                        sbNewText += "\n" + rawTextLine;
                        lineWidth = 0;
                    }
                }
                if (!sbNewText.endsWith("\n")) {
                    sbNewText.substring(0, sbNewText.length());
                }
                newText = sbNewText.toString();
            }
        }
        return newText;
    }

    /**
     * 初始化下拉刷新列表
     */
    private void initList() {
        mLvMyPublicBenefits = (RefreshListView) findViewById(R.id.lv_my_public_benefits);
        mLvMyPublicBenefits.setHeadFootView(getActivity(), R.layout.layout_refreshlistview_head,
                R.layout.layout_refreshlistview_foot);
        // Called by the list for both gestures; bUp true means pull-up (next page), false means
        // pull-down (reload from page 1).
        mLvMyPublicBenefits.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                boolean rs = false;
                //判断是否是上拉更多，并且当前的页数小于总的页数，才进行上拉更多
                mIsUp = bUp;
                mIsRefreshDown = !bUp;
                if (bUp) {
                    if (!mIsRequest) {
                        // Example: 23 records with page size 10 give mTotalPage 3, so pull-ups
                        // work from page 1 and 2 but not once page 3 is loaded.
                        if (mCurrentPage < mTotalPage) {
                            mIsRefresh = true;
                            //上拉加载下一页
                            getMyBenefitRequest(mIsUp);
                        } else {
                            // When no page is left, the flag is cleared and the list's refresh
                            // footer is closed here, because no response callback will do it.
                            mIsUp = false;
                            showToast(getString(R.string.no_more_data));
                            mLvMyPublicBenefits.notifyRefreshFinish();
                        }
                    }
                } else {
                    if (!mIsRequest) {
                        // Resetting to 1 before the call means getMyBenefitRequest asks for page
                        // 1, and the success path clears the old items.
                        mCurrentPage = 1;
                        mIsRefresh = true;
                        getMyBenefitRequest(mIsUp);
                        rs = true;
                    }
                }
                // True only when a pull-down actually queued a request; every pull-up path and any
                // blocked gesture return false.
                return rs;
            }
        });
        mLvMyPublicBenefits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row takes focus from the slogan field, which fires its focus listener
                // and may save the edited slogan.
                if (mEtMyPublicBenefitSlogan.hasFocus()) {
                    mEtMyPublicBenefitSlogan.clearFocus();
                }
            }
        });
        mBenefitAdapter = new MyPublicBenefitAdapter(getActivity(), mBenefits);
        mLvMyPublicBenefits.setAdapter(mBenefitAdapter);
        // Called from onCreate before any response has arrived, so the list is still empty and the
        // "no records" panel shows first.
        if (mBenefits.size() > 0) {
            showPublicBenefits(true);
        } else {
            showPublicBenefits(false);
        }
    }

    /**
     * 是否显示公益列表信息
     */
    private void showPublicBenefits(boolean isShow) {
        // Both branches hide the network reload panel; only benefitErrorListener makes it visible.
        if (isShow) {
            mLvMyPublicBenefits.setVisibility(View.VISIBLE);
            mLlNoPublicBenefits.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.GONE);
        } else {
            mLvMyPublicBenefits.setVisibility(View.GONE);
            mLlNoPublicBenefits.setVisibility(View.VISIBLE);
            mLlNetworkReload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                // Retries with the last gesture direction, so after a failed pull-up this asks for
                // the next page again rather than page 1.
                getMyBenefitRequest(mIsUp);
                break;
            case R.id.iv_benefit_info_compile:
                // Focusing the field first means the cursor placement and keyboard apply to it,
                // and a later focus loss saves the edit.
                mEtMyPublicBenefitSlogan.requestFocus();
                String slogan = mEtMyPublicBenefitSlogan.getText().toString();
                if (StringUtil.isNotBlank(slogan)) {
                    mEtMyPublicBenefitSlogan.setSelection(slogan.length());
                }
                showKeyBoard(getActivity(), mEtMyPublicBenefitSlogan);
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 志愿者修改信息的请求
     */
    private void getModifyInfoRequest() {
        // Sends the volunteer id, the stored nickname and the field's current text as the new
        // description.
        String funcode = "1003";
        BaseRequest request = new BaseRequest();
        try {
            request.put("funcode", funcode);
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());
            request.put("nickname", UserSaveDataGlobal.getNickname());
            request.put("description", mEtMyPublicBenefitSlogan.getText().toString());
            // The request is queued before the dialog is shown; the response listener dismisses
            // it.
            modifyInfoRequest("https://mobapp.example/web_app/VolunteerServlet2", request);
            // 显示加载框
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 志愿者修改信息的接口
     */
    @SuppressWarnings("unchecked")
    private void modifyInfoRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(
                Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        // 关闭加载框
                        dismissProcessDialog();
                        // Only code "9000" counts as success; any other code, or a null parse,
                        // leaves the stored description unchanged.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                // Stores whatever the field holds when the response arrives, so
                                // the next focus loss compares against it and skips re-sending the
                                // same text.
                                UserSaveDataGlobal.setDescription(mEtMyPublicBenefitSlogan.getText().toString());
                                showWindowToast(getResources().getString(R.string.save_success), R.drawable.ic_my_public_benefit_info_cg);
                            } else {
                                showWindowToast(getResources().getString(R.string.save_fail), R.drawable.ic_my_public_benefit_info_sb);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }


    /**
     * 我的公益的请求
     */
    private void getMyBenefitRequest(boolean isUp) {
        // Builds the page request; the page number sent is derived here, while mCurrentPage itself
        // changes only in the response.
        String funcode = "1009";
        BaseRequest request = new BaseRequest();
        try {
            request.put("funcode", funcode);
            // Example: with mCurrentPage 2, a pull-up sends page 3 and a pull-down or reload sends
            // page 2, or 1 after the pull-down reset.
            int currentpage = mCurrentPage;
            if (isUp) {
                currentpage++;
            }
            request.put("page", String.valueOf(currentpage));
            request.put("pagesize", String.valueOf(mPageSize));
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());
            myBenefitRequest("https://mobapp.example/web_app/VolunteerServlet2", request, isUp);
            // Gesture-driven loads rely on the list's own header or footer, so only the first load
            // and reload-button loads show the dialog.
            if (!mIsRefresh) {
                // 显示加载框
                showProcessDialog(getString(R.string.wait));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 志愿者查询我的公益的接口
     */
    @SuppressWarnings("unchecked")
    private void myBenefitRequest(String url, JSONObject jsonObject, final boolean isUp) {
        // Set before queuing, so a gesture arriving while this request is pending is ignored by
        // doRefresh.
        mIsRequest = true;
        Type type = new TypeToken<MyBenefitResponse<List<MyPublicBenefit>>>() {
        }.getType();
        CustomJsonRequest<MyBenefitResponse<List<MyPublicBenefit>>> request = new CustomJsonRequest<MyBenefitResponse<List<MyPublicBenefit>>>(
                Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<MyBenefitResponse<List<MyPublicBenefit>>>() {
                    @Override
                    public void onResponse(MyBenefitResponse<List<MyPublicBenefit>> response) {
                        // Flags and the refresh header are reset before the result is checked, so
                        // the list becomes usable again whatever the result.
                        mIsRequest = false;
                        mIsRefresh = false;
                        mLvMyPublicBenefits.notifyRefreshFinish();
                        // 关闭加载框
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                String totoalcount = response.getTotoalcount();
                                int totalcountInt = Integer.parseInt(totoalcount);
                                //总页数
                                if ((totalcountInt % mPageSize) == 0) {
                                    mTotalPage = totalcountInt / mPageSize;
                                } else {
                                    mTotalPage = totalcountInt / mPageSize + 1;
                                }
                                // The flag keeps the value of the last gesture; the initial load
                                // and the reload button do not change it.
                                if (mIsRefreshDown) {
                                    showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                }
                                // A pull-down or first load replaces the list; only a successful
                                // pull-up advances mCurrentPage to the page just received.
                                if (!isUp) {
                                    mBenefits.clear();
                                } else {
                                    mCurrentPage++;
                                }
                                ArrayList<MyPublicBenefit> benefits = (ArrayList<MyPublicBenefit>) response.getData();
                                if (benefits != null && benefits.size() > 0) {
                                    mBenefits.addAll(benefits);
                                    // Hands the whole accumulated list to the adapter, not only
                                    // the page just received.
                                    mBenefitAdapter.addItem(mBenefits);
                                    showPublicBenefits(true);
                                } else {
                                    showPublicBenefits(false);
                                }
                            } else {
                                // Any return code other than "9000" switches to the "no records"
                                // panel.
                                showPublicBenefits(false);
                            }
                        }
                    }
                }, benefitErrorListener, mRequestTag);
        requestQueue.add(request);
    }


    /**
     * 提示框接口网络异常处理类
     */
    protected Response.ErrorListener benefitErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            // 关闭提示框
            dismissShowDialog();
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                try {
                    String dataStr = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    dataStr.toString();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The first matching class name in the error's text picks the toast; anything not
            // listed falls through to the generic connection error.
            if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.NoConnectionError")) {// 网络问题
                showToast(getActivity().getString(R.string.network_unstable));

            } else if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.ServerError")) {// 服务器问题
                showToast(getActivity().getString(
                        R.string.service_temporarily_unavailable));
            } else if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.TimeoutError")) {// 响应超时
                showToast(getActivity().getString(R.string.connection_time_out));
            } else if (volleyError != null
                    && volleyError.toString().contains(
                    "javax.crypto.BadPaddingException")) // 解密出错
            {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {// 联接异常
                showToast(getActivity().getString(R.string.connection_error));
            }
            // The refresh header or footer is closed and the reload panel replaces both the list
            // and the "no records" panel, whatever items were loaded.
            mLvMyPublicBenefits.notifyRefreshFinish();
            //网络异常时隐藏列表，显示重新加载
            mLvMyPublicBenefits.setVisibility(View.GONE);
            mLlNoPublicBenefits.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
            // Clearing both flags lets the next gesture or the reload button start a new request,
            // and a reload then shows the dialog again.
            mIsRequest = false;
            mIsRefresh = false;
        }
    };
}
