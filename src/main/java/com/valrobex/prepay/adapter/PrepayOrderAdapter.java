/*
 * Renders a list of prepaid top-up orders, one card per order, and passes taps on each card's
 * action button back to the screen through two listener interfaces. Callers fill it with clear()
 * and then addAll(), and each of these triggers a redraw. For each row, getView reuses a cached
 * holder and formats the amount and time from the order's string fields. It also derives a pass
 * month from the start time and picks the status text, colours and button look from the order
 * state. A button tap reaches a listener only for state "0" (prepay) or "111" (refund), and passes
 * the row position so the owner can fetch the order with getItem.
 */
package com.valrobex.prepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.prepay.bean.PrepayOrder;
import com.valrobex.utils.string.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrepayOrderAdapter extends BaseAdapter {

	/**
	 * Holds the rows in display order. addAll appends to it and only clear empties it, so the
	 * position handed to a listener indexes straight into this list.
	 */
	private List<PrepayOrder> mRecordList = new ArrayList<PrepayOrder>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private String mCardNo;

	public PrepayOrderAdapter(Context context, String mCardNo) {
		this.mContext = context;
		this.mCardNo = mCardNo;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the rows and tells the attached list view to redraw with zero rows.
	 */
	public void clear() {
		mRecordList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after any existing rows instead of replacing them, so a caller that reloads must
	 * call clear() first to avoid duplicates.
	 */
	public void addAll(List<PrepayOrder> list) {
		mRecordList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Receives row positions for button taps on paid orders (state "111"); while null, such taps
	 * do nothing.
	 */
	private OnRefundListener mOnRefundListener;

	public void setOnRefundListener(OnRefundListener l) {
		mOnRefundListener = l;
	}

	/**
	 * Receives row positions for button taps on orders in state "0"; while null, such taps do
	 * nothing.
	 */
	private OnPrepayListener mOnPrepayListener;

	public void setOnPrepayListener(OnPrepayListener l) {
		mOnPrepayListener = l;
	}

	@Override
	public int getCount() {
		return mRecordList.size();
	}

	@Override
	public PrepayOrder getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so they shift whenever rows are cleared or added.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view is inflated and its child views are looked up once, then cached in the
		// tag; recycled views skip the lookups. Because views are recycled, the state branches
		// below set visibility and colours explicitly instead of relying on layout defaults.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.listitem_prepay_record_detail, null);
			holder.rlOrderDetail = (RelativeLayout) convertView.findViewById(R.id.rl_order_detail);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time_value);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_status_value);
			holder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_no_value);
			holder.tvPayArea = (TextView) convertView.findViewById(R.id.tv_pay_area_value);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount_value);
			holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no_value);
			holder.tvCall = (TextView) convertView.findViewById(R.id.tv_call);
			holder.btRefund = (Button) convertView.findViewById(R.id.bt_refund);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PrepayOrder order = mRecordList.get(position);
		// Business tag "901" marks a red-packet order, which gets its own background here and,
		// further down, no refund button when the card write fails.
		if ("901".equals(order.getBusinessTagCode())) {
			holder.rlOrderDetail.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_record_hongbao));
		} else {
			holder.rlOrderDetail.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_record));
		}

		holder.tvCardNo.setText(order.getCardNo());
		holder.tvOrderNo.setText(order.getOrderCode());
		// The fee is parsed as a whole number of the smaller unit and divided by 100 with integer
		// division, so "1550" shows as "15元" and the remainder is dropped.
		int i = Integer.parseInt(order.getOrderFee()) / 100;
		holder.tvAmount.setText(i + "元");

		// timeStart is read as a 14-digit yyyyMMddHHmmss string and shown as yyyy-MM-dd HH:mm:ss.
		// Characters 4–5 give the month number used for the pass label, so chars "03" give month
		// 3.
		String orderTime = order.getTimeStart();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		int month = Integer.parseInt(orderTime.substring(4, 6));
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = sdf1.parse(orderTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String s2 = sdf2.format(dt);
		holder.tvOrderTime.setText(s2);

		// types 4 and 5 show the month after the order month
		String type = order.getType();
		switch (type) {
		// Type "1" is a wallet top-up, and types 2 to 5 are monthly passes labelled by month
		// number.
		case "1":
			holder.tvPayArea.setText("钱包");
			break;
		case "2":
			holder.tvPayArea.setText(month + "月月票");
			break;
		case "3":
			holder.tvPayArea.setText(month + "月月票");
			break;
		case "4":
			// Wraps December to January: month 12 becomes 0, so the label reads 1月月票 rather than
			// 13月月票.
			if (month == 12)
				month = 0;
			holder.tvPayArea.setText((month + 1) + "月月票");
			break;
		case "5":
			if (month == 12)
				month = 0;
			holder.tvPayArea.setText((month + 1) + "月月票");
			break;
		}

		// Captured as final so the click handler below acts on this row's state as it was at bind
		// time.
		final String orderState = order.getOrderState();
		switch (orderState) {// 当前订单状态
		case "0":// 等待上传充值结果
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(mContext.getString(R.string.no_prepay));
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cRed3));
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.VISIBLE);
			holder.btRefund.setText(mContext.getString(R.string.gofor_prepay));
			holder.btRefund.setTextColor(Color.WHITE);
			holder.btRefund.setBackgroundColor(mContext.getResources().getColor(R.color.cBlue_bg));
			break;
		case "100":// 待支付
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(mContext.getString(R.string.order_dealing));
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.GONE);
			break;
		case "111":// 支付成功
			// For a paid order, isBoard tells whether the credit reached the card. "y" shows
			// success, "n" shows failure with a refund button, and blank shows an unknown-state
			// label.
			String isBoard = order.getIsBoard();
			if (StringUtil.isNotBlank(isBoard)) {
				if ("y".equals(isBoard)) {// y 入卡成功
					holder.tvStatus.setVisibility(View.VISIBLE);
					holder.tvStatus.setText(mContext.getString(R.string.prepayed));
					holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cGreen3));
					holder.tvCall.setVisibility(View.GONE);
					holder.btRefund.setVisibility(View.GONE);
				} else if ("n".equals(isBoard)) {// n 入卡失败
					holder.tvStatus.setVisibility(View.VISIBLE);
					holder.tvStatus.setText(mContext.getString(R.string.no_prepay1));
					holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cRed3));
					holder.tvCall.setVisibility(View.GONE);

					if ("901".equals(order.getBusinessTagCode())) {// 红包订单，支付失败不显示可退款按钮
						holder.btRefund.setVisibility(View.GONE);
					} else {
						holder.btRefund.setVisibility(View.VISIBLE);
						holder.btRefund.setText(mContext.getString(R.string.gofor_refund));
						holder.btRefund.setTextColor(Color.WHITE);
						holder.btRefund.setBackgroundColor(mContext.getResources().getColor(R.color.cBlue_bg));
					}
				}
			} else {
				holder.tvStatus.setVisibility(View.VISIBLE);
				holder.tvStatus.setText(mContext.getString(R.string.prepay_unknow_state));
				holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cGray6));
				holder.tvCall.setVisibility(View.GONE);
				holder.btRefund.setVisibility(View.GONE);
			}
			break;
		case "9":// 有异议
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(mContext.getString(R.string.order_canceled));
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cGray6));
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.VISIBLE);
			holder.btRefund.setText(mContext.getString(R.string.order_delay));
			holder.btRefund.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
			holder.btRefund.setBackgroundColor(Color.WHITE);
			break;
		case "202":// 用户取消支付
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(mContext.getString(R.string.order_canceled));
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cGray6));
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.VISIBLE);
			holder.btRefund.setText(mContext.getString(R.string.prepay_failed));
			holder.btRefund.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
			holder.btRefund.setBackgroundColor(Color.WHITE);
			break;
		case "511":// 已退款
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(mContext.getString(R.string.order_canceled));
			holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cGray6));
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.VISIBLE);
			holder.btRefund.setText(mContext.getString(R.string.refund_success));
			holder.btRefund.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
			holder.btRefund.setBackgroundColor(Color.WHITE);
			break;
		case "410":// 退款中
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvCall.setVisibility(View.GONE);
			holder.btRefund.setVisibility(View.VISIBLE);
			holder.btRefund.setText(mContext.getString(R.string.refunding));
			holder.btRefund.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
			holder.btRefund.setBackgroundColor(Color.WHITE);
			break;
		}

		// A new listener is set on every bind and replaces the one left from the view's previous
		// row; it captures this row's position and state. Only states "0" and "111" reach a
		// listener, so taps in the other states that show the button do nothing.
		holder.btRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(orderState)) {
					if (mOnPrepayListener != null) {
						mOnPrepayListener.onPrepay(position);
					}
				} else if ("111".equals(orderState)) {
					if (mOnRefundListener != null) {
						mOnRefundListener.onRefund(position);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views in the row view's tag so scrolling does not repeat findViewById.
	 */
	class ViewHolder {
		TextView tvOrderTime, tvStatus, tvCardNo, tvPayArea, tvAmount, tvOrderNo;
		Button btRefund;
		TextView tvCall;
		RelativeLayout rlOrderDetail;
	}

	/**
	 * Implemented by the screen to start a refund for the order at the given row position, which
	 * it resolves through getItem.
	 */
	public interface OnRefundListener {
		public void onRefund(int position);
	}

	/**
	 * Implemented by the screen to resume the top-up for an order in state "0" at the given row
	 * position.
	 */
	public interface OnPrepayListener {
		public void onPrepay(int position);
	}
}
