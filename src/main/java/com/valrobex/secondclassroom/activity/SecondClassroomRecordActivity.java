/*
 * Shows a person's records grouped by calendar day. onCreate reads the name, class number and ID
 * number from the launching intent, plus a list of records from its "bundle" extra. init then
 * binds the header views, and initDatas parses each record's timestamp and places it in a bucket
 * per date inside mChildLists. mGroupList holds the matching date labels in the same order.
 * GroupItemAdapter draws one row per date and gives each row a fresh ChildItemAdapter listing that
 * date's records. Both adapters read the activity's bucket lists directly.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

public class SecondClassroomRecordActivity extends BaseActivity {

    private ListView mListGroupItem;
    private String mName;
    private String mClassNo;
    private String mIdCardNo;
    /**
     * Raw records as received; each inner list must hold a timestamp at index 0 and a message at
     * index 1, the only two indices initDatas reads.
     */
    private ArrayList<ArrayList<String>> mRecordDatas = new ArrayList<ArrayList<String>>();
    /**
     * Date labels in first-seen order; entry i labels the bucket at mChildLists index i, and
     * GroupItemAdapter relies on that pairing when it binds a row.
     */
    private ArrayList<String> mGroupList = new ArrayList<String>();
    /**
     * One bucket per distinct date. A bucket is created only together with its first record, so it
     * is never empty, which lets the date lookup read get(0) without a size check.
     */
    private ArrayList<ArrayList<ChildDatas>> mChildLists = new ArrayList<ArrayList<ChildDatas>>();
    private LinearLayout mLlNoRecordData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_record);
        Intent intent = getIntent();
        if (intent != null) {
            mName = intent.getStringExtra("name");
            mClassNo = intent.getStringExtra("classNo");
            mIdCardNo = intent.getStringExtra("idCardNo");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // Unchecked cast of the serialized extra; if the bundle exists but has no
                // "recordDatas" entry, addAll receives null and throws.
                mRecordDatas.addAll((ArrayList<ArrayList<String>>) bundle.getSerializable("recordDatas"));
            }
        }
        // init must run before initDatas, because initDatas toggles visibility on the views that
        // init looks up.
        init();
        initDatas();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.common_account_query));

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        TextView tvExplain = (TextView) findViewById(R.id.tv_action);
        tvExplain.setOnClickListener(this);
        tvExplain.setText(getString(R.string.introduce));
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        // A missing or blank name leaves the field empty rather than showing "null"; otherwise the
        // value goes through StringUtil.hiddenName before display.
        if (StringUtil.isNotBlank(mName)) {
            tvName.setText(StringUtil.hiddenName("" + mName));
        } else {
            tvName.setText("");
        }
        TextView tvClass = (TextView) findViewById(R.id.tv_class);
        if (StringUtil.isNotBlank(mClassNo)) {
            tvClass.setText("" + mClassNo);
        } else {
            tvClass.setText("");
        }
        TextView tvId = (TextView) findViewById(R.id.tv_id);
        // Same rule as the name: blank or missing shows nothing, otherwise the value goes through
        // hiddenIdCardNum.
        if (StringUtil.isNotBlank(mIdCardNo)) {
            tvId.setText(StringUtil.hiddenIdCardNum("" + mIdCardNo));
        } else {
            tvId.setText("");
        }
        mListGroupItem = (ListView) findViewById(R.id.list_group_item);
        mLlNoRecordData = (LinearLayout) findViewById(R.id.ll_no_record_data);
    }

    private void initDatas() {
        // With no records, the empty-state layout replaces the list and no adapter is ever
        // attached.
        if (mRecordDatas.size() <= 0) {
            mLlNoRecordData.setVisibility(View.VISIBLE);
            mListGroupItem.setVisibility(View.GONE);
        } else {
            mLlNoRecordData.setVisibility(View.GONE);
            mListGroupItem.setVisibility(View.VISIBLE);
            for (int i = 0; i < mRecordDatas.size(); i++) {
                ArrayList<String> groupData = mRecordDatas.get(i);
                // The timestamp is cut on '-' and then on ':'. For a value shaped yyyy-MM-dd
                // HH:mm:ss, dates is {yyyy, MM, "dd HH:mm:ss"} and times is {"dd HH", mm, ss}. The
                // first two characters of times[0] are therefore the day and its last two the
                // hour. A timestamp with fewer than two hyphens, or no colon after them, makes the
                // indexing throw.
                String[] dates = groupData.get(0).split("-");
                String[] times = dates[2].split(":");
                String day = times[0].substring(0, 2);
                String hour = times[0].substring(times[0].length() - 2, times[0].length());
                // The date label doubles as the grouping key, so two records share a bucket only
                // when their year, month and day strings match exactly; for example "03" and "3"
                // count as different months.
                String date = dates[0] + "年" + dates[1] + "月" + day + "日";
                ChildDatas childData = new ChildDatas();
                childData.msg = groupData.get(1);
                // Seconds and anything after them are dropped; only hour:minute is kept for
                // display.
                childData.time = hour + ":" + times[1];
                childData.date = date;
                //child list add
                ArrayList<ChildDatas> childList = new ArrayList<ChildDatas>();
                // Linear scan over existing buckets. A record whose date already has a bucket is
                // appended there even if other dates came in between, so each bucket keeps its
                // records in input order.
                if (mChildLists.size() > 0) {
                    //数据是否存在
                    boolean isExist = false;
                    for (int j = 0; j < mChildLists.size(); j++) {
                        if (mChildLists.get(j).get(0).date.equals(date)) {
                            mChildLists.get(j).add(childData);
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        childList.add(childData);
                        mChildLists.add(childList);
                    }
                } else {
                    childList.add(childData);
                    mChildLists.add(childList);
                }
                //group list add
                if (mGroupList.size() > 0) {
                    boolean isExist = false;
                    for (int j = 0; j < mGroupList.size(); j++) {
                        if (mGroupList.get(j).compareTo(date) == 0) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        mGroupList.add(date);
                    }
                } else {
                    mGroupList.add(date);
                }
            }
            // The adapter is attached only after every record is bucketed, so the counts both
            // adapters report are final.
            initList();
        }
    }

    private void initList() {
        GroupItemAdapter groupItemAdapter = new GroupItemAdapter(this);
        mListGroupItem.setAdapter(groupItemAdapter);
    }

    public class GroupItemAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public GroupItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One row per date bucket; mGroupList has the same size, so position indexes both
            // lists.
            return mChildLists.size();
        }

        @Override
        public Object getItem(int i) {
            return mChildLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.listitem_second_classroom_record_group, null);
                GroupItem groupItem = new GroupItem();
                groupItem.tvDate = (TextView) convertView.findViewById(R.id.tv_record_date);
                groupItem.groupList = (ListView) convertView.findViewById(R.id.list_child_item);
                groupItem.llDivideLine1 = (LinearLayout) convertView.findViewById(R.id.ll_divide_line1);
                groupItem.llDivideLine2 = (LinearLayout) convertView.findViewById(R.id.ll_divide_line2);
                convertView.setTag(groupItem);
            }
            GroupItem groupItem = (GroupItem) convertView.getTag();
            groupItem.tvDate.setText(mGroupList.get(position));
            // A new child adapter is built on every bind, so a recycled row never keeps the bucket
            // index of the date it showed before.
            ChildItemAdapter childItemAdapter = new ChildItemAdapter(mContext, position);
            groupItem.groupList.setAdapter(childItemAdapter);
            setListViewHeightBasedOnChildren(groupItem.groupList);
            // The top divider is made INVISIBLE rather than GONE on the first date, so it still
            // takes its layout space; the bottom divider is removed entirely after the last date.
            if (position == 0) {
                groupItem.llDivideLine1.setVisibility(View.INVISIBLE);
            } else {
                groupItem.llDivideLine1.setVisibility(View.VISIBLE);
            }
            if (position == mChildLists.size() - 1) {
                groupItem.llDivideLine2.setVisibility(View.GONE);
            } else {
                groupItem.llDivideLine2.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public class GroupItem {
            private TextView tvDate;
            private ListView groupList;
            private LinearLayout llDivideLine1;
            private LinearLayout llDivideLine2;
        }
    }

    /**
     * One parsed record: message text, hour:minute time, and the date label used as its bucket
     * key.
     */
    public class ChildDatas {
        private String msg;
        private String time;
        private String date;
    }

    public class ChildItemAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        /**
         * Index into mChildLists of the date bucket this adapter lists.
         */
        private int mCurPosition;

        public ChildItemAdapter(Context context, int curPosition) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mCurPosition = curPosition;
        }

        public void setPosition(int curPosition) {
            mCurPosition = curPosition;
        }

        @Override
        public int getCount() {
            return mChildLists.get(mCurPosition).size();
        }

        @Override
        public Object getItem(int i) {
            return mChildLists.get(mCurPosition).get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.listitem_second_classroom_record_child, null);
                ChildItem childItem = new ChildItem();
                childItem.tvMsg = (TextView) convertView.findViewById(R.id.tv_record_msg);
                childItem.tvTime = (TextView) convertView.findViewById(R.id.tv_record_time);
                childItem.ivDivideLine1 = (ImageView) convertView.findViewById(R.id.iv_divide_line1);
                childItem.ivDivideLine2 = (ImageView) convertView.findViewById(R.id.iv_divide_line2);
                convertView.setTag(childItem);
            }
            ChildItem childItem = (ChildItem) convertView.getTag();
            childItem.tvMsg.setText(mChildLists.get(mCurPosition).get(position).msg);
            childItem.tvTime.setText(mChildLists.get(mCurPosition).get(position).time);
            // The lower divider is reset to 100 px on every bind because convertView may be a
            // recycled row whose divider was shortened.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childItem.ivDivideLine2.getLayoutParams();
            params.height = 100;
            childItem.ivDivideLine2.setLayoutParams(params);
            // Only the last record of the last date gets 20 px. Example: with two dates holding 3
            // and 2 records, only child position 1 of bucket 1 is shortened; every other row,
            // including the last record of bucket 0, keeps 100.
            if (position == mChildLists.get(mCurPosition).size() - 1) {
                if (mCurPosition == mChildLists.size() - 1) {
                    params.height = 20;
                    childItem.ivDivideLine2.setLayoutParams(params);
                } else {
                    params.height = 100;
                    childItem.ivDivideLine2.setLayoutParams(params);
                }
            } else {
                params.height = 100;
                childItem.ivDivideLine2.setLayoutParams(params);
            }
            return convertView;
        }

        public class ChildItem {
            private TextView tvMsg;
            private TextView tvTime;
            private ImageView ivDivideLine1;
            private ImageView ivDivideLine2;
        }
    }

    /**
     * Both header controls registered in init route here: the back area closes the screen, and the
     * action text opens SecondClassroomIntroduceActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_action:
                Intent intentIntro = new Intent();
                intentIntro.setClass(SecondClassroomRecordActivity.this.getActivity(),
                        SecondClassroomIntroduceActivity.class);
                startActivity(intentIntro);
                break;
        }
    }

    private void showExplainDialog() {
        showDlgObj.showAlertDialogWithTitleAndMessage(getString(R.string.explain_title), getString(R.string
                .second_class_explain_message), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissShowDialog();
            }
        });
    }

    /**
     * Used in onClick as the context for the introduction intent.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }
}
