/*
 * Binds recharge-order records to list rows. Each row shows a formatted start time, the last four
 * characters of the card number, the fee in whole yuan and a state label. The adapter holds its
 * own copy of the records, replaced only by a non-empty list through the constructor or setData.
 * Taps on the state area and on the prepay button go with the row position to listeners the caller
 * sets, and the prepay button shows only for states "0" and "202". Rows reuse views through a
 * ViewHolder, so each bind resets the parts that vary.
 */
package com.valrobex.campuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.campuscard.bean.CampusCardRecordResult;
import com.valrobex.utils.string.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardRechargeRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Separate from the caller's list; positions passed to the listeners index into this copy.
     */
    private List<CampusCardRecordResult> mRecordList = new ArrayList<>();

    private OnPrepayListener mOnPrepayListener;
    public interface OnPrepayListener {
        void onPrepay(int position);
    }
    private OnStateInfoListener mOnStateInfoListener;
    public interface OnStateInfoListener{
        void onStateInfo(int position);
    }

    public CardRechargeRecordAdapter(Context context, List<CampusCardRecordResult> data) {
        this.mContext = context;

        // A null or empty list leaves the adapter empty.
        if (data != null && data.size() > 0) {
            mRecordList.clear();
            mRecordList.addAll(data);
        }
    }

    public void setData(List<CampusCardRecordResult> data) {
        // A null or empty list is ignored: the previous rows stay and no refresh is triggered.
        if (data != null && data.size() > 0) {
            mRecordList.clear();
            mRecordList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnStateInfoListener(OnStateInfoListener onStateInfoListener){
        mOnStateInfoListener=onStateInfoListener;
    }

    public void setOnPrepayListener(OnPrepayListener onPrepayListener) {
        mOnPrepayListener = onPrepayListener;
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public CampusCardRecordResult getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_card_recharge_record, null);
            viewHolder = new ViewHolder();
            viewHolder.llRecordStateInfo=(LinearLayout)convertView.findViewById(R.id.ll_record_state_info);
            viewHolder.tv_record_date = (TextView) convertView.findViewById(R.id.tv_record_date);
            viewHolder.tv_record_state = (TextView) convertView.findViewById(R.id.tv_record_state);
            viewHolder.tv_record_description = (TextView) convertView.findViewById(R.id.tv_record_description);
            viewHolder.tv_record_money = (TextView) convertView.findViewById(R.id.tv_record_money);
            viewHolder.rl_to_action = (RelativeLayout) convertView.findViewById(R.id.rl_to_action);
            viewHolder.btn_to_prepay = (Button) convertView.findViewById(R.id.btn_to_prepay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardRechargeRecordAdapter.ViewHolder) convertView.getTag();
        }

        // The first row gets extra top padding (space_frame_large2), and every row gets
        // space_frame at the bottom.
        if (position == 0) {
            convertView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.space_frame_large2), 0, (int) mContext.getResources().getDimension(R.dimen.space_frame));
        } else {
            convertView.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.space_frame));
        }

        final CampusCardRecordResult order = mRecordList.get(position);

        // Listeners are set again on each bind; otherwise a recycled view would still report the
        // position it was first bound to.
        viewHolder.llRecordStateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnStateInfoListener!=null){
                    mOnStateInfoListener.onStateInfo(position);
                }
            }
        });


        String orderTime=order.getTimeStart();
        // Both values are "yyyy-MM-dd HH:mm" strings, so the year prefixes compare as text. An
        // earlier year shows "yyyy-MM-dd", the same calendar day shows "今天" plus "HH:mm", and
        // anything else shows "MM-dd".
        if (getDate().substring(0, 4).compareTo(getDate(orderTime).substring(0, 4)) > 0) {
            viewHolder.tv_record_date.setText(getDate(orderTime).substring(0, 10));
        } else if (getDate().substring(0, 10).equals(getDate(orderTime).substring(0, 10))) {
            viewHolder.tv_record_date.setText("今天" + getDate(orderTime).substring(11, 16));
        } else {
            viewHolder.tv_record_date.setText(getDate(orderTime).substring(5, 10));
        }

        String cardNo = "";
        // Shows the last four characters of sidNo, e.g. "12345678" gives "5678"; a blank or
        // shorter value gives an empty string.
        if (StringUtil.isNotBlank(order.getSidNo()) && order.getSidNo().length() >= 4) {
            cardNo = order.getSidNo().substring(order.getSidNo().length() - 4);
        }
        viewHolder.tv_record_description.setText(String.format(mContext.getString(R.string.recharge_description), cardNo));

        // The fee is in hundredths, and integer division drops the remainder, e.g. "1050" shows as
        // "10元". A non-numeric fee throws NumberFormatException.
        int amountYuan = Integer.parseInt(order.getOrderFee()) / 100;
        viewHolder.tv_record_money.setText(amountYuan + "元");

        // The colour and the action area are reset before the switch, so a recycled row does not
        // keep a previous state's grey text or prepay button.
        viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.cRed3));
        viewHolder.rl_to_action.setVisibility(View.GONE);

        // Other state codes set no label text.
        switch (order.getOrderState()) {
            case "0":
            case "202":
                viewHolder.tv_record_state.setText("未支付");

                viewHolder.rl_to_action.setVisibility(View.VISIBLE);
                viewHolder.btn_to_prepay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPrepayListener != null) {
                            mOnPrepayListener.onPrepay(position);
                        }
                    }
                });
                break;
            case "100":
                viewHolder.tv_record_state.setText("充值中");
                break;
            case "111":
                viewHolder.tv_record_state.setText("充值成功");
                break;
            case "410":
                viewHolder.tv_record_state.setText("退款中");
                break;
            case "511":
                viewHolder.tv_record_state.setText("退款成功");
                break;
            case "009":
                viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.cTextHint));
                viewHolder.tv_record_state.setText("订单关闭");
                break;
            default:
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout llRecordStateInfo;
        TextView tv_record_date;
        TextView tv_record_state;
        TextView tv_record_description;
        TextView tv_record_money;
        RelativeLayout rl_to_action;
        Button btn_to_prepay;
    }

    private String getDate() {
        // Formats the current time in the default time zone and locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        String d2 = sdf2.format(date);
        return d2;
    }

    /**
     * Converts a "yyyyMMddHHmm" string to "yyyy-MM-dd HH:mm"; on ParseException the input is
     * returned unchanged.
     */
    private String getDate(String time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmm");
        // Throws StringIndexOutOfBoundsException if time is shorter than six characters, and
        // NumberFormatException if its fifth and sixth characters are not an integer.
        Integer.parseInt(time.substring(4, 6));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            date = sdf1.parse(time);
            String d2 = sdf2.format(date);

            time = d2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
