/*
 * Shows a paged list of special offers fetched by a JSON POST request and opens the chosen offer's
 * page in a web view. The first page loads once when the view is first built. Pulling down reloads
 * page 1 and pulling up appends the next page while pages remain. Each response is turned into
 * list rows plus a parallel list of page URLs. The flags bLoad, bLa and mIsRefreshDown are shared
 * by the refresh listener, the response handler and the error listener, so one request runs at a
 * time and a failed page load rolls the page counter back.
 */
package com.valrobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.common.SitesInForItem;
import com.valrobex.constant.UmengEventId;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.response.specialoffer.SpecialOfferActivitiesResponse;
import com.valrobex.net.bean.response.specialoffer.SpecialOfferResponse;
import com.valrobex.utils.string.Base64Action;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialOfferFragment extends BaseFragment {

	private TextView mTvNoData;
	private FrameLayout mFlTitle;
	private RefreshListView mLvSpecialOffer;
	private ArrayList<SitesInForItem> mInfoList = new ArrayList<SitesInForItem>();
	private InformationAdapter mInformationAdapter;
	/**
	 * One URL per row in mInfoList, kept at the same index, so a row's position picks its page
	 * URL.
	 */
	private ArrayList<String> mJspUrls = new ArrayList<String>();
	private View mView;
	private String mPageno;
	private int mCurrentPage = 1;
	/**
	 * -1 until a response carries a total page count, and until then pull-up loading is refused.
	 */
	private int mTotalPage = -1;
	/**
	 * False while a request is in flight, and refresh gestures are ignored until a response or
	 * error sets it back.
	 */
	private boolean bLoad = true;
	/**
	 * True when the next response should replace the list (page 1), false when it should be
	 * appended (later pages).
	 */
	private boolean bLa = true;
	private boolean mIsRefreshDown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and initialized only once, so returning to this fragment does not
		// re-request page 1.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_special_offer, container, false);
			initResource(getActivity());
			initView(mView);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (null != parent) {
			parent.removeView(mView);
		}
		MobclickAgent.onEvent(getActivity(), UmengEventId.SPECIAL_OFFER_UV);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the version check from the first resume that finds the static flag still unset.
		if (!MainActivity.sHasCheckedVersion) {
			((MainActivity) getActivity()).checkVersionRequest();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != mToastView) {
			mToastView.cancel();
			mToastView = null;
		}
	}

	private void initView(View contentView) {
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.special_offer);
		LinearLayout llTitleBack = (LinearLayout) contentView.findViewById(R.id.ll_title_back);
		llTitleBack.setVisibility(View.GONE);
		mFlTitle = (FrameLayout) contentView.findViewById(R.id.fl_title);
		mTvNoData = (TextView) contentView.findViewById(R.id.tv_no_data);
		// 优惠活动列表
		mLvSpecialOffer = (RefreshListView) contentView.findViewById(R.id.lv_special_offer);
		// 设置头尾布局
		mLvSpecialOffer.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
		// 设置适配器
		mInformationAdapter = new InformationAdapter(getActivity(), false, true);
		mInformationAdapter.addItem(mInfoList);
		mInformationAdapter.setIsInfo(true);
		mLvSpecialOffer.setAdapter(mInformationAdapter);
		mLvSpecialOffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list has a head view, so positions after the first are shifted down by one,
				// e.g. position 3 reads mJspUrls index 2.
				int actualPosition = position;
				if (position > 0) {
					actualPosition = position - 1;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebviewActivity.class);
				intent.putExtra("title", "优惠活动");
				intent.putExtra("contents", mJspUrls.get(actualPosition));
				startActivity(intent);
			}
		});
		// 刷新事件接口
		mLvSpecialOffer.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
			@Override
			public boolean doRefresh(boolean bUp) {
				// Returns true without starting anything while a request is still running.
				if (!bLoad) {
					return true;
				}
				mIsRefreshDown = !bUp;
				if (bUp) {
					// Example: with mTotalPage 3 and mCurrentPage 2 the page becomes 3 and is
					// requested, while at page 3 the user gets the no-more-data toast and false is
					// returned.
					if (mTotalPage != -1 && mTotalPage > mCurrentPage) {
						bLa = false;
						mCurrentPage++;
						getSpecialOfferRequest();
						return true;
					} else {
						mLvSpecialOffer.notifyRefreshFinish();
						showToast(getString(R.string.no_more_data));
						return false;
					}
				} else {
					// 下拉刷新，重新加载第一页
					bLa = true;
					mCurrentPage = 1;
					getSpecialOfferRequest();
					return true;
				}
			}
		});

		getSpecialOfferRequest();
	}

	private void getSpecialOfferRequest() {
		String funcode = "2029";
		// The page sent is whatever mCurrentPage holds, so callers set it before calling.
		String pageno = String.valueOf(mCurrentPage);
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funcode);
			request.put("pageno", pageno);
			specialOfferRequest("https://mobapp.cityservice.example/web_service/AppServlet3_4", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void specialOfferRequest(String url, JSONObject jsonObject) {
		// Cleared before the request is queued so a second gesture cannot start a parallel load.
		bLoad = false;

		// The anonymous TypeToken subclass keeps the full nested generic type, which the request
		// needs to parse the list of activities.
		Object response = new TypeToken<SpecialOfferResponse<List<SpecialOfferActivitiesResponse>>>() {
		}.getType();

		CustomJsonRequest<SpecialOfferResponse<List<SpecialOfferActivitiesResponse>>> request = new CustomJsonRequest<SpecialOfferResponse<List<SpecialOfferActivitiesResponse>>>(
				Request.Method.POST, url, jsonObject.toString(), null, null, (Type) response,
				new Response.Listener<SpecialOfferResponse<List<SpecialOfferActivitiesResponse>>>() {
					@Override
					public void onResponse(SpecialOfferResponse<List<SpecialOfferActivitiesResponse>> response) {
						dismissProcessDialog();
						// A null body still resets bLoad and stops the refresh animation, so later
						// gestures keep working.
						if (null == response) {
							bLoad = true;
							mLvSpecialOffer.notifyRefreshFinish();
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						mPageno = response.getPageno();
						// The total page count is only overwritten when the response carries a
						// non-blank value.
						if (StringUtil.isNotBlank(response.getTotalpage())) {
							mTotalPage = Integer.parseInt(response.getTotalpage());
						}
						// Only retCode "9000" takes the data path, and any other code shows the
						// server's message.
						if ("9000".equals(retCode)) {
							if (mIsRefreshDown) {
								showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
							}
							List<SpecialOfferActivitiesResponse> datas = response.getDatas();
							if (datas != null && datas.size() > 0) {
								// Lists are cleared only for a page-1 load, so pull-up pages are
								// added after the rows already shown.
								if (bLa) {
									mInfoList.clear();
									mJspUrls.clear();
								}
								setSpecialOfferList(datas);
								mTvNoData.setVisibility(View.GONE);
								mLvSpecialOffer.setVisibility(View.VISIBLE);
							} else {
								mTvNoData.setVisibility(View.VISIBLE);
								mLvSpecialOffer.setVisibility(View.GONE);
							}
						} else {
							showToast(retMsg);
							// On a non-9000 code rows already shown stay visible, and the no-data
							// text appears only if nothing was loaded.
							if (mInfoList.size() <= 0) {
								mTvNoData.setVisibility(View.VISIBLE);
								mLvSpecialOffer.setVisibility(View.GONE);
							}
						}
						bLoad = true;
						mLvSpecialOffer.notifyRefreshFinish();
					}
				}, queryErrorListener, mRequestTag);

		requestQueue.add(request);
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();
		// Closes the progress dialog and ends the pull animation so the list is not left in its
		// refreshing state.
		dismissProcessDialog();
		mLvSpecialOffer.notifyRefreshFinish();
	}

	private void setSpecialOfferList(List<SpecialOfferActivitiesResponse> infoSitesDatas) {
		for (int i = 0; i < infoSitesDatas.size(); i++) {
			SpecialOfferActivitiesResponse infoSitesDataResponse = infoSitesDatas.get(i);
			SitesInForItem item = new SitesInForItem();
			item.name = infoSitesDataResponse.getTitle();
			item.msg = infoSitesDataResponse.getContent();
			item.imageUrl = infoSitesDataResponse.getIconurl();
			item.subhead = infoSitesDataResponse.getCreateTime();
			mInfoList.add(item);
			// A present onSaleUrl is Base64-decoded and used as the page; otherwise the URL is
			// built from jspurl and id, e.g. "a.jsp" with id 7 gives "a.jsp?id=7". Either way each
			// item adds exactly one URL, keeping mJspUrls aligned with mInfoList.
			if (null != infoSitesDataResponse.getOnSaleUrl()) {
				mJspUrls.add(Base64Action.Base64ToString(infoSitesDataResponse.getOnSaleUrl()));
			} else {
				mJspUrls.add(infoSitesDataResponse.getJspurl() + "?id=" + infoSitesDataResponse.getId());
			}
		}

		mInformationAdapter.addItem(mInfoList);
		mInformationAdapter.notifyDataSetChanged();
	}

	private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			dismissProcessDialog();
			dismissShowDialog();
			NetworkResponse networkResponse = volleyError.networkResponse;
			if (networkResponse != null) {
				try {
					String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				// The message is chosen by searching the error's string form for the Volley error
				// class name, and anything unmatched gets the generic connection error.
				if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
					showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
				} else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
					showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
				} else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
					showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
				} else if (volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
					showToast(getActivity().getString(R.string.decrypt_error));
				} else {
					showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A pull-up load raised mCurrentPage before its request, so a failed append steps it
			// back, e.g. from 3 to 2, and the next pull-up asks for page 3 again.
			if (mCurrentPage != 1 && !bLa) {
				mCurrentPage--;
			}
			// Re-enables refresh gestures after any failure, matching what the success path does.
			bLoad = true;
			mLvSpecialOffer.notifyRefreshFinish();
		}
	};

}
