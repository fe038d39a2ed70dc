/*
 * Shows orders in a list, one row per OrderItem, with type, number, card number, amount, time and
 * a status. Rows are bound from public string fields, and the status text and color depend only on
 * whether orderState is "2". The adapter shows the caller's list directly, so changes to it appear
 * after a refresh, as setOrderCompleted does.
 */
package com.valrobex.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;

import java.util.List;

public class NFCOrderListAdapter extends BaseAdapter {

    private List<OrderItem> mOrderList;
    private LayoutInflater mLayoutInflater;

    public NFCOrderListAdapter(Context context, List<OrderItem> list) {
        mOrderList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Resources come from the parent's context, since the adapter keeps no Context of its own.
        Context context = viewGroup.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.listitem_nfc_order, null);
            viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
            viewHolder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
            viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            convertView.setTag(viewHolder);
        }
        // The holder is read back from the tag for new and recycled rows alike. Every field is set
        // again, so a recycled row shows no old data.
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvOrderType.setText(mOrderList.get(i).orderType);
        viewHolder.tvOrderNo.setText(mOrderList.get(i).orderNo);
        viewHolder.tvCardNo.setText(mOrderList.get(i).cardNo);
        viewHolder.tvOrderMoney.setText(mOrderList.get(i).orderMoney);
        viewHolder.tvOrderTime.setText(mOrderList.get(i).orderTime);
        String orderState = mOrderList.get(i).orderState;
        // "2" shows as completed in green; any other value, including null, shows as in processing
        // in red.
        if ("2".equals(orderState)) {
            viewHolder.tvOrderState.setText(context.getResources().getString(R.string.compeleted));
            viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.cGreen2));
        } else {
            viewHolder.tvOrderState.setText(context.getResources().getString(R.string.in_processing));
            viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.cRed));
        }
        return convertView;
    }

    /**
     * Sets the row's state to "2" so the next bind shows it as completed; the position must be
     * within the list.
     */
    public void setOrderCompleted(int position) {//订单状态标记为已完成
        mOrderList.get(position).orderState = "2";
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvOrderType;
        TextView tvOrderNo;
        TextView tvCardNo;
        TextView tvOrderMoney;
        TextView tvOrderTime;
        TextView tvOrderState;
    }

    /**
     * This is a non-static inner class, so instances are created through an adapter instance, as
     * adapter.new OrderItem().
     */
    public class OrderItem {
        public String orderType;
        public String orderNo;
        public String cardNo;
        public String orderMoney;
        public String orderTime;
        public String orderState;
    }
}
