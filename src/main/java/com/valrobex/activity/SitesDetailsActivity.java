/*
 * Shows the details of one service site passed in by the launching Intent: a serialized site item
 * plus flags that pick which sections appear and what their titles say. onCreate copies every
 * extra into fields, then init binds the views, sizes and loads the picture, fills in the name and
 * location, and calls isShow to set section visibility. That order matters because init and isShow
 * both branch on those fields. Clicking the phone row splits the site's phone string into mPhones
 * and slides in a panel listing the numbers; picking one starts a call, while cancel, the shaded
 * area or Back slide the panel out. The location row opens MapActivity with the site's coordinates
 * and name.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.common.SitesInForItem;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 网点详情页
 */
public class SitesDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key; when true, a blank sales text falls back to "暂无活动" instead of "暂无详情".
	 */
	public static final String EXTRA_IS_BUSINESS_SITES = "extra_is_business_sites";

	private String mTitle;
	private String mSOpenTimeTitle;//营业时间title
	private String mSTypeTitle;//机构类型title
	private String mSIntroTitle;//服务信息title
	/**
	 * Starts as an empty item and is replaced by the "listDatas" value only when a "bundle" extra
	 * is present.
	 */
	private SitesInForItem mSitesInFor = new SitesInForItem();
	/**
	 * Refilled from the site's phone string on each phone-row click; PhonesAdapter and the item
	 * click handler both index this same list by row position.
	 */
	private List<String> mPhones = new ArrayList<String>();

	/**
	 * Set in onCreate only when the site item has a non-blank phone; otherwise isShow hides the
	 * phone row.
	 */
	private boolean mIsShowPhoneNo = false;
	private boolean mIsShowOpenTime = true;
	private boolean mIsShowType = true;
	private boolean mIsShowIntro = true;
	private boolean mIsLocation = true;

	/**
	 * When true, isShow reuses the opening-time row for the activity text and shows it even if the
	 * opening-time flag hid it.
	 */
	private boolean mIsSales = false;//是否显示营业厅活动
	private boolean mIsBusinessSites;
	/**
	 * Second-level sites build their picture URL from `image` and a prefix and show `address`;
	 * other sites use `imageUrl` or `imageId` and show `msg`.
	 */
	private boolean mIsSecClass;//是否二级分类网点
	private boolean mIsService;
	private boolean mIsBusiness;
	private String mImgPrefix;

	// UI控件
	private TextView mTvTitleName;
	private TextView mTvOpenTimeTitle;
	private TextView mTvTypeTitle;
	private TextView mTvIntroTitle;
	private TextView mTvOpenTimeMsg;
	private TextView mTvTypeMsg;
	private TextView mTvIntroMsg;
	private TextView mTvLocationMsg;
	private ImageView mIvImage;
	private RelativeLayout mRlPhone;
	private RelativeLayout mRlDetailPhones;
	private LinearLayout mLlOpenTimeMsg;
	private LinearLayout mLlTypeMsg;
	private LinearLayout mLlIntroMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sites_details);

		Intent intent = getIntent();
		if (intent != null) {
			mTitle = intent.getStringExtra("title");

			// With no bundle, the empty default item stays and the phone row stays hidden.
			Bundle bundle = intent.getBundleExtra("bundle");// 取出bundle
			if (bundle != null) {
				mSitesInFor = (SitesInForItem) bundle.getSerializable("listDatas");
				if (mSitesInFor != null && StringUtil.isNotBlank(mSitesInFor.phone)) {
					mIsShowPhoneNo = true;
				} else {
					mIsShowPhoneNo = false;
				}
			}

			// The three sections and the map link show unless the caller turns them off; every
			// other flag defaults to off.
			mIsShowOpenTime = intent.getBooleanExtra("openTime", true);//是否显示营业时间
			mSOpenTimeTitle = intent.getStringExtra("openTimeTitle");
			mIsShowType = intent.getBooleanExtra("type", true);//是否显示机构类型
			mSTypeTitle = intent.getStringExtra("typeTitle");
			mIsShowIntro = intent.getBooleanExtra("intro", true);//是否显示服务信息
			mSIntroTitle = intent.getStringExtra("introTitle");
			mIsLocation = intent.getBooleanExtra("location", true);//定位
			mIsSales = intent.getBooleanExtra("bsales", false);
			mIsBusinessSites = intent.getBooleanExtra(EXTRA_IS_BUSINESS_SITES, false);
			mIsSecClass = intent.getBooleanExtra("isSecClass", false);
			mImgPrefix = intent.getStringExtra("imgPrefix");
			mIsService = intent.getBooleanExtra("isService", false);
			mIsBusiness = intent.getBooleanExtra("isBusiness", false);


		}
		// Must run after the extras are read, because init and isShow branch on these fields.
		init();// 调用方法，初始化数据
	}

	public void init() {
		// UI控件
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (StringUtil.isNotBlank(mTitle) ) {
			tvTitle.setText(mTitle);
		} else {
			tvTitle.setText(R.string.network_details);
		}

		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);// 获取返回按钮
		LinearLayout llLocation = (LinearLayout) findViewById(R.id.ll_location);// 获取定位按钮

		llTitleBack.setOnClickListener(this);
		llLocation.setOnClickListener(this);

		// -------------------------------------------------------------------

		// 图片
		mIvImage = (ImageView) findViewById(R.id.iv_iamge);// 获取图片

		ViewGroup.LayoutParams para;// 设置图片大小
		para = mIvImage.getLayoutParams();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Height keeps a 1.28 width-to-height ratio; a 1080 px wide screen gives 1080 / 1.28 =
		// 843.75, truncated to 843.
		para.height = (int) (width / 1.28);
		mIvImage.setLayoutParams(para);

		if (mIsSecClass) {
			//网点图片
			if (StringUtil.isNotBlank(mSitesInFor.image)) {
				String url = "";
				// The prefix is joined with no separator added, so a prefix ending in "/img/" plus
				// "a.jpg" gives ".../img/a.jpg"; without a prefix, a fixed host and File.separator
				// are used.
				if(StringUtil.isNotBlank(mImgPrefix)) {
					url = mImgPrefix + mSitesInFor.image;
				}else {
					url = "https://mobapp.example" + File.separator + mSitesInFor.image;
				}
				UrlToImageFile.loadImageUrl(getActivity(), mIvImage, url, R.drawable.ic_second_photo2, R.drawable.ic_second_photo2,R.drawable.ic_second_photo2, false);
			} else {
				mIvImage.setImageResource(R.drawable.ic_second_photo2);
			}
		} else {
			//网点图片
			int defaultId = R.drawable.ic_default_jiazai3;
			// The service default picture wins when both the service and business flags are set.
			if (mIsService) {//公共服务默认图片
				defaultId = R.drawable.ic_service_site_default2;
			} else if (mIsBusiness) {
				defaultId = R.drawable.ic_business_site_default2;
			}
			if (mSitesInFor.imageUrl != null && mSitesInFor.imageUrl.length() > 0) {
				//网络图片
				String url = mSitesInFor.imageUrl;
				UrlToImageFile.loadImageUrl(getActivity(), mIvImage, url, defaultId, defaultId, defaultId, false);
			} else {
				// A local resource id is used only when there is no URL; zero or a negative id
				// falls back to the generic library picture.
				if (mSitesInFor.imageId > 0 ) {
					mIvImage.setImageResource(mSitesInFor.imageId);
				} else {
					mIvImage.setImageResource(R.drawable.image_default_library);
				}
			}
		}

		// -------------------------------------------------------------------
		// 网点名称
		mTvTitleName = (TextView) findViewById(R.id.tv_title_name);// 获取名称
		mTvTitleName.setText(StringUtil.ToDBC(mSitesInFor.name));// 设置名称

		mTvLocationMsg = (TextView) findViewById(R.id.tv_location_msg);// 获取位置信息
		if (mIsSecClass) {
			mTvLocationMsg.setText(mSitesInFor.address);
		} else {
			mTvLocationMsg.setText(mSitesInFor.msg);
		}

		// 电话详情
		mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);// 获取电话详情

		// 营业时间标题
		mLlOpenTimeMsg = (LinearLayout) findViewById(R.id.ll_open_time_msg);// 营业时间
		mTvOpenTimeTitle = (TextView) findViewById(R.id.tv_open_time_title);// 获取营业时间
		mTvOpenTimeMsg = (TextView) findViewById(R.id.tv_open_time_msg);
		mTvOpenTimeMsg.requestFocus();
		// 机构类型标题
		mLlTypeMsg = (LinearLayout) findViewById(R.id.ll_type_msg);// 机构类型
		mTvTypeTitle = (TextView) findViewById(R.id.tv_type_title);// 获取机构类型
		mTvTypeMsg = (TextView) findViewById(R.id.tv_type_msg);

		// 服务信息标题
		mLlIntroMsg = (LinearLayout) findViewById(R.id.ll_intro_msg);// 服务信息
		mTvIntroTitle = (TextView) findViewById(R.id.tv_intro_title);// 获取服务信息
		mTvIntroMsg = (TextView) findViewById(R.id.tv_intro_msg);
		// 是否隐藏
		isShow();

		//详细电话
		mRlDetailPhones = (RelativeLayout) findViewById(R.id.rl_detail_phones);

	}


	/**
	 * @describe 根据网点是否显示电话号码等UI进行相应的显示或者隐藏
	 */
	private void isShow() {
		View viewLine3 = findViewById(R.id.view_line3);
		View viewLine4 = findViewById(R.id.view_line4);
		// 有电话显示电话
		if (mIsShowPhoneNo) {
			mRlPhone.setVisibility(View.VISIBLE);// 设置电话详情显示
			// The click listener is attached only when the row is visible, so a site with no phone
			// never opens the phone panel.
			mRlPhone.setOnClickListener(this);
		} else {
			mRlPhone.setVisibility(View.GONE);// 设置电话详情隐藏
		}

		// 是否有营业时间
		if (mIsShowOpenTime) {
			mLlOpenTimeMsg.setVisibility(View.VISIBLE);// 设置营业时间标题显示
			viewLine3.setVisibility(View.VISIBLE);
			// 设置标题
			if (mSOpenTimeTitle != null && !"".equals(mSOpenTimeTitle)) {
				mTvOpenTimeTitle.setText(mSOpenTimeTitle);// 设置营业时间标题
			} else {
				mTvOpenTimeTitle.setText("营业时间:");// 设置营业时间标题
			}
			mTvOpenTimeMsg.setText(mSitesInFor.serviceTime);// 设置营业时间
		} else {
			mLlOpenTimeMsg.setVisibility(View.GONE);// 设置营业时间标题隐藏
			viewLine3.setVisibility(View.GONE);
		}

		// 是否有机构类型
		if (mIsShowType) {
			mLlTypeMsg.setVisibility(View.VISIBLE);// 设置机构类型标题显示
			viewLine4.setVisibility(View.VISIBLE);
			// 设置标题
			if (mSTypeTitle != null && !"".equals(mSTypeTitle)) {
				mTvTypeTitle.setText(mSTypeTitle);// 设置机构类型标题
			} else {
				mTvTypeTitle.setText("机构类型:");// 设置机构类型标题
			}
			// Only null gets the fixed centre label; an empty string is shown as it is.
			if (mSitesInFor.type == null) {
				mTvTypeMsg.setText("市民卡服务中心");
			} else {
				mTvTypeMsg.setText(mSitesInFor.type);// 设置机构类型
			}
		} else {
			mLlTypeMsg.setVisibility(View.GONE);// 设置机构类型标题隐藏
			viewLine4.setVisibility(View.GONE);
		}

		// 是否有服务信息
		if (mIsShowIntro) {
			mLlIntroMsg.setVisibility(View.VISIBLE);// 设置服务信息标题显示
			// 设置标题
			if (mSIntroTitle != null && !"".equals(mSIntroTitle)) {
				mTvIntroTitle.setText(mSIntroTitle);// 设置服务信息标题
			} else {
				mTvIntroTitle.setText("服务信息:");// 设置服务信息标题
			}

			String content = mSitesInFor.content;
			if (content != null) {
				// Parsed as HTML so that markup in the content formats the text instead of
				// appearing literally.
				mTvIntroMsg.setText(Html.fromHtml(content));// 设置服务信息
			} else {
				mTvIntroMsg.setText("");// 设置服务信息
			}
		} else {
			mLlIntroMsg.setVisibility(View.GONE);// 设置服务信息标题隐藏
		}

		//营业活动
		if (mIsSales){
			// Runs after the opening-time block, so it overrides that block's visibility, title
			// and text. The default text is also written back into the site item.
			mTvOpenTimeTitle.setVisibility(View.VISIBLE);
			mLlOpenTimeMsg.setVisibility(View.VISIBLE);
			mTvOpenTimeTitle.setText("活动:" );
			//文本内容为空时使用默认提示
			if (StringUtil.isBlank(mSitesInFor.sales)) {
				if(mIsBusinessSites){
					mSitesInFor.sales = "暂无活动";
				} else {
					mSitesInFor.sales = "暂无详情";
				}

			}
			mTvOpenTimeMsg.setText(mSitesInFor.sales);
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	// 点击事件方法
	@Override
	public void onClick(View v) {
		// Created on every click but used only by the location case.
		Intent intent = new Intent();// 创建Intent对象
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_phone:
			//解析号码组 是否包含了“、”或“,”
			if(mSitesInFor.phone !=null) {
				// "、" is checked before ",", so "1、2,3" splits into "1" and "2,3". When phone is
				// null, mPhones keeps its earlier contents, which start out empty and lead to the
				// toast.
				if(mSitesInFor.phone.contains("、")) {
					String [] phones = mSitesInFor.phone.split("、");
					mPhones.clear();
					mPhones.addAll(Arrays.asList(phones));
				}else if(mSitesInFor.phone.contains(",")) {
					String [] phones = mSitesInFor.phone.split(",");
					mPhones.clear();
					mPhones.addAll(Arrays.asList(phones));
				}else {
					mPhones.clear();
					mPhones.add(mSitesInFor.phone);
				}
			}
			if(mPhones != null && mPhones.size() > 0) {
				// Toggles the panel: the first click shows it and rebuilds the list from mPhones,
				// the next click hides it.
				if(!mRlDetailPhones.isShown()){
					//显示
					showDetailPhone(true);
					initList() ;

				}else {
						showDetailPhone(false);
				}
			}
			else {
				//打印信息提示
				showToast("此网点暂无咨询电话");
			}
			break;
		case R.id.ll_title_back:// 页面返回事件响应
			finish();// 页面关闭
			break;
		case R.id.view_shade://详细电话 半透明选项点击
			if(mRlDetailPhones.isShown()){
				showDetailPhone(false);
			}
			break;
		case R.id.ll_location:// 定位事件响应
			if (mIsLocation) {
				intent.setClass(this, MapActivity.class);// 页面传递
				intent.putExtra("latitude", mSitesInFor.latitude);// 纬度
				intent.putExtra("longitude", mSitesInFor.longitude);// 经度
				intent.putExtra("locationText", mSitesInFor.name);
				// Only second-level, service and business sites pass the site-message flag and an
				// address: second-level sites send `address`, the others send `msg`.
				if (mIsSecClass || mIsService || mIsBusiness) {
					intent.putExtra("isShowSiteMsg", true);
					if (mIsSecClass) {
						intent.putExtra("locationAddress", mSitesInFor.address);
					} else if (mIsService || mIsBusiness) {
						intent.putExtra("locationAddress", mSitesInFor.msg);
					}
				}
				startActivity(intent);
			}
			break;
			case R.id.tv_phone_cancel:
				if(mRlDetailPhones.isShown()){
					showDetailPhone(false);
				}
				break;
		default:
			break;
		}
	}



	/**
	 * @describe 详细电话列表
	 */
	private void initList() {
		//点击取消
		TextView tvPhoneCancel = (TextView) mRlDetailPhones.findViewById(R.id.tv_phone_cancel);
		// These listeners are attached here, not in init, so the cancel and shade cases in onClick
		// only become reachable after the panel has first opened.
		tvPhoneCancel.setOnClickListener(this);
		//点击半透明处取消
		View viewShade = mRlDetailPhones.findViewById(R.id.view_shade);
		viewShade.setOnClickListener(this);

		ListView lvSitesPhones = (ListView) mRlDetailPhones.findViewById(R.id.lv_sites_phones);
		// A new adapter is made each time the panel opens, so the list shows the numbers just
		// split from the phone string.
		PhonesAdapter phonesAdapter = new PhonesAdapter();
		lvSitesPhones.setAdapter(phonesAdapter);
		lvSitesPhones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				showDetailPhone(false);
				//跳转到拨号页面
				try {
					String phoneNum = mPhones.get(position);
					// Removes spaces and drops everything from "转" on, so "0571 1234转56" dials
					// "05711234".
					phoneNum = phoneNum.replaceAll(" ","");
					if(phoneNum.contains("转")){
						phoneNum = phoneNum.split("转")[0];
					}
					// ACTION_CALL places the call directly and throws SecurityException without
					// call permission, which is caught below to show a toast.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
					startActivity(phoneIntent);
				} catch (SecurityException s) {
					s.printStackTrace();
					showToast("拨打电话失败,请检查手机权限");
				}
				dismissShowDialog();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back closes an open phone panel first; only a Back press with the panel closed leaves
		// the screen.
		if(mRlDetailPhones.isShown()){
			showDetailPhone(false);
		}else{
			super.onBackPressed();
		}

	}

	/**
	 * @describe  显示隐藏详细电话
	 * @param isShow true为显示，false为隐藏
	 */
	private void showDetailPhone (boolean isShow){
		// Sets the panel's visibility and plays the matching slide-in or slide-out animation.
		if(isShow){
			mRlDetailPhones.setVisibility(View.VISIBLE);
			mRlDetailPhones.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.actionsheet_dialog_in));
		}else{
			mRlDetailPhones.setVisibility(View.GONE);
			mRlDetailPhones.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.actionsheet_dialog_out));
		}
	}

	/**
	 * @describe 详细电话适配器
	 */
	private class PhonesAdapter extends BaseAdapter {
		/**
		 * The adapter holds no copy of the data; it reads the outer mPhones list directly on each
		 * call.
		 */
		private LayoutInflater mInflater = null;

		public PhonesAdapter(){
			mInflater = LayoutInflater.from(getActivity());
		}


		@Override
		public int getCount() {
			return mPhones.size();
		}

		@Override
		public Object getItem(int i) {
			return mPhones.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder stored in the view tag, so findViewById runs only
			// when a new row is inflated.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.listitem_detail_phone, null);
				viewHolder.phone = (TextView) view.findViewById(R.id.tv_sites_phone);
				view.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)view.getTag();
			}
			// Spaces are removed to match the dialed form, but any "转" suffix is still shown.
			viewHolder.phone.setText(mPhones.get(i).replaceAll(" ",""));
			return view;
		}

		private class ViewHolder {
			TextView phone;
		}

	}


}
