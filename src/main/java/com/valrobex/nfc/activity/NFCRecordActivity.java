/*
 * Shows a card's transaction records in one list with two tabs, consumption and recharge.
 * Selecting a tab, at start-up or on a title click, reads the raw record strings through
 * getConsumeRecord or getRechargeRecord. getRecordList parses them into amount and time pairs,
 * which fill that tab's item list, and the matching adapter is swapped into the shared
 * RefreshListView. Each tab owns its own list and adapter, and every selection clears and rebuilds
 * that list, so records are read again on each switch. An empty result shows an alert instead of
 * rows.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.nfc.adapter.NFCRecordListAdapter;
import com.valrobex.utils.string.MoneyFenToYuan;
import com.valrobex.view.RefreshListView;
import com.valrobex.xml.model.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class NFCRecordActivity extends NFCBaseActivity {

    /**
     * These are the bars under the consumption and recharge titles. Only the selected tab's bar is
     * VISIBLE; the other is INVISIBLE, so it keeps its space in the layout.
     */
    private View mViewLeft;
    private View mViewRight;

    private RefreshListView mRlvRecords;

    private TextView mTvConsumeTitle;
    private TextView mTvRechargeTitle;

    /**
     * Each tab keeps its own adapter bound to its own list, and select swaps which one the
     * RefreshListView shows.
     */
    private NFCRecordListAdapter mConsumeRecordAdapter;
    private NFCRecordListAdapter mRechargeRecordAdapter;

    private List<NFCRecordListAdapter.RecordItem> mRechargeRecordList;
    private List<NFCRecordListAdapter.RecordItem> mConsumeRecordList;

    /**
     * These are the tab identifiers that select compares against; any other value changes nothing.
     */
    private static int CONSUME_RECORD = 0;
    private static int RECHARGE_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setCheckAllRecord(true);
        // init must run before initList, because the select call in initList uses the views that
        // init finds.
        init();
        initList();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.transaction_record));
        LinearLayout llTitleBack = (LinearLayout) this.findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mTvConsumeTitle = (TextView) findViewById(R.id.tv_consume_record_title);
        mTvConsumeTitle.setOnClickListener(this);
        mViewLeft = findViewById(R.id.v_left);
        mTvRechargeTitle = (TextView) findViewById(R.id.tv_recharge_record_title);
        mTvRechargeTitle.setOnClickListener(this);
        mViewRight = findViewById(R.id.v_right);
        mRlvRecords = (RefreshListView) findViewById(R.id.rlv_records);
    }

    private void initList() {
        mRechargeRecordList = new ArrayList<NFCRecordListAdapter.RecordItem>();
        mConsumeRecordList = new ArrayList<NFCRecordListAdapter.RecordItem>();
        mRechargeRecordAdapter = new NFCRecordListAdapter(this, mRechargeRecordList);
        mConsumeRecordAdapter = new NFCRecordListAdapter(this, mConsumeRecordList);
        mRlvRecords.setAdapter(mConsumeRecordAdapter);
        mConsumeRecordAdapter.notifyDataSetChanged();
        // The screen opens on the consumption tab, which reads and parses the consumption records
        // straight away.
        select(CONSUME_RECORD);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Then the back row closes the screen, and the two
        // titles switch tabs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_consume_record_title:
                select(CONSUME_RECORD);
                break;
            case R.id.tv_recharge_record_title:
                select(RECHARGE_RECORD);
                break;
            default:
                break;
        }
    }

    private void select(int type) {
        if (type == CONSUME_RECORD) {
            mTvConsumeTitle.setSelected(true);
            mTvRechargeTitle.setSelected(false);
            mViewLeft.setVisibility(View.VISIBLE);
            mViewRight.setVisibility(View.INVISIBLE);
            // The list is rebuilt from freshly read records before the adapter is bound again, so
            // rows from an earlier selection do not stay on screen.
            initConsumeRecordList(getRecordList(getConsumeRecord()));
            mRlvRecords.setAdapter(mConsumeRecordAdapter);
            mConsumeRecordAdapter.notifyDataSetChanged();
        } else if (type == RECHARGE_RECORD) {
            mTvRechargeTitle.setSelected(true);
            mTvConsumeTitle.setSelected(false);
            mViewRight.setVisibility(View.VISIBLE);
            mViewLeft.setVisibility(View.INVISIBLE);
            initRechargeRecordList(getRecordList(getRechargeRecord()));
            mRlvRecords.setAdapter(mRechargeRecordAdapter);
            mRechargeRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    void onReadCard() {

    }

    @Override
    void sendData(String url, XmlNode xmlObj, int funCode) {

    }

    /**
     * Turns each parsed pair (amount at index 0, time at index 1) into a row labelled as
     * consumption spending, with a minus sign before the amount: "12.50" shows as "-12.50". The
     * list is cleared first. If nothing was parsed, an alert says there are no consumption records
     * and updateList is skipped, but the cleared list still shows once select notifies the
     * adapter.
     */
    private void initConsumeRecordList(ArrayList<ArrayList<String>> consumeRecordList) {
        mConsumeRecordList.clear();
        for (ArrayList<String> lsData : consumeRecordList) {
            NFCRecordListAdapter.RecordItem consumeItem = mConsumeRecordAdapter.new RecordItem();
            consumeItem.recordType = "消费支出";
            consumeItem.money = "-"+lsData.get(0);
            consumeItem.date = lsData.get(1);
            mConsumeRecordList.add(consumeItem);
        }
        if (mConsumeRecordList.size() > 0) {
            mConsumeRecordAdapter.updateList(mConsumeRecordList);
        } else {
            showDlgObj.showAlertDialog("暂无消费记录", getString(R.string.ok));
        }

    }

    /**
     * Works like the consumption version, but labels each row as a recharge and leaves the amount
     * unsigned.
     */
    private void initRechargeRecordList(ArrayList<ArrayList<String>> rechargeRecordList) {
        mRechargeRecordList.clear();
        for (ArrayList<String> lsData : rechargeRecordList) {
            NFCRecordListAdapter.RecordItem rechargeItem = mRechargeRecordAdapter.new RecordItem();
            rechargeItem.recordType = "充值";
            rechargeItem.money = lsData.get(0);
            rechargeItem.date = lsData.get(1);
            mRechargeRecordList.add(rechargeItem);
        }
        if (mRechargeRecordList.size() > 0) {
            mRechargeRecordAdapter.updateList(mRechargeRecordList);
        } else {
            showDlgObj.showAlertDialog("暂无充值记录", getString(R.string.ok));
        }
    }

    /**
     * Returns true only when the array is non-null, non-empty and its first element equals "9000";
     * null or empty input gives false.
     */
    private boolean check9000(String[] lsData) {
        boolean rs = false;
        if (lsData != null && lsData.length > 0) {
            if (lsData[0].compareTo("9000") == 0) {
                rs = true;
            }
        }
        return rs;
    }

    /**
     * Element 0 is the status that check9000 tests. Each later element that is exactly 46
     * characters long becomes one [amount, time] pair, and elements of any other length are
     * skipped. A failed status gives an empty list, never null.
     */
    private ArrayList<ArrayList<String>> getRecordList(String[] lsData) {
        ArrayList<ArrayList<String>> recordList = new ArrayList<ArrayList<String>>();
        if (check9000(lsData) && lsData.length > 1) {
            // One builder is reused for every record and emptied before each time string is built.
            StringBuilder sb = new StringBuilder(32);
            for (int i = 1; i < lsData.length; i++) {
                String sData = lsData[i];
                if (sData != null && sData.length() == 46) {
                    ArrayList<String> oneData = new ArrayList<String>(2);
                    //金额
                    String sHex = sData.substring(12, 18);
                    oneData.add(MoneyFenToYuan.toYuanFromHex(sHex));
                    //时间
                    sb.delete(0, sb.length());
                    // Characters 32 to 43 hold four year digits, then two digits each for month,
                    // day, hour and minute, giving YYYY-MM-DD hh:mm. Characters 44 and 45 are not
                    // used.
                    sb.append(sData.subSequence(32, 36)).append('-');
                    sb.append(sData.subSequence(36, 38)).append('-');
                    sb.append(sData.subSequence(38, 40)).append(' ');
                    sb.append(sData.subSequence(40, 42)).append(':');
                    sb.append(sData.subSequence(42, 44));
                    oneData.add(sb.toString());
                    recordList.add(oneData);
                }
            }
        }
        return recordList;
    }


}
