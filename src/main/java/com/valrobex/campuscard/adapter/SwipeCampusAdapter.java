/*
 * Feeds a list view with campus card records, where each row has a left part that fills the row
 * and a right part holding a delete label. The adapter keeps its own copy of the records, and both
 * the constructor and setDatas replace that copy only when handed a non-empty list. getView reuses
 * rows through a ViewHolder kept in the view tag. It shows either a photo loaded from the record's
 * URL or the last character of the name over a default icon. Taps on the delete label go to the
 * listener together with the row position.
 */
package com.valrobex.campuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.campuscard.bean.CampusCardRecord;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SwipeCampusAdapter extends BaseAdapter{
	
	/**
	 * The adapter's own list, filled by addAll, so later changes to the caller's list show only
	 * after another setDatas call.
	 */
	private List<CampusCardRecord> mRecentlyQueryCardList = new ArrayList<CampusCardRecord>();
	private Context mContext = null;
	/**
	 * Pixel width given to the right part's layout params in getView; the constructor argument
	 * always replaces the 50.
	 */
	private int mRightWidth = 50;
	private SwipeListView mSwipeListView;
	private IOnItemRightClickListener mListener = null;
	
	public SwipeCampusAdapter(Context ctx, ArrayList<CampusCardRecord> mRecentlyQueryCardList,
			int rightWidth, IOnItemRightClickListener listener) {
		this.mContext = ctx;
		this.mRightWidth = rightWidth;
		this.mListener = listener;
		// A null or empty list leaves the adapter empty here; it never throws on null.
		if(mRecentlyQueryCardList != null && mRecentlyQueryCardList.size() > 0){
			this.mRecentlyQueryCardList.clear();
			this.mRecentlyQueryCardList.addAll(mRecentlyQueryCardList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces all rows with a copy of the given list and redraws; null or empty input is ignored,
	 * so this method cannot clear rows that are already shown.
	 */
	public void setDatas(List<CampusCardRecord> mRecentlyQueryCardList){
		if(mRecentlyQueryCardList != null && mRecentlyQueryCardList.size() > 0){
			this.mRecentlyQueryCardList.clear();
			this.mRecentlyQueryCardList.addAll(mRecentlyQueryCardList);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mRecentlyQueryCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecentlyQueryCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts whenever the list is replaced.
		return position;
	}
	public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }

    public interface IOnItemLastClickListener {
        void onLastClick(int position);
    }
    

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int thisPosition = position;
		ViewHolder holder;
		// Views are inflated and looked up once per new row; a recycled row takes its holder back
		// from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.listitem_swipe_campus_card, parent, false);
			holder = new ViewHolder();
			holder.item_left = convertView.findViewById(R.id.ll_item_left);
			holder.item_right = convertView.findViewById(R.id.rl_item_right);
			holder.llHistoryRecord = (LinearLayout) convertView.findViewById(R.id.ll_history_record);
			holder.ivNameIcon = (ImageView) convertView.findViewById(R.id.iv_name_icon);
			holder.tvLastName = (TextView) convertView.findViewById(R.id.tv_last_name);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
			holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_school_name);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, so a recycled row also gets the current widths; with a rightWidth of
		// 120 the right part is 120 pixels wide next to a full-width left part.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);
		if(getCount() >= 0){
			final CampusCardRecord responseMessage = mRecentlyQueryCardList.get(position);
			if(responseMessage != null){
				holder.llHistoryRecord.setVisibility(View.VISIBLE);
				if (StringUtil.isNotBlank(responseMessage.getPhoto())) {
					// Clears the letter so a recycled row does not show an old initial over the
					// photo.
					holder.tvLastName.setText("");
					UrlToImageFile.loadImageUrl(this.mContext, holder.ivNameIcon, responseMessage.getPhoto(),
							R.drawable.ic_campus_card_icon, R.drawable.ic_campus_card_icon,
							R.drawable.ic_campus_card_icon, true);
				} else {
					if (StringUtil.isNotBlank(responseMessage.getName2())) {
						// Takes only the last character, e.g. a name2 of "Li Ming" shows "g".
						holder.tvLastName.setText(responseMessage.getName2().substring(responseMessage.getName2().length()-1));
					} else {
						holder.tvLastName.setText("");
					}
					// Removes any photo a recycled row still holds, so the background icon shows
					// through.
					holder.ivNameIcon.setImageDrawable(null);
					holder.ivNameIcon.setBackgroundDrawable(this.mContext.getResources()
							.getDrawable(R.drawable.ic_campus_card_icon));
				}
				// Concatenating with "" turns a null field into the text "null" rather than
				// throwing.
				holder.tvName.setText("" + responseMessage.getName2());
				holder.tvCardNumber.setText("" + responseMessage.getName3());
				holder.tvSchoolName.setText("" + responseMessage.getName5());
				// The click uses the final copy of the position captured at bind time and does
				// nothing when no listener was given.
				holder.tv_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mListener != null)
								mListener.onRightClick(v, thisPosition);
						}
				});
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout llHistoryRecord; //最近一条的listitemview
		public ImageView ivNameIcon;
		public TextView tvLastName;
		public TextView tvName;
		public TextView tvCardNumber;
		public TextView tvSchoolName;
		public View item_left;
		public View item_right;
		public TextView tv_delete;
	}
}
