/*
 * Shows the user's saved campus card records in a swipeable list, or an empty-state layout when
 * there are none. Each onResume posts a list query to the card servlet. A successful response
 * refills mCardRecords in place, and showData then picks which layout is visible. Swiping a row
 * reveals a delete button. Confirming the delete posts a delete request, and when that succeeds
 * the list is queried again. Tapping a row opens CampusCardRechargeActivity with that record,
 * while the add row and the recharge button open it with no record.
 */
package com.valrobex.campuscard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.campuscard.adapter.SwipeCampusAdapter;
import com.valrobex.campuscard.bean.CampusCardRecord;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.view.SwipeListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园卡界面
 */

public class CampusCardActivity extends BaseActivity {

	//记录
	private ArrayList<CampusCardRecord> mCardRecords = new ArrayList<>();
	/**
	 * Shown only when at least one record exists; showData keeps exactly one of this and
	 * mRlNoCards visible.
	 */
	private ScrollView mSlCardsList;
	private RelativeLayout mRlNoCards;
	private SwipeListView mLvRecentlyQueryCard;
	/**
	 * Created in initSwipe; showData hands it the refreshed records before resizing the list.
	 */
	private SwipeCampusAdapter mSwipeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_card);
		// The view fields are filled here, and onResume, which runs after onCreate, depends on
		// them because showData dereferences them.
		init();
		initSwipe();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the records every time the screen returns to the foreground, for example after
		// the recharge screen closes, and shows the wait dialog.
		setCardsListRequest(true);
	}

	private void init(){
		setTitle(getString(R.string.campus_card_recharge));
		mSlCardsList = (ScrollView)findViewById(R.id.sl_cards_list);
		mRlNoCards = (RelativeLayout)findViewById(R.id.rl_no_cards);
		// 充值按钮
		Button btnRecharge = (Button)findViewById(R.id.btn_recharge);
		// The activity is the listener, so the click is handled by view id in onClick below.
		btnRecharge.setOnClickListener(this);
		// 帮助中心按钮
		LinearLayout llHelpCenterHasData = (LinearLayout)findViewById(R.id.ll_help_center_has_data);
		llHelpCenterHasData.setOnClickListener(this);
		LinearLayout llHelpCenterNoData = (LinearLayout)findViewById(R.id.ll_help_center_no_data);
		llHelpCenterNoData.setOnClickListener(this);
	}

	private void initSwipe(){
		mLvRecentlyQueryCard = (SwipeListView)findViewById(R.id.lv_recently_query_card);
		// 设置RightView宽度
		mLvRecentlyQueryCard.setRightViewWidth(ScreenUtils.dip2px(this,50));
		// The adapter gets the width read back from the list view, so it uses the same 50dp value
		// set above.
		mSwipeAdapter = new SwipeCampusAdapter(this, mCardRecords, mLvRecentlyQueryCard.getRightViewWidth(),
				new SwipeCampusAdapter.IOnItemRightClickListener() {
					@Override
					public void onRightClick(View v, final int position) {
						// Cancel only hides the delete button; OK sends the delete for the tapped
						// row and then hides the button.
						showDlgObj.showAlertDialog1(getString(R.string.comfire_delete_id),
								getActivity().getString(R.string.cancel), getActivity()
										.getString(R.string.ok), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mLvRecentlyQueryCard.hiddenDelete();
										dismissShowDialog();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The record is looked up when OK is pressed, using the
										// position captured when the row's delete button was
										// tapped.
										deleteCardRequest(mCardRecords.get(position).getId());
										mLvRecentlyQueryCard.hiddenDelete();
										dismissShowDialog();
									}
								});

					}
				});
		mLvRecentlyQueryCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// While a delete button is showing, a tap only closes it and does not navigate.
				if(mLvRecentlyQueryCard.deleteIsShow()){
					// true 删除是否显示
					mLvRecentlyQueryCard.setDeleteShow(false);
				}else{
					//页面跳转
					Intent intent = new Intent(getActivity(), CampusCardRechargeActivity.class);
					Bundle bundle = new Bundle();
					// The record goes in a nested Bundle under the extra "bundle", with the key
					// "cardRecord". The cast throws ClassCastException if the record is not
					// Serializable at runtime.
					bundle.putSerializable("cardRecord", (Serializable) mCardRecords.get(position));
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}

			}
		});
		mLvRecentlyQueryCard.setAdapter(mSwipeAdapter);
		// 增加记录收起删除按钮
		LinearLayout llAddRecord = (LinearLayout)findViewById(R.id.ll_add_record);
		llAddRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike a row tap, this starts the recharge screen without a card record extra.
				toActivity(CampusCardRechargeActivity.class);
				mLvRecentlyQueryCard.hiddenDelete();
			}
		});
	}

	// 更新数据
	private void showData(){
		if(mCardRecords != null && mCardRecords.size() > 0){
			mSlCardsList.setVisibility(View.VISIBLE);
			mRlNoCards.setVisibility(View.GONE);
			mSwipeAdapter.setDatas(mCardRecords);
			// The list sits inside a ScrollView, so its height is set from its rows here.
			setListViewHeightBasedOnChildren(mLvRecentlyQueryCard, 100);
		}else{
			mSlCardsList.setVisibility(View.GONE);
			mRlNoCards.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs before the ids handled here.
		super.onClick(v);
		Intent intentWeb;
		switch (v.getId()) {

			case R.id.btn_recharge:
				toActivity(CampusCardRechargeActivity.class);
				mLvRecentlyQueryCard.hiddenDelete();
				break;

			case R.id.ll_help_center_has_data:
			// Each layout state has its own help-center view, and both open the same web page.
			case R.id.ll_help_center_no_data:
				intentWeb = new Intent();
				intentWeb.setClass(this, WebviewActivity.class);
				intentWeb.putExtra("title",getString(R.string.help_center));
				intentWeb.putExtra("contents","http://mobile.cardservice.example/upload/html/sbcx_bzzx/index.html");
				startActivity(intentWeb);
				mLvRecentlyQueryCard.hiddenDelete();
				break;

			default:
				break;
		}
	}

	@Override
	protected Activity getActivity() {
		return CampusCardActivity.this;
	}

	/**
	 * 查询卡记录
	 */
	private void setCardsListRequest(boolean isShow) {
		// The list query and the delete post to the same servlet URL. Only the fields differ:
		// funCode 1000 with userId here, and funCode 1001 with the record id in deleteCardRequest.
		String funcode = "1000";
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funcode);
			request.put("userId", UserSaveDataGlobal.getUserId());

			// The request is queued before the dialog is shown; the response callback dismisses
			// the dialog.
			getCardsListRequest("https://mobile.cardservice.example/web_card/SchoolCardServlet", request);

			Log.d("CustomJsonRequest", request.toString());
			if(isShow){
				showProcessDialog(getString(R.string.wait));
			}
		} catch (JSONException e) {
			// A JSONException from put skips the request and the dialog, because both come after
			// the puts.
			e.printStackTrace();
		}
	}

	private void getCardsListRequest(String url, JSONObject jsonObject) {
		// The TypeToken keeps the full generic type, so the body parses into a SystimeResponse
		// that wraps a list of records.
		Type type = new TypeToken<SystimeResponse<List<CampusCardRecord>>>() {}.getType();
		// 生成Request对象
		CustomJsonRequest<SystimeResponse<List<CampusCardRecord>>> request = new CustomJsonRequest<>(Request.Method
				.POST, url, jsonObject.toString(),
				type, new Response.Listener<SystimeResponse<List<CampusCardRecord>>>() {
			@Override
			public void onResponse(SystimeResponse<List<CampusCardRecord>> response) {
				// Closes both the delete confirmation dialog and the wait dialog, whichever one is
				// open.
				dismissShowDialog();
				dismissProcessDialog();
				if (response == null) {
					showToast(getString(R.string.system_data_error));
				} else {
					String retCode = response.getRetCode();
					String retMsg = response.getRetMsg();
					// Only retCode 9000 counts as success. Any other code shows the server's
					// message, but showData still redraws the current records.
					if ("9000".equals(retCode)) {
						ArrayList<CampusCardRecord> cardRecords = (ArrayList<CampusCardRecord>)response.getResponse();
						if(cardRecords != null && cardRecords.size() > 0){
							// The list is refilled in place, so the click handlers, which index
							// mCardRecords by position, see the new rows.
							mCardRecords.clear();
							mCardRecords.addAll(cardRecords);
						}else{
							// A missing or empty list clears the records, and showData then
							// switches to the empty-state layout.
							mCardRecords.clear();
						}
					} else {
						showToast(retMsg);
					}
					showData();
				}
			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 删除卡记录
	 */
	private void deleteCardRequest(String id) {
		String funcode = "1001";
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funcode);
			request.put("id", id);

			getDeleteCardRequest("https://mobile.cardservice.example/web_card/SchoolCardServlet", request);

			Log.d("CustomJsonRequest", request.toString());
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDeleteCardRequest(String url, JSONObject jsonObject) {
		// A raw SystimeResponse is enough because only retCode and retMsg are read.
		Type type = new TypeToken<SystimeResponse>() {}.getType();
		// 生成Request对象
		CustomJsonRequest<SystimeResponse> request = new CustomJsonRequest<>(Request.Method
				.POST, url, jsonObject.toString(),
				type, new Response.Listener<SystimeResponse>() {
			@Override
			public void onResponse(SystimeResponse response) {
				if (response == null) {
					dismissProcessDialog();
					showToast(getString(R.string.system_data_error));
				} else {
					String retCode = response.getRetCode();
					String retMsg = response.getRetMsg();
					if ("9000".equals(retCode)) {
						// The reload passes false, so the wait dialog from deleteCardRequest stays
						// up until the list response dismisses it.
						setCardsListRequest(false);
					} else {
						// The error paths dismiss the dialog themselves because no reload follows.
						dismissProcessDialog();
						showToast(retMsg);
					}
				}
			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
