/*
 * Shows a list of comma-separated "name,id" strings as swipeable rows, each with a full-width left
 * part and a fixed-width right part that holds a delete control. getView reuses rows through a
 * ViewHolder kept in the view tag, splits each entry into name and id, and shows them through
 * StringUtil helpers. A tap on the delete view goes to the listener with the row's position.
 */
package com.valrobex.secondclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.string.StringUtil;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {

	private List<String> mRecentlyQueryCardList;

	private Context mContext = null;

	/**
	 * Width given to each row's right part as its LayoutParams width; the constructor always
	 * replaces this default of 50.
	 */
	private int mRightWidth = 50;

	/**
	 * May be null; the delete click handler checks for null before calling it.
	 */
	private IOnItemRightClickListener mListener = null;

	public SwipeAdapter(Context ctx, List<String> recentlyQueryCardList, int rightWidth, IOnItemRightClickListener l) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		mRecentlyQueryCardList = recentlyQueryCardList;
	}

	/**
	 * 重设Adapter数据
	 *
	 * @param recentlyQueryCardList
	 */
	public void setDatas(List<String> recentlyQueryCardList) {
		// Only swaps the list reference; getCount and getView read the new list the next time the
		// list view calls them.
		this.mRecentlyQueryCardList = recentlyQueryCardList;
	}

	public int getCount() {
		return mRecentlyQueryCardList.size();
	}

	public Object getItem(int position) {
		return mRecentlyQueryCardList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries before a row are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final copy so that the anonymous click listener captures the position of this bind.
		final int thisPosition = position;

		ViewHolder item;
		// Inflate only when there is no recycled view; the holder stored as the tag lets later
		// binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_swipe, parent, false);
			item = new ViewHolder();

			item.item_left = convertView.findViewById(R.id.ll_item_left);
			item.item_right = convertView.findViewById(R.id.rl_item_right);
			item.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
			item.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
			item.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// Layout params are set again on every bind, including recycled rows: the left part fills
		// the row and the right part takes mRightWidth, e.g. 120 gives a right panel 120 wide.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);
		// Each entry must hold a comma: "A,123" yields name "A" and id "123", while an entry with
		// no comma makes index 1 throw ArrayIndexOutOfBoundsException.
		String name = mRecentlyQueryCardList.get(thisPosition).split(",")[0];
		String id = mRecentlyQueryCardList.get(thisPosition).split(",")[1];
		item.tv_card_name.setText(StringUtil.hiddenName(name));
		item.tv_card_number.setText(StringUtil.hiddenIdCardNum(id));
		// A new listener on each bind replaces the one left from the row's earlier position, so a
		// recycled row reports its current position.
		item.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightClick(v, thisPosition);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		TextView tv_card_name;
		TextView tv_card_number;
		TextView tv_delete;
	}

	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
