/*
 * Builds the home screen, which has a rotating advertisement banner, a draggable grid of eleven
 * service tiles, shortcut rows and a one-line news teaser, and sends each tap to another activity.
 * onCreateView inflates the layout once and keeps it. initView then wires the listeners, builds
 * the banner through setAdvert and initAdvertisement, and fills the grid through loadData. A
 * daemon Timer posts messages to a Handler that pages the banner forward; the task is scheduled in
 * onResume and in initAdvertisement, and cancelled in onPause. A POST request fills the news
 * teaser. Entries that need a login open the login screen, some with a request code that
 * onActivityResult uses to continue to the target screen. The fragment is assumed to be hosted by
 * MainActivity.
 */
package com.valrobex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.InformationListActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.activity.WalletQueryActivity;
import com.valrobex.activity.WebViewWithUrlActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.adapter.DragGridAdapter;
import com.valrobex.adapter.GuidePageAdapter;
import com.valrobex.campusfitness.activity.CampusFitnessActivity;
import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.common.SitesInForItem;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.laborunion.activity.LaborUnionActivity;
import com.valrobex.library.activity.LibraryActivity;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.homeversion.UrlAndIdsRequest;
import com.valrobex.net.bean.response.homeversion.AdURLsShareDataResponse;
import com.valrobex.net.bean.response.homeversion.InfoURLsAndIDsResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.prepay.activity.PrepayActivity;
import com.valrobex.publicbike.activity.PublicBikeMapActivity;
import com.valrobex.scancodepay.activity.QRCodePayActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomActivity;
import com.valrobex.socialinsurance.activity.SocialInsuranceQueryActivity;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.DragGridView;
import com.valrobex.view.FastBlur;
import com.valrobex.view.HomeSMKServicePopupWindow;
import com.valrobex.volunteer.activity.VolunteerActivity;
import com.valrobex.wisdommedica.activity.WisdomMedicalActivity;
import com.valrobex.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    // 首页背景虚化
    private FrameLayout mFlHome;
    /**
     * Full-size overlay that receives the blurred snapshot of mFlHome while the citizen-card
     * service popup is open; the popup's dismiss listener clears and hides it.
     */
    private ImageView mIvBlur;
    /**
     * Grey overlay shown together with mIvBlur, and hidden again when the popup is dismissed.
     */
    private ImageView mIvBlurGrey;

    // 我的应用
    private DragGridView mGvHomeMenu;
    /**
     * Holds the tiles built in loadData; a tile's position is the switch key in
     * DragGvOnItemClickListener.
     */
    private DragGridAdapter mGridAdapter;

    // 转账
    private LinearLayout mLlAction;
    /**
     * Shortcut row that opens the wallet query screen; it does not check the login state.
     */
    private LinearLayout mLlytWalletQuery;

    // 市民卡服务
    private LinearLayout mLlCardApply;

    // 社保查询服务
    private LinearLayout mLlSocialInsuranceQuery;

    // 预存款
    private LinearLayout mLlPrepay;

    // 资讯信息
    private TextView mTvInfoTitle;
    /**
     * Opens the full news list, passing the items loaded so far and the total page count.
     */
    private LinearLayout mLlInfoMore;

    /**
     * Set from every news response, even one whose return code is not a success.
     */
    private String mInfoPageNo;
    /**
     * Passed as a string extra to the news list screen; it stays null until a response arrives.
     */
    private String mInfoTotalpage;
    /**
     * Filled only by setServiceList; onCreateView requests news again only while this list is
     * empty, which keeps the items from being added twice.
     */
    private ArrayList<SitesInForItem> mInfoList = new ArrayList<>();
    /**
     * Detail link for the first news item; an empty value makes a tap on the news title do
     * nothing.
     */
    private String mContentUrl = "";

    // 广告栏
    private ImageView[] headImages;// 头图片
    /**
     * The repeating task currently scheduled; it is set to null on pause so that a cancelled task
     * is never scheduled again.
     */
    private MyTimerTask mMyTimerTask;
    /**
     * Created lazily as a daemon timer so that it cannot keep the process alive; it is only
     * cancelled in onDestroy.
     */
    private Timer mTimer;
    private GuidePageAdapter mPagerAdapter;// 广告栏适配器
    private ViewPager mVpAd;// 广告栏控件
    /**
     * Ensures the single loading placeholder is built only once while no advert URLs are stored.
     */
    private boolean bNeedInited = true;// 是否需要初始化

    /**
     * Inflated view cached across onCreateView calls so that the grid, the banner and the loaded
     * news survive when the view is recreated.
     */
    private View mView;
    private String[] mNames;
    private ArrayList<DragGridAdapter.Item> mData;

    /**
     * Created on first use and then reused, so its dismiss listener is registered only once.
     */
    private HomeSMKServicePopupWindow mSMKServicePopupWindow;

    // 标志位，标志当前来源于哪个模块。
    private int mFromModule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and initialise only on the first call; later calls return the same view with its
        // state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            initResource(getActivity());
            initView(mView);
        }

        // A view that still has a parent cannot be returned as a new fragment view, so it is first
        // detached from the container it had before.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // Loads the news teaser only while nothing has been loaded yet.
        if (mInfoList.size() == 0) {
            getInformationRequest();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored flag that is true while this fragment is resumed; onPause clears it.
        AppSaveData.setInHomeFragment(true);
        // With no stored advert URLs, MainActivity is asked to fetch the advert data.
        if (StringUtil.isBlank(AppSaveData.getAdvertURL())) {
            ((MainActivity) getActivity()).getUrlAndIdsRequest();
        }

        //发起版本请求获取更新信息
        if (!MainActivity.sHasCheckedVersion) {
            ((MainActivity) getActivity()).checkVersionRequest();
        }

        // 恢复广告自动切换
        if (headImages != null && headImages.length > 1) {
            if (mTimer == null) {
                mTimer = new Timer(true);
            }
            // Cancelling any task left from initAdvertisement keeps two tasks from paging the
            // banner at once.
            if (mMyTimerTask != null) {
                mMyTimerTask.cancel();
            }
            mMyTimerTask = new MyTimerTask();
            // Pages the banner first after 3 seconds and then every 3 seconds.
            mTimer.schedule(mMyTimerTask, 3000L, 3000L);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that other code can tell the home screen is no longer in front.
        AppSaveData.setInHomeFragment(false);
        // 暂停广告自动切换
        if (mMyTimerTask != null) {
            mMyTimerTask.cancel();
            mMyTimerTask = null;
        }
        // Drops a paging message that was already posted but not yet handled, so the pager is not
        // moved after the pause.
        handler.removeMessages(0x01);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has already cancelled the task and its messages; this ends the timer's thread.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {

        // 首页背景虚化
        mIvBlur = (ImageView) mView.findViewById(R.id.iv_blur);
        // The overlays are looked up on mView, which here is the same view passed in as view.
        mIvBlurGrey = (ImageView) mView.findViewById(R.id.iv_blur_grey);
        mFlHome = (FrameLayout) mView.findViewById(R.id.fl_home);

        // 首页菜单
        mGvHomeMenu = (DragGridView) view.findViewById(R.id.gv_home_menu);
        mGridAdapter = new DragGridAdapter(getActivity(), mGvHomeMenu);

        // 转账
        mLlAction = (LinearLayout) view.findViewById(R.id.ll_action);
        mLlAction.setOnClickListener(this);
        // The transfer row is wired to this listener but hidden, and onClick has no case for its
        // id.
        mLlAction.setVisibility(View.GONE);
        mLlytWalletQuery = (LinearLayout) view.findViewById(R.id.ll_wallet_query);
        mLlytWalletQuery.setOnClickListener(this);

        // 市民卡服务
        mLlCardApply = (LinearLayout) view.findViewById(R.id.ll_card_apply);
        mLlCardApply.setOnClickListener(this);

        // 社保查询服务
        mLlSocialInsuranceQuery = (LinearLayout) view.findViewById(R.id.ll_social_insurance_query);
        mLlSocialInsuranceQuery.setOnClickListener(this);

        // 预存款
        mLlPrepay = (LinearLayout) view.findViewById(R.id.ll_prepay);
        mLlPrepay.setOnClickListener(this);

        // 咨询
        mTvInfoTitle = (TextView) view.findViewById(R.id.tv_info_title);
        mTvInfoTitle.setOnClickListener(this);
        mLlInfoMore = (LinearLayout) view.findViewById(R.id.ll_info_more);
        mLlInfoMore.setOnClickListener(this);

        // Grid taps are handled by position; see DragGvOnItemClickListener.
        mGvHomeMenu.setOnItemClickListener(new DragGvOnItemClickListener());
        // The banner is built before the grid is filled; a view rebuilt with no advert URLs shows
        // one loading placeholder.
        setAdvert();
        loadData();
    }

    /**
     * Builds the eleven tiles in a fixed order, pads the list to whole rows and hands it to the
     * grid adapter. The order must match the cases in DragGvOnItemClickListener, since a tap is
     * routed by position and not by name.
     */
    public void loadData() {
        mData = new ArrayList<DragGridAdapter.Item>();
        mNames = new String[]{"市民卡服务", "智慧医疗", "校园健身", "第二课堂", "公共自行车", "好货", "超值抢", "惠民金服", "图书馆", "志愿者", "工会"};
        for (int i = 0; i < mNames.length; i++) {
            DragGridAdapter.Item item = mGridAdapter.new Item();
            item.strText = mNames[i];
            // Each tile gets a unique packageName from a fixed prefix plus its index, and a
            // priority equal to its index.
            item.packageName = "com.valrobex" + i;
            item.priority = i;
            mData.add(item);
        }
        // 设置图片
        mData.get(0).iImageID = R.drawable.ic_home_smkfw;
        mData.get(1).iImageID = R.drawable.ic_home_medical_treatment;
        mData.get(2).iImageID = R.drawable.ic_home_xyjs;
        mData.get(3).iImageID = R.drawable.ic_home_dekt;
        mData.get(4).iImageID = R.drawable.ic_home_publicbike;
        mData.get(5).iImageID = R.drawable.ic_home_hh;
        mData.get(6).iImageID = R.drawable.ic_home_czq;
        mData.get(7).iImageID = R.drawable.ic_home_huimin_finance;
        mData.get(8).iImageID = R.drawable.ic_home_tsg;
        mData.get(9).iImageID = R.drawable.ic_home_volunteer;
        mData.get(10).iImageID = R.drawable.ic_home_labor_union;
        //添加空白点
        mData = addEmptyNode();
        mGridAdapter.addItem(mData);
        mGvHomeMenu.setAdapter(mGridAdapter);
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Appends blank tiles until the tile count is a multiple of the four columns, and returns
     * mData itself rather than a copy. With 11 tiles, 11 % 4 = 3, so 4 - 3 = 1 blank tile is added
     * and the total is 12; with 8 tiles nothing is added.
     */
    protected ArrayList<DragGridAdapter.Item> addEmptyNode() {
        final int have = mData.size();
        int eachCol = 4;
        int need = have % eachCol == 0 ? 0 : eachCol - have % eachCol;
        for (int i = 0; i < need; i++) {
            DragGridAdapter.Item item = mGridAdapter.new Item();
            // A label of two spaces keeps the blank tile's text row the same height as the real
            // tiles.
            item.strText = "  ";
            mData.add(mData.size(), item);
        }

        return this.mData;
    }

    /**
     * 高斯虚化
     */
    private void applyBlur() {
        // Snapshots the home layout through its drawing cache and blurs the snapshot into mIvBlur.
        // It is called right after the popup is shown, so the overlay can be measured and placed.
        FrameLayout root = mFlHome;  // the root of the layout you want to blur
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache(true);
        Bitmap bmp1 = root.getDrawingCache();
        blur(bmp1, mIvBlur);
    }

    /**
     * Draws the background reduced 12 times into a small bitmap, then blurs that bitmap, which
     * costs far less than blurring at full size. For a 1080×1920 overlay the bitmap is 90×160
     * pixels, and FastBlur works on it with radius 3. The ImageView then scales the result back up
     * when it draws it.
     */
    @SuppressLint("NewApi")
    private void blur(Bitmap bkg, ImageView view) {
        long startMs = System.currentTimeMillis();
        float scaleFactor = 12;
        float radius = 3;

        // The size comes from the target view's measured size, so it must already be laid out; a
        // zero size would make createBitmap fail.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The view's left and top, shrunk by the same factor, are subtracted so that the part of
        // the background behind the overlay lands at the bitmap origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the reduced drawing and leaves fewer jagged edges for the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setImageBitmap(overlay);

        Log.i("HomeFragment", "blur time:" + (System.currentTimeMillis() - startMs));
    }

    @Override
    public void onClick(View view) {
        // 判断登录状态
        UserSaveDataGlobal.getLoginState();

        // Login-gated entries open the login screen with a fixed activityType and userSystem pair.
        // The card apply and social insurance entries use startActivityForResult so that
        // onActivityResult can carry on after a login; the prepay entry does not, so the user has
        // to tap again.
        switch (view.getId()) {
            case R.id.ll_wallet_query:
                // 查询钱包
                Intent walletQueryIntent = new Intent(getActivity(), WalletQueryActivity.class);
                startActivity(walletQueryIntent);
                break;
            case R.id.ll_prepay:
                if (UserSaveDataGlobal.getLoginState()) {
                    Intent in = new Intent(getActivity(),
                            PrepayActivity.class);
                    startActivity(in);
                } else {
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(),CitizenCardLoginActivity.class);
                    in.putExtra("activityType", 40);
                    in.putExtra("userSystem", "0017");
                    startActivity(in);
                }

                break;
            case R.id.ll_card_apply:
                if (UserSaveDataGlobal.getLoginState()) {
                    Intent inApply = new Intent(getActivity(), CardApply1StepActivity.class);
                    inApply.putExtra("isCardApply", true);
                    startActivity(inApply);
                } else {
                    showToast(getString(R.string.please_login));
                    Intent inApply = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    inApply.putExtra("activityType", 72);
                    inApply.putExtra("userSystem", "0030");
                    // Request code 105 makes onActivityResult open the card application after a
                    // successful login.
                    startActivityForResult(inApply, 105);
                }

                break;
            case R.id.ll_social_insurance_query:
                if (UserSaveDataGlobal.getLoginState()) {
                    // mNeedToCheckPayPwd and upgradeToLv3 come from the base class; the query
                    // screen opens here only when upgradeToLv3 returns false.
                    mNeedToCheckPayPwd = false;
                    mFromModule = 110;
                    if (!upgradeToLv3()) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SocialInsuranceQueryActivity.class);
                        startActivity(intent);
                    }
                } else {
                    mNeedToCheckPayPwd = false;
                    mFromModule = 110;
                    showToast(getString(R.string.please_login));
                    Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                    in.putExtra("activityType", 80);
                    in.putExtra("userSystem", "0033");
                    // Request code 1004, together with mFromModule 110, makes onActivityResult
                    // fetch the user info and then open the social insurance query.
                    startActivityForResult(in, 1004);
                }
                break;
            case R.id.tv_info_title:
                // The detail page opens only after a news item has loaded and has an id, and only
                // while the network is available.
                if (mInfoList != null && mInfoList.size() > 0 && !"".equals(mContentUrl)) {
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                        break;
                    }
                    Intent intentDetail = new Intent();
                    intentDetail.setClass(getActivity(), WebviewActivity.class);
                    intentDetail.putExtra("title", getString(R.string.information_detail));
                    intentDetail.putExtra("contents", mContentUrl);
                    startActivity(intentDetail);
                }
                break;
            case R.id.ll_info_more:
                Intent intentMore = new Intent();
                intentMore.setClass(getActivity(), InformationListActivity.class);
                Bundle bundle = new Bundle();
                // The list travels as a Serializable inside a nested Bundle stored under
                // infoBundle, and the total page count goes as a separate string extra.
                bundle.putSerializable("infoListDatas", mInfoList);
                intentMore.putExtra("totalPage", mInfoTotalpage);
                intentMore.putExtra("infoBundle", bundle);
                startActivity(intentMore);
                break;
            default:
                break;
        }
    }

    /**
     * Limits how often the banner can be clicked; canClick decides whether a tap goes on.
     */
    private OneClickController occ = new OneClickController();
    /**
     * Opens the web page for a tapped banner image, whose tag holds its index. That index selects
     * both the share data kept in MainActivity and the matching entry in the comma-separated
     * advert id list, so both lists must keep the same order as the image URLs.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int positon = (Integer) v.getTag();

            // Nothing happens until advert ids are stored, so taps on the loading placeholder are
            // ignored.
            if (AppSaveData.getAdvertID() != null) {
                if (occ.canClick()) {
                    AdURLsShareDataResponse data = null;
                    if (MainActivity.mAdURLsShareData != null) {
                        data = MainActivity.mAdURLsShareData.get(positon);
                    }
                    String[] id = AppSaveData.getAdvertID().split(",");
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                    } else {
                        Intent intent = new Intent();
                        // A picture URL from the share data takes precedence; if it is missing,
                        // the page address is built from the advert id at the same index.
                        if (data != null && StringUtil.isNotBlank(data.getPic_url())) {
                            intent.putExtra("contents", data.getPic_url());
                        } else {
                            intent.putExtra("contents", "https://mobapp.citycard.example/web/adservlet?id=" + id[positon]);
                        }
                        // The share button shows only when share data exists and its isShare value
                        // is exactly "1".
                        intent.putExtra("isShowShare", null != data
                                && StringUtil.isNotBlank(data.getIsShare())
                                && data.getIsShare().equals("1"));

                        // The share data goes to the web view only when there is some, wrapped in
                        // a Bundle under the key bundle.
                        if (null != data) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("shareData", data);
							intent.putExtra("bundle", bundle);
                        }
                        intent.setClass(getActivity(), WebviewActivity.class);
                        startActivity(intent);
                    }
                }

            }
        }
    };

    // 广告栏
    public void setAdvert() {
        // Splits the stored comma-separated advert URLs and loads each one into its own banner
        // image. The pager is rebuilt only when there is none yet or the number of URLs has
        // changed, so a refresh with the same count only reloads the images.
        if (AppSaveData.getAdvertURL() != null) {
            String[] url = AppSaveData.getAdvertURL().split(",");
            LogUtil.d("url=" + AppSaveData.getAdvertURL());
            if (url.length > 0) {
                if (headImages == null
                        || (url.length != headImages.length)) {
                    initAdvertisement(url.length);
                }

                for (int i = 0; i < url.length; i++) {
                    LogUtil.d(url[i]);

                    // A detached fragment has no activity to load images with, so that URL is only
                    // logged.
                    if (null == getActivity()) {
                        LogUtil.d("url=" + null);
                    } else {
                        UrlToImageFile.loadImageUrlAndCache(getActivity(), headImages[i], url[i]);
                    }
                }
            }

        } else if (bNeedInited) {
            bNeedInited = false;
            initAdvertisement(1);
            headImages[0].setImageResource(R.drawable.iv_banner_loading);
        }
    }

    /**
     * 初始化广告
     *
     * @param iTotalImages 广告个数
     */
    private void initAdvertisement(int iTotalImages) {
        // Rebuilds the indicator dots, the banner images and the pager adapter for the given
        // number of adverts. It also restarts auto-paging when there is more than one advert, so
        // it also runs the timer when called from initView before onResume.
        FrameLayout flAdColumn = (FrameLayout) mView.findViewById(R.id.i_ad_column);
        LinearLayout llIndex = (LinearLayout) flAdColumn.findViewById(R.id.ll_index);
        mVpAd = (ViewPager) flAdColumn.findViewById(R.id.vp_ad);

        // Removes the old dots so that a rebuild with a different count does not leave extra dots
        // behind.
        llIndex.removeAllViewsInLayout();
        ImageView[] dotImages = new ImageView[iTotalImages];

        // A single advert gets no dots; dotImages stays an array of nulls, which is why
        // onPageSelected checks its length first.
        if (iTotalImages > 1) {
            // Spacing between dots is two thirds of the space_point dimension; a spacer view goes
            // in front of every dot except the first.
            int iPadding = getResources().getDimensionPixelSize(R.dimen.space_point) * 2 / 3;
            for (int i = 0; i < iTotalImages; i++) {
                dotImages[i] = new ImageView(getActivity());
                dotImages[i].setLayoutParams(
                        new ViewGroup.LayoutParams(ScreenUtils.dip2px(getActivity(), 5.0F),
                                ScreenUtils.dip2px(getActivity(), 5.0F)));
                if (i != 0) {
                    dotImages[i].setImageResource(R.drawable.ic_page_unselect);
                    View v = new View(getActivity());
                    v.setLayoutParams(new ViewGroup.LayoutParams(iPadding, 1));
                    llIndex.addView(v);
                } else {
                    // The first dot starts selected, to match the pager being moved to item 1
                    // below.
                    dotImages[i].setImageResource(R.drawable.shape_homel_point_select);
                }
                llIndex.addView(dotImages[i]);
            }
        }

        headImages = new ImageView[iTotalImages];
        for (int i = 0; i < iTotalImages; i++) {
            headImages[i] = new ImageView(getActivity());
            headImages[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            headImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
            headImages[i].setImageResource(R.drawable.iv_banner_loading);
            // The tag stores the advert's index, which the click listener reads back to choose the
            // share data and advert id.
            headImages[i].setTag(i);
            headImages[i].setOnClickListener(ocl);
        }

        mPagerAdapter = new GuidePageAdapter(headImages);
        mVpAd.setAdapter(mPagerAdapter);
        mVpAd.setOnPageChangeListener(
                new GuidePageChangeListener(headImages, dotImages));
        if (headImages.length > 1) {
            // Starts on item 1 rather than 0; the paging code treats 0 and length + 1 as edge
            // pages and 1 to length as the real adverts.
            mVpAd.setCurrentItem(1);
            if (mTimer == null) {
                mTimer = new Timer(true);
            }
            if (mMyTimerTask != null) {
                mMyTimerTask.cancel();
            }
            mMyTimerTask = new MyTimerTask();
            mTimer.schedule(mMyTimerTask, 3000L, 3000L);
        }
    }

    /**
     * 广告 页面切换
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private ImageView[] mHeadImages;
        private ImageView[] mDotImages;

        public GuidePageChangeListener(ImageView[] headImages, ImageView[] dotImages) {
            mHeadImages = headImages;
            mDotImages = dotImages;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Landing on length + 1, past the last real advert, jumps without animation back to
            // the first real page, item 1.
            if (mHeadImages.length >= 2 && arg0 == mHeadImages.length + 1) {
                mVpAd.setCurrentItem(1, false);
            } else if (mHeadImages.length >= 2 && arg0 == 0) {
                // Landing on item 0, before the first real advert, jumps to the last real page,
                // item length.
                mVpAd.setCurrentItem(mHeadImages.length, false);
            } else if (mDotImages != null) {
                // Pages are shifted by one because of the leading edge page. With three adverts,
                // item 2 gives (2 - 1) % 3 = 1, so the second dot lights up.
                int iIndex = (arg0 - 1) % mHeadImages.length;
                for (int i = 0; i < mDotImages.length; i++) {
                    if (iIndex != i) {
                        mDotImages[i].setImageResource(R.drawable.ic_page_unselect);
                    } else {
                        mDotImages[i].setImageResource(R.drawable.shape_homel_point_select);
                    }
                }
            }

        }

    }

    /**
     * 自动切换广告栏
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 0x01;
            handler.sendMessage(message);
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * fragment; the timer thread never touches the ViewPager directly.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    // Reads the pager adapter's count; the step below assumes that count is the
                    // real advert count plus two.
                    int iTotal = mPagerAdapter.getCount();
                    if (iTotal > 1) {
                        int iIndex = mVpAd.getCurrentItem();// 当前页面
                        // 当前页面+1,setCurrentItem切换除去广告外的页面
                        // 负责广告切换的页面是个循环
                        iIndex = (iIndex % (iTotal - 2)) + 1;
                        // The page change has no animation, and onPageSelected still updates the
                        // dots.
                        mVpAd.setCurrentItem(iIndex, false);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the news request from a function code and sends it; the reply is handled by
     * queryInformationRequest's listener.
     */
    private void getInformationRequest() {
        // 请求服务器获取资讯信息(显示1条)
        String funcode = "2027";
        UrlAndIdsRequest adUrlRequest = new UrlAndIdsRequest(funcode, "1");
        queryInformationRequest("https://mobapp.citycard.example/web/AppServlet3_4", adUrlRequest);
    }

    /**
     * 资讯查询
     */
    private void queryInformationRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // nested list instead of untyped maps.
        Type type = new TypeToken<SitesResponse<List<InfoURLsAndIDsResponse>>>() {
        }.getType();
        // 请求查询
        CustomJsonRequest<SitesResponse<List<InfoURLsAndIDsResponse>>> request = new CustomJsonRequest<SitesResponse<List<InfoURLsAndIDsResponse>>>(
                Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<SitesResponse<List<InfoURLsAndIDsResponse>>>() {
                    @Override
                    public void onResponse(
                            SitesResponse<List<InfoURLsAndIDsResponse>> response) {
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            response.getRetMsg();
                            // 服务器相应，获取记录
                            mInfoPageNo = response.getPageno();
                            mInfoTotalpage = response.getTotalpage();
                            // Only return code 9000 with a non-empty list fills the teaser; any
                            // other reply leaves mInfoList empty, so the request runs again the
                            // next time onCreateView is called.
                            if ("9000".equals(retCode)) {
                                List<InfoURLsAndIDsResponse> infoSitesDatas = response.getDatas();
                                if (infoSitesDatas != null && infoSitesDatas.size() > 0) {
                                    setServiceList(infoSitesDatas);
                                }
                            }
                        }
                    }
                }, errorListener, "HomeFragment");
        // The request queue and the tag HomeFragment come from the base class.
        requestQueue.add(request);
    }

    /**
     * Closes the progress dialog after a failed request, the same as the success path does.
     */
    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();

        dismissProcessDialog();
    }

    /**
     * Converts the response entries to SitesInForItem and appends them to mInfoList, then shows
     * the first item. The caller guarantees a non-empty list, so get(0) always has an item.
     */
    private void setServiceList(List<InfoURLsAndIDsResponse> infoSitesDatas) {
        int len = infoSitesDatas.size();
        for (int i = 0; i < len; i++) {
            InfoURLsAndIDsResponse infoSitesDataResponse = infoSitesDatas.get(i);
            SitesInForItem item = new SitesInForItem();
            item.name = infoSitesDataResponse.getTitle();
            item.msg = infoSitesDataResponse.getContent();
            item.imageUrl = infoSitesDataResponse.getImgurl();
            item.id = infoSitesDataResponse.getId();
            item.subhead = infoSitesDataResponse.getSubhead();
            mInfoList.add(item);
        }
        // title
        String title = mInfoList.get(0).name;
        if (null != title) {
            mTvInfoTitle.setText(title);
        } else {
            mTvInfoTitle.setText(getString(R.string.welcome_info_msg_title));
        }
        // id
        String id = mInfoList.get(0).id;
        // A missing id clears mContentUrl, so a tap on the title opens nothing, and the default
        // title is shown even if the item had a title.
        if (null != id) {
            mContentUrl = "https://mobapp.citycard.example/web/news?id=" + id;
        } else {
            mContentUrl = "";
            mTvInfoTitle.setText(getString(R.string.welcome_info_msg_title));
        }
    }

    /**
     * Opens the citizen-card service popup under the tapped tile. Its dismiss listener releases
     * the blurred bitmap and hides both overlays, which undoes what item 0 of the grid set up.
     */
    private void showServicePopupWindow(View view) {
        if (mSMKServicePopupWindow == null) {
            mSMKServicePopupWindow = new HomeSMKServicePopupWindow(getActivity());
            mSMKServicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvBlur.setImageBitmap(null);
                    mIvBlur.setVisibility(View.GONE);
                    mIvBlurGrey.setVisibility(View.GONE);
                }
            });
        }
        mSMKServicePopupWindow.showPopupWindow(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled login or scan leaves the screen as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            // Follows the login started by the card apply row with request code 105.
            if (requestCode == 105) {
                Intent intent = new Intent(getActivity(), CardApply1StepActivity.class);
                startActivity(intent);
            } else if (requestCode == 1501) {
                // Reads a string extra named result from the returned intent and shows it as a
                // toast.
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                showToast(result);
            } else if (requestCode == 1401) {
                if (UserSaveDataGlobal.getLoginState()) {
                    mNeedToCheckPayPwd = true;
                    // Fetches the user info before opening the scanner in mode 0; the pay-password
                    // flag is set before the fetch.
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            Intent in = new Intent(getActivity(),
                                    CaptureActivity.class);
                            in.putExtra("scanorcode", 0);
                            startActivity(in);
                        }
                    });

                }
            } else if (requestCode == 1004) {
                if (mFromModule == 1401) {
                    if (UserSaveDataGlobal.getLoginState()) {
                        mNeedToCheckPayPwd = true;
                        getUserInfoRequestData(new OnUserInfoGetted() {
                            @Override
                            public void afterUpgrade() {
                                Intent in = new Intent(getActivity(),
                                        CaptureActivity.class);
                                in.putExtra("scanorcode", 0);
                                startActivity(in);
                            }
                        });

                    }
                } else if (mFromModule == 1501) {
                    mNeedToCheckPayPwd = true;
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            Intent i = new Intent(getActivity(),
                                    QRCodePayActivity.class);
                            startActivity(i);
                        }
                    });
                } else if (mFromModule == 110) {
                    // The social insurance path does not ask for the pay password, the same as the
                    // direct path in onClick.
                    mNeedToCheckPayPwd = false;
                    getUserInfoRequestData(new OnUserInfoGetted() {
                        @Override
                        public void afterUpgrade() {
                            Intent i = new Intent(getActivity(),
                                    SocialInsuranceQueryActivity.class);
                            startActivity(i);
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes a grid tap by position, which matches the tile order built in loadData. The blank
     * padding tiles fall through to the default case and do nothing.
     */
    class DragGvOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            switch (position) {
                // 市民卡服务
                case 0:
                    // The overlays are shown before the popup and the blur, so mIvBlur is visible
                    // and placed when blur reads its size.
                    mIvBlurGrey.setVisibility(View.VISIBLE);
                    mIvBlur.setVisibility(View.VISIBLE);
                    showServicePopupWindow(view);
                    applyBlur();
                    mIvBlurGrey.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    intent.setClass(getActivity(), WisdomMedicalActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(getActivity(), CampusFitnessActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent.setClass(getActivity(), SecondClassroomActivity.class);
                    startActivity(intent);
                    break;
                // 公共自行车系统
                case 4:
                    Intent intentPublic = new Intent(getActivity(), PublicBikeMapActivity.class);
                    startActivity(intentPublic);
                    break;
                //好货
                case 5:
                    // The web-based tiles check the network first and show a toast when it is off
                    // instead of opening the page.
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                        break;
                    }
                    intent.setClass(getActivity(), WebViewWithUrlActivity.class);
                    intent.putExtra("extra_title", getString(R.string.good_stuff));
                    intent.putExtra("extra_url", "https://mall.citycard.example/mobile?from=smkapp&salerSeq=100041");
                    startActivity(intent);
                    break;
                //超值抢
                case 6:
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                        break;
                    }
                    intent.setClass(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", getString(R.string.over_balance));
                    intent.putExtra("contents", "https://o2o.citycard.example/?noWx=1");
                    intent.putExtra("shareImageId", R.drawable.ic_share_over_balance);
                    intent.putExtra("isShowShare", true);
                    // Share data is built here by hand because this tile has no server-provided
                    // share data, and it is passed the same way as for the banner pages.
                    AdURLsShareDataResponse data = new AdURLsShareDataResponse();
                    data.setShareUrl("http://o2o.citycard.example/?noWx=1");
                    data.setShareTitle(getString(R.string.over_balance));
                    data.setShareContent("各类优惠，低至2折");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareData", data);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                //惠民金服
                case 7:
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                        break;
                    }
                    intent.setClass(getActivity(), WebviewActivity.class);
                    intent.putExtra("contents", "https://finance.citycard.example/hmfp/webapp_channel/index.html?source=app");
                    startActivity(intent);
                    break;
                //图书馆
                case 8:
                    intent.setClass(getActivity(), LibraryActivity.class);
                    startActivity(intent);
                    break;
                //志愿者
                case 9:
                    // Without a login, the volunteer and labor union tiles open the login screen
                    // with startActivity, so there is no return path and the user taps the tile
                    // again afterwards.
                    if (UserSaveDataGlobal.getLoginState()) {
                        Intent in = new Intent(getActivity(),
                                VolunteerActivity.class);
                        startActivity(in);
                    } else {
                        showToast(getString(R.string.please_login));
                        Intent in = new Intent(getActivity(),
                                CitizenCardLoginActivity.class);
                        in.putExtra("activityType", 70);
                        in.putExtra("userSystem", "0018");
                        startActivity(in);
                    }
                    break;
                //工会
                case 10:
                    if (UserSaveDataGlobal.getLoginState()) {
                        Intent in = new Intent(getActivity(), LaborUnionActivity.class);
                        startActivity(in);
                    } else {
                        showToast(getString(R.string.please_login));
                        Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
                        in.putExtra("activityType", 90);
                        in.putExtra("userSystem", "0032");
                        startActivity(in);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
