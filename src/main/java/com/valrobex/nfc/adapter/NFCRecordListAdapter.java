/*
 * Binds RecordItem rows, each with a type label, date and amount, to a list layout, reusing rows
 * through a ViewHolder tag. The record screen creates one instance per tab and fills the items it
 * passes in.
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

public class NFCRecordListAdapter extends BaseAdapter {

    private List<RecordItem> mRecordList;
    private LayoutInflater mLayoutInflater;

    public NFCRecordListAdapter(Context context, List<RecordItem> list) {
        mRecordList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public Object getItem(int i) {
        return mRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (converView == null) {
            viewHolder = new ViewHolder();
            converView = mLayoutInflater.inflate(R.layout.listitem_nfc_record, null);
            viewHolder.tvRecordType = (TextView) converView.findViewById(R.id.tv_record_type);
            viewHolder.tvDate = (TextView) converView.findViewById(R.id.tv_date);
            viewHolder.tvMoney = (TextView) converView.findViewById(R.id.tv_money);
            converView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) converView.getTag();
        viewHolder.tvRecordType.setText(mRecordList.get(i).recordType);
        viewHolder.tvDate.setText(mRecordList.get(i).date);
        viewHolder.tvMoney.setText(mRecordList.get(i).money);
        return converView;
    }

    /**
     * Swaps in the given list and refreshes. The record screen passes the same list it created the
     * adapter with, so there the call only triggers a refresh.
     */
    public void updateList(List<RecordItem> recordList) {
        mRecordList = recordList;
        this.notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class, so items are created as adapter.new RecordItem().
     */
    public class RecordItem {
        public String recordType;
        public String date;
        public String money;
    }

    private class ViewHolder {
        TextView tvRecordType;
        TextView tvDate;
        TextView tvMoney;
    }
}
