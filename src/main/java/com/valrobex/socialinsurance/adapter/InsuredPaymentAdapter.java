/*
 * Shows InsuredPaymentData records as rows of one payment each: month, payment type, company, base
 * and personal amount. The constructor and addItem copy the given list into the adapter's own
 * list. getView inflates a row only when no recycled view is passed in, and reuses cached
 * TextViews through a ViewHolder kept in the tag.
 */
package com.valrobex.socialinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.bean.InsuredPaymentData;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

/**
 * 参保缴费
 */
public class InsuredPaymentAdapter extends BaseAdapter {

	private ArrayList<InsuredPaymentData> mInsuredInfo = new ArrayList<InsuredPaymentData>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	public InsuredPaymentAdapter(Context context,ArrayList<InsuredPaymentData> insuredInfo){
		super();
		mContext = context;
		mInsuredInfo.clear();
		mInsuredInfo.addAll(insuredInfo);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Clears and refills the list instead of appending, then notifies the widget.
	 */
	public void addItem(ArrayList<InsuredPaymentData> insuredInfo) {
		mInsuredInfo.clear();
		mInsuredInfo.addAll(insuredInfo);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInsuredInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mInsuredInfo.get(position);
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
			view = mInflater.inflate(R.layout.listitem_insurance_payment,	null);
			
			holder.tvMonth = (TextView) view.findViewById(R.id.tv_month);
			holder.tvInsurancePaymentType = (TextView) view.findViewById(R.id.tv_insurance_payment_type);
			holder.tvPaymentCompany = (TextView) view.findViewById(R.id.tv_payment_company);
			holder.tvPaymentBase = (TextView) view.findViewById(R.id.tv_payment_base);
			holder.tvPersonPayment = (TextView) view.findViewById(R.id.tv_person_payment);
			
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		InsuredPaymentData settleInfo = mInsuredInfo.get(position);

		if (settleInfo != null) {
			String date = settleInfo.getAae003();
			// The month is aae003 from index 4 onward, parsed as an int to drop a leading zero and
			// followed by 月. For example, "201903" gives "03", then 3, then "3月". A value of
			// exactly four characters leaves a blank suffix and shows "- -月". A non-numeric suffix
			// makes parseInt throw.
			holder.tvMonth.setText((StringUtil.isBlank(date.substring(4))? "- -":Integer.parseInt(date.substring(4)))+"月");
			// The type label comes from StringUtil.getMsgFromArray, given the parallel aaa115_code
			// and aaa115_msg arrays and the record's aaa115 value.
			holder.tvInsurancePaymentType.setText(StringUtil.getMsgFromArray(mContext.getResources().getStringArray(R.array.aaa115_code), mContext.getResources().getStringArray(R.array.aaa115_msg), settleInfo.getAaa115()));
			// A blank company value is shown as "- -" so the cell is not left empty.
			holder.tvPaymentCompany.setText((StringUtil.isNotBlank(settleInfo.getAab004())?settleInfo.getAab004(): "- -"));
			holder.tvPaymentBase.setText(settleInfo.getAae180());
			holder.tvPersonPayment.setText(settleInfo.getAae020());
		}
		return view;
	}
	private class ViewHolder {
		
		private TextView tvMonth, tvInsurancePaymentType, tvPaymentCompany, tvPaymentBase, tvPersonPayment;
		
	}
}
