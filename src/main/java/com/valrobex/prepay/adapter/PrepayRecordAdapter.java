/*
 * Shows a list of saved cards, each with its type text and card number, plus tap targets for
 * delete and record detail. Card type codes become display text through two string-array resources
 * that are paired by index. Listeners are registered through setters and checked for null when a
 * tap happens.
 */
package com.valrobex.prepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.prepay.bean.PrepayCardInfo;

import java.util.List;

public class PrepayRecordAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so changes the caller makes to it show up on the next
	 * redraw.
	 */
	private List<PrepayCardInfo> mRecordList;
	/**
	 * Codes and display texts are paired by index, so both resource arrays must stay in the same
	 * order, and the text array must be at least as long as the code array.
	 */
	private String[] cardTypeCodeArray;
	private String[] cardTypeTextArray;
	private LayoutInflater mLayoutInflater;
	private int mRightWidth = 50;

	public PrepayRecordAdapter(Context context, List<PrepayCardInfo> list, int rightWidth) {
		mRecordList = list;
		mRightWidth = rightWidth;
		mLayoutInflater = LayoutInflater.from(context);
		cardTypeTextArray = context.getResources().getStringArray(R.array.card_type_text_array);
		cardTypeCodeArray = context.getResources().getStringArray(R.array.card_type_code_array);
	}
	
	/**
	 * Swaps the backing list without notifying the view, so callers must call notifyDataSetChanged
	 * afterwards for the change to appear.
	 */
	public void setData(List<PrepayCardInfo> mList){
		mRecordList = mList;
	}

	@Override
	public int getCount() {
		return mRecordList.size();
	}

	@Override
	public PrepayCardInfo getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PrepayCardInfo cardInfo = mRecordList.get(position);
		parent.getContext();
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.listitem_prepay_record, null);
			holder.llLeft = (LinearLayout) convertView.findViewById(R.id.ll_left);
			holder.tvCardType = (TextView) convertView.findViewById(R.id.tv_card_type);
			holder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
			holder.tvRecordDetail = (TextView) convertView.findViewById(R.id.tv_record_detail);
			holder.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Searches linearly for the card's type code (name4), and the first match sets the paired
		// text. With no match, the type view keeps whatever text it already had, which on a
		// recycled row is the previous card's type.
		for (int i = 0; i < cardTypeCodeArray.length; i++) {
			if (cardTypeCodeArray[i].equals(cardInfo.getName4())) {
				holder.tvCardType.setText(cardTypeTextArray[i]);
				break;
			}
		}
		
		// name3 is shown as the card number.
		holder.tvCardNo.setText(cardInfo.getName3());
		holder.rlDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null) {
				}
			}
		});

		holder.tvRecordDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRecordListener != null) {
				}
			}
		});
		return convertView;
	}

	private OnDeleteListener onDeleteListener;
	private OnRecordListener onRecordListener;

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.onRecordListener = onRecordListener;
	}

	public interface OnDeleteListener {
		public void onDelete(String cardNoEditText, String cardTypeText, String cardTypeCode, View view);
	}

	public interface OnRecordListener {
		public void onRecord(String cardNum, String card_type_code);
	}

	/**
	 * Caches each row's child views in its tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		LinearLayout llLeft;
		TextView tvCardType;
		TextView tvCardNo;
		TextView tvRecordDetail;
		RelativeLayout rlDelete;
	}
}
