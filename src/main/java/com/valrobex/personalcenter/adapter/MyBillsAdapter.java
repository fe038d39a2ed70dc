/*
 * Feeds a ListView of trade records, turning each TradeBean into a date, a signed amount in yuan
 * and a detail line. The adapter keeps its own list: the constructor and setData replace its
 * contents, addAll appends to it, and both setData and addAll notify the view. getView fills
 * recycled rows through a ViewHolder and shows the header block only on row 0. For transfers it
 * picks the counterparty by comparing the payee id with the logged-in user's net id.
 */
package com.valrobex.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.response.TradeBean;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBillsAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context mContext;
	/**
	 * Owned list; later changes to a list passed in do not change the rows until setData or addAll
	 * is called again.
	 */
	private List<TradeBean> mGetCardAreaList = new ArrayList<>();

	public MyBillsAdapter(Context context, List<TradeBean> getCardAreaList) {
		mContext = context;
		mGetCardAreaList.clear();
		mGetCardAreaList.addAll(getCardAreaList);
	}

	public void setData(List<TradeBean> getCardAreaList) {
		mGetCardAreaList.clear();
		mGetCardAreaList.addAll(getCardAreaList);
		notifyDataSetChanged();
	}

	public void addAll(List<TradeBean> list) {
		mGetCardAreaList.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {

		return mGetCardAreaList.size();
	}

	@Override
	public TradeBean getItem(int position) {
		return mGetCardAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_child_my_bills, null);
			viewHolder = new ViewHolder();
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvCost = (TextView) convertView
					.findViewById(R.id.tv_cost);
			viewHolder.tvDetail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			viewHolder.llTop = (LinearLayout) convertView
					.findViewById(R.id.ll_top);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may still carry the header
		// shown for row 0.
		if (position == 0) {
			viewHolder.llTop.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llTop.setVisibility(View.GONE);
		}
		viewHolder.tvDate.setText(getTradeTime(getItem(position).getTxTime()));
		// Defaults to an outflow "-"; recharge, revoke, refund, reverse and incoming transfers
		// switch it to "+". A null or unknown type keeps "-" and an empty label.
		String moneyStatus = "-";
		String tradeType = "";
		if(getItem(position).getTradeType() != null){
			switch (getItem(position).getTradeType()) {
				case "PT_CONSUME":
					tradeType = "消费";
					break;
				case "PT_RECHARGE":
					tradeType = "充值";
					moneyStatus = "+";
					break;
				case "PT_REVOKED":
					tradeType = "撤销";
					moneyStatus = "+";
					break;
				case "PT_REFUND":
					tradeType = "退款";
					moneyStatus = "+";
					break;
				case "PT_REVERSE":
					tradeType = "冲正";
					moneyStatus = "+";
					break;
				case "PT_WITHDRAW":
					tradeType = "提现";
					break;
				case "PT_TRANSFER":
					// A transfer counts as incoming when the payee id equals the current user's
					// net id.
					if(UserSaveDataGlobal.getNetid().equals(getItem(position).getPayeePsnid())){
						tradeType = "收款";
						moneyStatus = "+";
					}else{
						tradeType = "转账";
					}
					break;
			}
		}

		// For transfers the detail names the other party, the payer when the user is the payee and
		// otherwise the payee, with the name passed through hiddenName2.
		if("PT_TRANSFER".equals(getItem(position).getTradeType())){
			viewHolder.tvDetail.setText(tradeType + "-"
					+ (UserSaveDataGlobal.getNetid().equals(getItem(position).getPayeePsnid())?getItem(position).getPayerPsnid():getItem(position).getPayeePsnid())
					+ "("
					+ StringUtil.hiddenName2((UserSaveDataGlobal.getNetid().equals(getItem(position).getPayeePsnid()))?getItem(position).getPayerName():getItem(position).getPayeeName())
					+ ")");
		}else{
			viewHolder.tvDetail.setText(tradeType + "-"
					+ getItem(position).getMerchantName() );
		}
		// The amount string is parsed and divided by 100 before formatting, so "12345" becomes
		// 123.45 with the sign in front and 元 after.
		viewHolder.tvCost.setText(moneyStatus
				+ StringUtil.sub2Decimal(StringUtil.formatFloatNumber((Double.valueOf(getItem(position).getAmount())) / 100)) + "元");

		return convertView;
	}

	private String getTradeTime(String tradeTime) {
		// Only a 14-character time is formatted; characters 0-4, 4-6 and 6-8 are joined with
		// dashes, giving yyyy-MM-dd from yyyyMMddHHmmss. Any other length yields an empty date.
		if (tradeTime.length() == 14) {
			return tradeTime.substring(0, 4) + "-"
					+ tradeTime.substring(4, 6) + "-"
					+ tradeTime.substring(6, 8);

		}
		return "";
	}

	private class ViewHolder {
		TextView tvDate, tvCost, tvDetail;
		LinearLayout llTop;
	}
}
