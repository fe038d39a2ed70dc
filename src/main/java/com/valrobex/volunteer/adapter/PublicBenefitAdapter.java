/*
 * Binds activity list items to rows showing a thumbnail, title, distance, county, a signed-up over
 * recruiting count and a status label. addItem replaces the items and stores a time string that
 * getView uses as "now" to decide whether each activity's recruiting window has not started, is
 * running or has ended. Until that string is set, the device clock is used. Rows are recycled
 * through a ViewHolder kept in each row's tag.
 */
package com.valrobex.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.PublicBenefitListItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublicBenefitAdapter extends BaseAdapter {

	private ArrayList<PublicBenefitListItem> mBenefits = new ArrayList<PublicBenefitListItem>();
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Parsed as yyyy-MM-dd HH:mm:ss. It stays null until addItem supplies it.
	 */
	private String mSystemTime;

	/**
	 * Starts with no items, so nothing is shown until addItem is called.
	 */
	public PublicBenefitAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public PublicBenefitAdapter(Context context, ArrayList<PublicBenefitListItem> benefits) {
		this.mContext = context;
		this.mBenefits.clear();
		this.mBenefits.addAll(benefits);
		mInflater = LayoutInflater.from(context);
	}
	
	public void addItem(List<PublicBenefitListItem> benefits, String systemTime) {
		mBenefits.clear();
		mBenefits.addAll(benefits);
		mSystemTime = systemTime;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBenefits.size();
	}

	@Override
	public Object getItem(int position) {
		return mBenefits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_public_benefit, null);
			holder.ivBenefitImg = (ImageView) convertView.findViewById(R.id.iv_benefit_img);
			holder.tvBenefitInfo = (TextView) convertView.findViewById(R.id.tv_benefit_info);
			holder.tvBenefitDistance = (TextView) convertView.findViewById(R.id.tv_benefit_distance);
			holder.tvBenefitArea = (TextView) convertView.findViewById(R.id.tv_benefit_area);
			holder.tvBenefitJoins = (TextView) convertView.findViewById(R.id.tv_benefit_joins);
			holder.tvBenefitTimes = (TextView) convertView.findViewById(R.id.tv_benefit_times);
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder) convertView.getTag();
		
		PublicBenefitListItem benefit = mBenefits.get(position);
		
		String url = benefit.getThumb();
		// A null or blank thumb URL skips the loader and sets the default drawable directly as the
		// background.
		if (StringUtil.isNotBlank(url)) {
			UrlToImageFile.loadImageUrl(mContext, holder.ivBenefitImg,
					url, R.drawable.ic_public_benfit_default_bg,
					R.drawable.ic_public_benfit_default_bg,
					R.drawable.ic_public_benfit_default_bg, true);
		} else {
			holder.ivBenefitImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_benfit_default_bg));
		}
		
		holder.tvBenefitInfo.setText(benefit.getTitle());
		holder.tvBenefitDistance.setText(benefit.getDistance());
		holder.tvBenefitArea.setText(benefit.getCounty());
		// Shown as "signed/recruit", so 12 and 30 give "12/30".
		holder.tvBenefitJoins.setText(benefit.getSignup_people() + "/" + benefit.getRecruit_people());
		
		// Defaults to the device clock. It is replaced by the stored time when that parses, and
		// left unchanged when parsing fails.
		Date curDate = new Date();
		if (mSystemTime != null) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				curDate = df.parse(mSystemTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Recruit times are seconds held as strings. Multiplying by 1000L gives milliseconds as a
		// long, so the product cannot overflow int. The start bound is exclusive and the finish
		// inclusive: with start 100 and finish 200, both 150000 ms and 200000 ms read as going on,
		// while 200001 ms reads as finished. A non-numeric value makes Integer.valueOf throw.
		if (curDate.getTime() < Integer.valueOf(benefit.getRecruit_start_time()) * 1000L) {
			holder.tvBenefitTimes.setText(mContext.getString(R.string.activity_not_start));
		} else if ( curDate.getTime() <= (Integer.valueOf(benefit.getRecruit_finish_time()) * 1000L)) {
			holder.tvBenefitTimes.setText(mContext.getString(R.string.activity_going_on));
		} else {
			holder.tvBenefitTimes.setText(mContext.getString(R.string.activity_finish));
		}
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivBenefitImg;
		private TextView tvBenefitInfo;
		private TextView tvBenefitDistance;
		private TextView tvBenefitArea;
		private TextView tvBenefitJoins;
		private TextView tvBenefitTimes;
	}
	
}
