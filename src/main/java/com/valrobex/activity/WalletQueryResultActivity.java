/*
 * Shows the balance and trade list for one card, and pages through more trades from the same
 * wallet service. The first page arrives through the launching intent. Pulling down reloads page
 * 1, and pulling up asks for mCurrentPage + 1. mIsRequest blocks overlapping requests, and
 * mHasMoreData is set from whether a page came back with 20 rows. Every reply or error clears the
 * busy flag and ends the list's refresh animation. Successful pages flow through setData into the
 * nested adapter, which appends rows, after a clear on reloads.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.walletquery.WalletQueryRequest;
import com.valrobex.net.bean.response.walletquery.WalletDataTypeResponse;
import com.valrobex.net.bean.response.walletquery.WalletQueryResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalletQueryResultActivity extends BaseActivity{
    public static final String CARD_NUM = "cardNum";
    private String mCardNumber;
    private TextView mTvWalletBalance;
    private TextView mTvBalanceIcon;
    private RefreshListView mLvTradeRecord;
    private WalletRecordsAdapter mWalletRecordsAdapter;
    /**
     * Last page shown successfully; it moves forward only after a successful load-more reply.
     */
    private int mCurrentPage = 1;
    private FrameLayout mFlTitle;
    private String mCardMoney;
    private TextView mTvNoRecordData;
    /**
     * Whether a load-more gesture goes to the server. It is true when the latest page held at
     * least 20 rows.
     */
    private boolean mHasMoreData;
    /**
     * Holds only the most recent page, not the whole list; the adapter keeps the rows gathered
     * across pages.
     */
    private List<WalletDataTypeResponse> mWalletTradeDatas = new ArrayList<>();
    /**
     * True when the latest gesture was a pull-down; a success reply then shows the
     * refresh-finished toast.
     */
    private boolean mIsRefreshDown = false;
    /**
     * Set while a request is in flight. Refresh gestures are ignored until a reply or an error
     * clears it.
     */
    private boolean mIsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_query_result);

        Intent intent = getIntent();
        if (intent != null) {
            mCardMoney = intent.getStringExtra("cardMoney");
            mCardNumber = intent.getStringExtra("cardNum");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // WalletQueryActivity stores an ArrayList under this key, so the cast holds for
                // intents built there.
                mWalletTradeDatas = (ArrayList<WalletDataTypeResponse>) bundle.getSerializable("walletTradeDatas");
            }
        }
        init();
        initList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels and drops the base class's toast view whenever the screen pauses.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        tvTitle.setText(R.string.query_result);
        llTitleBack.setOnClickListener(this);

        // 说明
        TextView tvExplain=(TextView)findViewById(R.id.tv_action);
        tvExplain.setOnClickListener(this);
        tvExplain.setText(getString(R.string.explain));

        LinearLayout llMerchantName = (LinearLayout) findViewById(R.id.ll_merchant_name);
        llMerchantName.setVisibility(View.GONE);
        View viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.GONE);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mTvNoRecordData = (TextView) findViewById(R.id.tv_no_record_data);
        mLvTradeRecord = (RefreshListView) findViewById(R.id.lv_trade_record);
        // Supplies the header and footer layouts the list uses for its pull indicators.
        mLvTradeRecord.setHeadFootView(getActivity(),R.layout.layout_refreshlistview_head,R.layout.layout_refreshlistview_foot);
        // 余额
        mTvWalletBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        mTvBalanceIcon = (TextView) findViewById(R.id.tv_balance_icon);
        setData();
    }

    /**
     * Renders the balance and the current page. A null balance shows an error text and skips the
     * list entirely. Otherwise the page's rows are appended to the adapter, or the empty view is
     * shown when the page has none.
     */
    private void setData() {
        if (mCardMoney == null) {
            mTvBalanceIcon.setVisibility(View.GONE);
            mTvWalletBalance.setText("余额数据异常！");
        } else {
            // 余额
            mTvWalletBalance.setText(mCardMoney);
            if (mWalletTradeDatas != null && mWalletTradeDatas.size() > 0) {
                mTvNoRecordData.setVisibility(View.GONE);
                mLvTradeRecord.setVisibility(View.VISIBLE);
                // 交易记录列表
                if (mWalletRecordsAdapter == null) {
                    mWalletRecordsAdapter = new WalletRecordsAdapter(this);
                    mLvTradeRecord.setAdapter(mWalletRecordsAdapter);
                }
                mWalletRecordsAdapter.addAll(mWalletTradeDatas);
            } else {
                // An empty page that reaches here hides the list, including a pull-down reply with
                // no trades after the adapter was cleared.
                mTvNoRecordData.setVisibility(View.VISIBLE);
                mLvTradeRecord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 列表的下拉刷新与上拉加载
     */
    private void initList() {
        mHasMoreData = true;
        mLvTradeRecord.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp="+bUp);
                LogUtil.d("mCurrentPage="+mCurrentPage);
                boolean rs = false;
                // Set before the busy check, so a gesture ignored while busy still changes whether
                // the pending reply shows the refresh toast.
                mIsRefreshDown = !bUp;
                // 上拉加载下一页
                if (bUp) {
                    // 若正在请求不做操作
                    if (!mIsRequest) {
                        if (mHasMoreData) {
                            getWalletRequest(bUp);
                            rs = false;
                            // 没有更多数据
                        } else {
                            showToast(getString(R.string.no_more_data));
                            // Ends the footer animation here, since no request will run to end it.
                            mLvTradeRecord.notifyRefreshFinish();
                        }
                    }
                } else {
                    // 若正在请求不做操作
                    if (!mIsRequest) {
                        // 下拉刷新，重新加载第一页
                        initQuery(false);
                        rs =true;
                    }
                }
                return rs;
            }
        });
    }

    /**
     * Resets paging to page 1 and re-enables load-more before reloading. The flag lets the
     * pull-down path skip the blocking dialog.
     */
    private void initQuery(boolean IsShowProcessDialog) {
        mCurrentPage = 1;
        mHasMoreData = true;
        if (IsShowProcessDialog) {
            showProcessDialog(getString(R.string.wait));
        }
        getWalletRequest(false);
    }

    /**
     *
     * @param bUp 是否加载下一页
     */
    private void getWalletRequest(boolean bUp) {
        // Marked busy before the request is built, so a second gesture cannot start another query.
        mIsRequest = true;
        String funcode = "6003";
        String reqSeq = "16040815281219";
        String PageSize = "20";
        String CardType = "3";
        String UserNo ="";
        String smid = UserSaveDataGlobal.getSmid();
        // Same length rule as the query screen: 9 characters gives type 1 and any other length
        // gives type 3. A null number keeps the default of 3.
        if (mCardNumber != null && mCardNumber.length() == 9) {
            CardType = "1";
        } else if (mCardNumber != null && mCardNumber.length() != 9) {
            CardType = "3";
        }
        // The page is worked out here but not stored. With mCurrentPage at 2, a load-more asks for
        // page 3, and mCurrentPage becomes 3 only if that reply succeeds, so a failed load retries
        // the same page.
        int currentPage = mCurrentPage;
        if (bUp) {
            currentPage = currentPage + 1;
        }
        WalletQueryRequest walletRequest = new WalletQueryRequest(funcode, reqSeq, mCardNumber, String.valueOf(currentPage), PageSize, CardType, UserNo, smid);
        Log.d("CustomJsonRequest", "WalletQueryRequest:" + walletRequest.toString());
        queryWalletRequest("https://mobapp.wallet.example/web_app/PurseServlet", walletRequest,bUp);
    }

    private void queryWalletRequest(String url, JSONObject jsonObject, final boolean bUp) {
        final boolean isbUp = bUp;
        Type type = new TypeToken<WalletQueryResponse<List<WalletDataTypeResponse>>>() {
        }.getType();
        CustomJsonRequest<WalletQueryResponse<List<WalletDataTypeResponse>>> request = new CustomJsonRequest<>(1, url, jsonObject.toString(), type, new Response.Listener<WalletQueryResponse<List<WalletDataTypeResponse>>>() {
            @Override
            public void onResponse(WalletQueryResponse<List<WalletDataTypeResponse>> response) {
                // This cleanup runs before any branch, so the dialog, busy flag and refresh
                // animation are reset even on null or error-code replies.
                dismissProcessDialog();
                mIsRequest = false;
                mLvTradeRecord.notifyRefreshFinish();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode)) {
                        if(mIsRefreshDown){
                            showToastView(getActivity().getString(R.string.refresh_finish),mFlTitle);
                        }
                        // Replaces the field with just this page; setData then appends it to the
                        // adapter's existing rows.
                        mWalletTradeDatas = response.getTrades();
                        // A successful load-more moves the page forward. A reload clears the
                        // adapter first, so page 1 replaces the old rows instead of being
                        // appended.
                        if(isbUp){
                            mCurrentPage++;
                        }else if (mWalletRecordsAdapter != null) {
                            mWalletRecordsAdapter.clear();
                        }
                        mCardMoney=response.getCardMoney();
                        // A full page keeps load-more on. For example, 20 rows leaves it on and 7
                        // rows turns it off.
                        if (mWalletTradeDatas.size() >= 20) {
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                        // An empty load-more page only shows a toast and leaves the displayed rows
                        // and balance as they are. Every other success re-renders through setData.
                        if(isbUp&&mWalletTradeDatas.size()==0){
                            showToast(getString(R.string.no_more_data));
                        }else{
                            setData();
                        }
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
        mIsRequest = false;
        mLvTradeRecord.notifyRefreshFinish();
    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_action:
                showExplainDialog();
                break;
            default:
                break;
        }

    }

    private void showExplainDialog() {

        showDlgObj.showAlertDialogWithTitleAndMessage(getString(R.string.explain_title),
                getString(R.string.explain_message), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                    }
                });
    }

    /**
     * 钱包有记录数据展示
     */
    public class WalletRecordsAdapter extends BaseAdapter {

        /**
         * Rows gathered across all loaded pages. addAll appends to this list, and clear swaps in a
         * new one.
         */
        private List<WalletDataTypeResponse> mTransactionRecords = new ArrayList<>();
        private class ViewHolder {
            TextView tvTradeTime;
            TextView tvTradeType;
            TextView tvTradeAmount;
        }
        private Context context;
        public WalletRecordsAdapter(Context context) {
            this.context = context;
        }
        public void addAll(List<WalletDataTypeResponse> list){
            mTransactionRecords.addAll(list);
            notifyDataSetChanged();
        }
        public void clear(){
            // Puts in a new empty list instead of emptying the old one, then tells the list view
            // to redraw with zero rows.
            mTransactionRecords = new ArrayList<>();
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mTransactionRecords.size();
        }
        @Override
        public Object getItem(int position) {
            return mTransactionRecords.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Positions serve as ids because rows carry no stable key.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated and its text views are looked up once, then reused on
            // scroll through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_card_transaction_records, null);
                holder.tvTradeTime = (TextView) convertView.findViewById(R.id.tv_trading_hour);
                holder.tvTradeType = (TextView) convertView.findViewById(R.id.tv_trade_type);
                holder.tvTradeAmount = (TextView) convertView.findViewById(R.id.tv_transaction_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Looked up on every bind, unlike the holder fields; the merchant row and divider are
            // hidden in every item.
            LinearLayout llMerchantName = (LinearLayout) convertView.findViewById(R.id.ll_merchant_name);
            llMerchantName.setVisibility(View.GONE);
            View viewDivideLine = convertView.findViewById(R.id.view_line);
            viewDivideLine.setVisibility(View.GONE);

            WalletDataTypeResponse item = mTransactionRecords.get(position);
            holder.tvTradeTime.setText(item.getTRADETIME());

            String money = item.getMONEY();
            String type = item.getTRADETYPE();
            // Type 1 is shown as a consumption, with a minus sign and a yuan suffix, and type 2 as
            // a top-up with a plus sign. For example, money 5.00 with type 1 shows -5.00元. Any
            // other type sets no type text and shows the bare amount.
            if(type != null && type.equals("1")) {
                holder.tvTradeType.setText("消费交易");
                money="-"+money+"元";
            } else if(type != null && type.equals("2")) {
                holder.tvTradeType.setText("充值交易");
                money="+"+money+"元";

            }
            holder.tvTradeAmount.setText(money);
            return convertView;
        }
    }
}
