/*
 * Shows trade records as list rows with the time, merchant, trade type and amount, plus an
 * optional status column. Records build up through addAll and are removed with clear, and both
 * refresh the list at once. The amount is formatted by StringUtil.changeF2Y, which is told whether
 * to add a plus sign. The showTransactionStatus flag is read only when a row view is first
 * inflated, so it should be set before the list first draws.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.personalcenter.bean.TradeDetail;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter; addAll copies the entries in, so the caller's list is not kept.
	 */
	private List<TradeDetail> mTradeDetail = new ArrayList<TradeDetail>();
	private boolean mAddPlusSign;
	public TransactionRecordsAdapter(Context context) {
		super();
		this.context = context;
		// Without the flag, amounts are formatted with no plus sign.
		this.mAddPlusSign = false;
	}

	public TransactionRecordsAdapter(Context context, boolean addPlusSign) {
		super();
		this.context = context;
		this.mAddPlusSign = addPlusSign;
	}
	public void addAll(List<TradeDetail> list) {
		mTradeDetail.addAll(list);
		// Calling this with an empty list still triggers a redraw.
		notifyDataSetChanged();
	}

	public void clear() {
		mTradeDetail.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mTradeDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return mTradeDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_card_transaction_records, null);
			holder.tvTradingHour = (TextView) convertView
					.findViewById(R.id.tv_trading_hour);
			holder.tvMerchantName = (TextView) convertView
					.findViewById(R.id.tv_merchant_name);
			holder.tvTradeType = (TextView) convertView
					.findViewById(R.id.tv_trade_type);
			holder.tvTransactionAmount = (TextView) convertView
					.findViewById(R.id.tv_transaction_amount);
			// Checked only at inflation: the v_zh view is hidden and the status container shown,
			// and reused rows keep whichever layout they were built with.
			if (showTransactionStatus) {
				convertView.findViewById(R.id.v_zh).setVisibility(View.GONE);
				convertView.findViewById(R.id.ll_transaction_status).setVisibility(View.VISIBLE);
				holder.tvTransactionStatus = (TextView) convertView
						.findViewById(R.id.tv_transaction_status);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeDetail tradeDetail = mTradeDetail.get(position);
		holder.tvTradingHour.setText(tradeDetail.getTradedatetime());
		holder.tvMerchantName.setText(tradeDetail.getMerchantname());
		holder.tvTradeType.setText(tradeDetail.getTradename());
		// mAddPlusSign is passed through unchanged to StringUtil.changeF2Y for every row.
		holder.tvTransactionAmount.setText(StringUtil.changeF2Y(tradeDetail.getAmount(), mAddPlusSign));
		if (showTransactionStatus) {
			holder.tvTransactionStatus.setText(tradeDetail.getStatus());
		}
		return convertView;
	}

	/**
	 * Defaults to false, so rows are built without the status column unless the setter is called
	 * first.
	 */
	private boolean showTransactionStatus = false;

	public void setShowTransactionStatus(boolean showTransactionStatus){
		this.showTransactionStatus = showTransactionStatus;
	}

	private class ViewHolder {
		TextView tvTradingHour;
		TextView tvMerchantName;
		TextView tvTradeType;
		TextView tvTransactionAmount;
		TextView tvTransactionStatus;
	}
}
