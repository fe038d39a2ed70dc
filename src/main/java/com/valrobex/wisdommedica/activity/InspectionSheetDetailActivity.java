/*
 * Displays the items of one inspection sheet handed over by the launching screen, with no network
 * access. onCreate reads a name, a sheet id and a serialized item list from the intent, init puts
 * the first two in the header, and initList hands the list to an inner adapter. That adapter
 * renders each item as a three-column row and alternates row backgrounds.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.wisdommedica.bean.InspectionDetail;

import java.util.ArrayList;

public class InspectionSheetDetailActivity extends BaseActivity {
	private ArrayList<InspectionDetail> mDetailData;
	private String mName;
	private String mExaminetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so the adapter still gets a list when the intent carries no bundle.
		mDetailData = new ArrayList<InspectionDetail>();
		
		setContentView(R.layout.activity_inspection_sheet_detail);
		
		Intent intent = getIntent();
		if (intent != null) {
			mName = intent.getStringExtra("name");
			mExaminetId = intent.getStringExtra("examinet_id");
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				// The key must match the one the launching screen used; the cast is unchecked, so
				// a different stored type fails only when items are read.
				mDetailData = (ArrayList<InspectionDetail>) bundle.getSerializable("inpectionList");
			}
		}

		// Both calls read the fields set above, so they must come after the intent is parsed.
		init();
		initList();
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.inspection_sheet_detail));

		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		
		TextView tvSeeDoctorName = (TextView) findViewById(R.id.tv_see_doctor_name);
		TextView tvInspectionSheetNo = (TextView) findViewById(R.id.tv_inspection_sheet_no);
		tvSeeDoctorName.setText(mName);
		tvInspectionSheetNo.setText(mExaminetId);
	}

	private void initList() {
		ListView mListDetail = (ListView) findViewById(R.id.list_inspect_detail);

		InspectionDetailAdapter detailAdapter = new InspectionDetailAdapter(this, mDetailData);
		mListDetail.setAdapter(detailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return InspectionSheetDetailActivity.this;
	}

	private class InspectionDetailAdapter extends BaseAdapter {
		/**
		 * The initial empty list is replaced straight away by the constructor argument.
		 */
		private ArrayList<InspectionDetail> mDetailData = new ArrayList<InspectionDetail>();
		private LayoutInflater mLayoutInflater;

		public InspectionDetailAdapter(Context context, ArrayList<InspectionDetail> detailData) {
			mLayoutInflater = LayoutInflater.from(context);
			mDetailData = detailData;
		}

		@Override
		public int getCount() {
			return mDetailData.size();
		}

		@Override
		public Object getItem(int position) {
			return mDetailData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and its three text views are looked up only once; recycled
			// rows get them back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.listitem_book_detail, null);
				viewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tv_curlib);
				viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_state);
				viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_returnDate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvItemName.setText(mDetailData.get(position).getItem_name());
			viewHolder.tvResult.setText(mDetailData.get(position).getNum_result());
			viewHolder.tvState.setText(mDetailData.get(position).getTest_index());

			// Even positions are white and odd ones use the background color, e.g. 0 white, 1
			// background, 2 white; the color is set on every call because a recycled row keeps its
			// old one.
			if (position%2 == 0) {
				convertView.setBackgroundResource(R.color.cWhite);
			} else {
				convertView.setBackgroundResource(R.color.cBackground);
			}
			return convertView;
		}
	}

	/**
	 * Holds the three text views of one row so getView avoids repeated findViewById calls.
	 */
	public class ViewHolder {
		TextView tvItemName;
		TextView tvResult;
		TextView tvState;
	}

}
