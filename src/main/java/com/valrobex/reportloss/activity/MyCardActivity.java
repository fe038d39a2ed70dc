/*
 * Shows the card numbers from the comma-separated "carnumber" extra as a single-choice list and
 * returns the chosen one. Tapping a row stores its index in the adapter. Confirm reads that index
 * back and finishes with RESULT_OK and the number under "card", or stays open if nothing is
 * selected. A card-list query by the saved ID number can also preselect the first entry and append
 * the returned numbers.
 */
package com.valrobex.reportloss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.reportloss.adapter.CardNumberItemAdapter;
import com.valrobex.reportloss.request.CardListQueryRequest;
import com.valrobex.reportloss.response.CardListQueryResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的卡界面
 */
public class MyCardActivity extends BaseActivity {

	private FrameLayout mFlTitle;
	/** 卡列表 **/
	private ListView mLvCards;
	private CardNumberItemAdapter mCardNumberItemAdapter;
	/** 列表数据集合 **/
	private List<String> mCardList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		init();
	}

	private void init() {

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		tvTitle.setText(R.string.my_card);
		Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
		llTitleBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnConfirm.setSelected(true);
		
		mLvCards = (ListView) findViewById(R.id.lv_cards);
		// The extra must be present; "A,B" splits into two rows.
		String carnumber = getIntent().getStringExtra("carnumber");
		arrayToList(mCardList, carnumber.split(","));
		mCardNumberItemAdapter = new CardNumberItemAdapter(getActivity(), mCardList);
		mLvCards.setAdapter(mCardNumberItemAdapter);
		mLvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the selection; this activity keeps no index of its own.
				mCardNumberItemAdapter.setSelectIndex(position);
			}
		});
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:// 返回
			finish();
			break;
		case R.id.btn_confirm:// 确定
			Intent intent = new Intent();
			int index = mCardNumberItemAdapter.getSelectIndex();
			// -1 means no row is selected, so confirm does nothing and the screen stays open.
			if (index != -1) {
				String card = mCardList.get(index);
				intent.putExtra("card", card);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Queries with code 2006, ID type "0" and the ID number saved for the logged-in user.
	 */
	private void getDataSendCardListQueryRequest() {
		final String funCode = "2006";
		final String idType = "0";
		final String idNumber = UserSaveDataGlobal.getIdNo();
		CardListQueryRequest request = new CardListQueryRequest(funCode,
				idType, idNumber);
		cardListQueryRequest("https://mobapp.example/web_app/AppServlet3_4", request);
		showProcessDialog(getString(R.string.wait));
	}

	private void cardListQueryRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CardListQueryResponse>() {
		}.getType();
		CustomJsonRequest<CardListQueryResponse> request = new CustomJsonRequest<CardListQueryResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<CardListQueryResponse>() {

					@Override
					public void onResponse(CardListQueryResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							final String retCode = response.getRetCode();
							final String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								String carnumber = response.getCarnumber();
								// The first row is preselected only when the reply has numbers;
								// these are appended after the entries already in the list.
								if (!"".equals(carnumber)) {
									mCardNumberItemAdapter.setSelectIndex(0);
								}
								arrayToList(mCardList, carnumber.split(","));
								mCardNumberItemAdapter.notifyDataSetChanged();
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
	/**
	 * Appends each element in order and never clears the list first.
	 */
	private void arrayToList(List<String> list, String[] strs) {
		for(int i = 0; i < strs.length; i ++) {
			list.add(strs[i]);
		}
	}
}
