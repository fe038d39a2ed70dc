/*
 * Lists NameAndIdCardBean entries, one text line per person, for picking from a list. setData
 * replaces the adapter's own list and redraws. Each row joins name1, an ID number from name3
 * passed through StringUtil.hiddenIdCardNum, and a relation label chosen from the name2 code. A
 * divider view is shown under every row except the last.
 */
package com.valrobex.socialinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.bean.NameAndIdCardBean;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferNameAndIdCardAdapter extends BaseAdapter {

	private List<NameAndIdCardBean> mGetCardAreaList;
	private LayoutInflater mInflater;

	public TransferNameAndIdCardAdapter(Context context) {
		// Starts empty, so getCount is 0 until setData is called.
		mGetCardAreaList = new ArrayList<NameAndIdCardBean>();
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<NameAndIdCardBean> data) {
		mGetCardAreaList.clear();
		mGetCardAreaList.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mGetCardAreaList.size();
	}

	@Override
	public NameAndIdCardBean getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.listitem_name_and_id_card,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvNameAndIdCard = (TextView) convertView.findViewById(R.id.tv_name_and_id_card);
			viewHolder.line = convertView.findViewById(R.id.v_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The default label 父母 is used for any code other than "1" (子女) or "2" (配偶). A null name2
		// makes equals throw.
		String name2 = "父母";
		if(getItem(position).getName2().equals("1")){
			name2 = "子女";
		}else if(getItem(position).getName2().equals("2")){
			name2 = "配偶";
		}
		// For example, name1 "A" with relation code "2" renders as A(masked id)-配偶.
		viewHolder.tvNameAndIdCard.setText(getItem(position).getName1() +"(" +  StringUtil.hiddenIdCardNum(getItem(position).getName3()) + ")-" + name2);
		// Hides the divider only on the last row. With a count of 3, rows 0 and 1 show it and row
		// 2 does not. The row is set on every call because recycled rows can come from any
		// position.
		if(position + 1 < getCount()){
			viewHolder.line.setVisibility(View.VISIBLE);
		}else {
			viewHolder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvNameAndIdCard;
		View line;
	}
}
