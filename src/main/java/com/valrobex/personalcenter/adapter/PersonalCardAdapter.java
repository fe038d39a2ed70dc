/*
 * Lists the user's cards, choosing the title, number display and background from the card_type
 * code. setDatas swaps the list reference without notifying, so callers must call
 * notifyDataSetChanged themselves. getView reuses rows through a ViewHolder tag and leaves the
 * binding to setData.
 */
package com.valrobex.personalcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalCardAdapter extends BaseAdapter {

	/** 布局填充器 */
	private LayoutInflater mInflater;

	/**
	 * Starts empty so getCount returns 0 before setDatas; after that it is the caller's own list,
	 * so changes to it show on the next refresh.
	 */
	private List<Card> mCards = new ArrayList<Card>();

	public PersonalCardAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void setDatas(List<Card> cards) {
		mCards = cards;
	}

	@Override
	public int getCount() {
		return mCards.size();
	}

	@Override
	public Object getItem(int position) {
		return mCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_personal_card,
					null);
			viewHolder.tvCardName = (TextView) convertView
					.findViewById(R.id.tv_card_name);
			viewHolder.tvCardNo = (TextView) convertView
					.findViewById(R.id.tv_card_no);

			convertView.setTag(viewHolder);

		}
		// The tag is read after the inflate branch too, so new and recycled rows take the same
		// path.
		viewHolder = (ViewHolder) convertView.getTag();

		setData(mCards.get(position), viewHolder, convertView);

		return convertView;
	}

	private void setData(Card card, ViewHolder viewHolder, View convertView) {

		// Types "02", "03" and "06" show the number as stored, while "01" masks it through
		// hiddenBankIdCardNum; any other code sets nothing on the row.
		if ("02".equals(card.getCard_type())) {
			viewHolder.tvCardName.setText(R.string.citizen_card);
			viewHolder.tvCardNo.setText(card.getCard_no());
			convertView.setBackgroundResource(R.drawable.card_smk_bg);

		} else if ("03".equals(card.getCard_type())) {
			viewHolder.tvCardName.setText(R.string.authentication_name_card);
			viewHolder.tvCardNo.setText(card.getCard_no());
			convertView.setBackgroundResource(R.drawable.card_xfk_bg);

		} else if ("06".equals(card.getCard_type())) {
			viewHolder.tvCardName.setText(R.string.health_card);
			viewHolder.tvCardNo.setText(card.getCard_no());
			convertView.setBackgroundResource(R.drawable.card_jkk_bg);

		} else if ("01".equals(card.getCard_type())) {
			viewHolder.tvCardName.setText(R.string.debit_card);
			String cardNo = card.getCard_no();
			viewHolder.tvCardNo.setText(StringUtil.hiddenBankIdCardNum(cardNo));
			convertView.setBackgroundResource(R.drawable.card_yhk_bg);

		}

	}

	private class ViewHolder {
		TextView tvCardName, tvCardNo;
	}

}
