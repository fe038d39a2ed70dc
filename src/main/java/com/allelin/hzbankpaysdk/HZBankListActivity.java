/*
 * Lists the banks the SDK supports. onCreate wires the header and the two tabs, initData picks the
 * direct flag from SdkState.cardVerified, and queryBanks posts txntype 2005 with banktype "2". The
 * reply goes to BankListQueryCallback. refreshBankList removes duplicates from bankList and
 * installs a fresh adapter. The first tab recolours the tabs and re-applies bankList; the second
 * tab only shows a toast.
 */
package com.allelin.hzbankpaysdk;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.model.BankInfo;
import com.allelin.paydialog.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HZBankListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView headBackView;
	private TextView headTitleTv;
	private TextView backTv;
	private TextView card1Tv;
	private TextView card2Tv;
	private ImageView line1View;
	private ImageView line2View;
	private ListView bankListView;
	/**
	 * Starts empty in initData; refreshBankList replaces it with a copy that has no duplicates.
	 */
	List<BankInfo> bankList;

	private List cachedBanks;
	private BankListAdapter adapter;
	private String directType;

	/**
	 * Keeps the first occurrence of each element in its original order, comparing with contains
	 * (so with BankInfo equals), e.g. [A, B, A, C] becomes [A, B, C]. Each kept element is cast to
	 * BankInfo, so any other type throws ClassCastException.
	 */
	private List removeDuplicates(List list) {
		List result = new ArrayList();
		for (int index = 0; index < list.size(); index++) {
			if (!result.contains(list.get(index))) {
				result.add((BankInfo) list.get(index));
			}
		}
		return result;
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one; adapter stays null until
	 * this has run at least once.
	 */
	final void refreshBankList() {
		bankList = removeDuplicates(bankList);
		adapter = new BankListAdapter(this);
		adapter.setItems(bankList);
		bankListView.setAdapter(adapter);
	}

	private void initData() {
		bankList = new ArrayList();
		cachedBanks = new ArrayList();

		// direct is "1" when the card is verified and "2" otherwise; queryBanks sends this value.
		if (SdkState.cardVerified) {
			directType = "1";
		} else {
			directType = "2";
		}
	}

	private void initViews() {
		headBackView = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "back_tv"));

		headBackView.setOnClickListener(new BankListBackListener(this));

		backTv.setOnClickListener(new BankListCloseListener(this));

		headTitleTv.setText("支持银行列表");
	}

	private void initCardViews() {
		card1Tv = (TextView) findViewById(MResource.getIdByName(getBaseContext(),
				"id", "card1_tv"));
		card2Tv = (TextView) findViewById(MResource.getIdByName(getBaseContext(),
				"id", "card2_tv"));
		line1View = (ImageView) findViewById(MResource.getIdByName(
				getBaseContext(), "id", "line1"));
		line2View = (ImageView) findViewById(MResource.getIdByName(
				getBaseContext(), "id", "line2"));
		bankListView = (ListView) findViewById(MResource.getIdByName(
				getBaseContext(), "id", "bank_lv"));
	}

	private void setCardListeners() {
		card1Tv.setOnClickListener(this);
		card2Tv.setOnClickListener(this);
	}

	private void queryBanks() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("banktype", "2");
		map.put("direct", directType);
		map.put("txntype", "2005");
		map.put("chanid", "002");

		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new BankListQueryCallback(this));
	}

	/**
	 * The first tab sets itself and its underline to #03aa5d, the other tab to #666666, and
	 * reloads bankList. That call relies on refreshBankList having set adapter. The second tab
	 * changes no colours and only shows a toast saying credit cards aren't supported.
	 */
	@Override
	public void onClick(View view) {
		if (view == card1Tv) {
			card1Tv.setTextColor(Color.parseColor("#03aa5d"));
			card2Tv.setTextColor(Color.parseColor("#666666"));
			line1View.setBackgroundColor(Color.parseColor("#03aa5d"));
			line2View.setBackgroundColor(Color.parseColor("#666666"));
			adapter.setItems(bankList);
		} else if (view == card2Tv) {
			ToastUtil.showToast(this, "暂不支持信用卡");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"hz_activity_bank_list"));
		initViews();
		initCardViews();
		setCardListeners();
		initData();
		queryBanks();
	}
}
