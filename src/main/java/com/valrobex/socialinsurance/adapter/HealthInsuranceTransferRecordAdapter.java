/*
 * Shows HealthInsuranceTransferRecordBean records as list rows. Like the other adapters here, it
 * copies the given list into its own list, both in the constructor and in addItem. Each row shows
 * a trimmed transfer date, direction, name, ID number, a relation label looked up from resource
 * arrays, and a signed amount. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.valrobex.socialinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.bean.HealthInsuranceTransferRecordBean;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

public class HealthInsuranceTransferRecordAdapter extends BaseAdapter {
	
    private ArrayList<HealthInsuranceTransferRecordBean> mRecordList = new ArrayList<HealthInsuranceTransferRecordBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	public HealthInsuranceTransferRecordAdapter(Context context,ArrayList<HealthInsuranceTransferRecordBean> settleInfos){
		super();
		mContext = context;
		mRecordList.clear();
		mRecordList.addAll(settleInfos);
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Clears and refills the list rather than appending, then tells the widget to redraw.
	 */
	public void addItem(ArrayList<HealthInsuranceTransferRecordBean> settleInfos) {
		mRecordList.clear();
		mRecordList.addAll(settleInfos);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mRecordList.size();
	}
	
	@Override
	public HealthInsuranceTransferRecordBean getItem(int position) {
		return mRecordList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    
	    ViewHolder holder = null;
	    if (view == null) {
	        holder = new ViewHolder();
	        view = mInflater.inflate(R.layout.listitem_health_insurance_transfer_record,	null);
	        
	        holder.tvTransDate = (TextView) view.findViewById(R.id.tv_transfer_date);
	        holder.tvDirection = (TextView) view.findViewById(R.id.tv_transfer_direction);
	        holder.tvName = (TextView) view.findViewById(R.id.tv_transfer_name);
	        holder.tvAmount = (TextView) view.findViewById(R.id.tv_transfer_amount);
	        holder.tvSfz = (TextView) view.findViewById(R.id.tv_transfer_idcard_no);
	        holder.tvRelation = (TextView) view.findViewById(R.id.tv_transfer_relation);
	        
	        view.setTag(holder);
	    }
	    holder = (ViewHolder) view.getTag();
	    
	    HealthInsuranceTransferRecordBean transferData = mRecordList.get(position);
	    
	    if (transferData != null) {
	    	// Only the first 10 characters of transdate are kept, so the value must be at least
	    	// that long or substring throws.
	    	holder.tvTransDate.setText(transferData.getTransdate().substring(0,10));
	    	holder.tvDirection.setText(transferData.getDirection());
	    	holder.tvName.setText(transferData.getXm());
	    	holder.tvSfz.setText(transferData.getSfz());
	    	// The relation label is resolved by StringUtil.getMsgFromArray from the parallel
	    	// relation_code_array and relation_text_array resources, keyed by the bean's relation
	    	// value.
	    	holder.tvRelation.setText(StringUtil.getMsgFromArray(mContext.getResources().getStringArray(R.array.relation_code_array), mContext.getResources().getStringArray(R.array.relation_text_array), transferData.getRelation()));
	    	String decimalAmount = StringUtil.sub2Decimal(transferData.getAmount());
	        // The sign depends only on the direction text. It is "+" when direction equals the
	        // literal 转入 and "-" for any other value, including null. For example, amount "50"
	        // with direction 转入 shows as "+" followed by the sub2Decimal result.
	        if("转入".equals(transferData.getDirection())){
	        	holder.tvAmount.setText("+" + decimalAmount);
	        }else{
	        	holder.tvAmount.setText("-" + decimalAmount);
	        }
	    }
	    return view;
	}
	private class ViewHolder {
	    
	    private TextView tvTransDate, tvDirection, tvName, tvAmount, tvSfz, tvRelation;
	    
	}
}
