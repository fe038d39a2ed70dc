/*
 * Shows a swipeable list of prepay card records, with a title-bar filter that switches between all
 * records and a single card, and a delete action on each row. Deleting runs confirm dialog,
 * network check, POST of a loss-or-delete request, and then, on a "00" reply, the history-card
 * request again. The filter popup labels live in mRecordType and the matching cards in mCards.
 * Label index 0 is "all", so label pos maps to card pos - 1. Two helpers build yyyyMMdd date
 * strings for a record period.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.BaseResponse;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.prepay.adapter.PrepayRecordAdapter;
import com.valrobex.prepay.bean.PrepayCardInfo;
import com.valrobex.prepay.request.PrepayCardLossOrDeleteRequest;
import com.valrobex.prepay.request.PrepayHistoryCardRequest;
import com.valrobex.prepay.response.PrepayCardLossOrDeleteResponse;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.view.SwipeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 预付费记录界面
 */
public class PrepayRecordActivity extends BaseActivity {

    private TextView mTvTitle;
    private FrameLayout mFlTitle;
    private TextView mTvNoTradeData;
    private SwipeListView mLvRecord;
    private PrepayRecordAdapter mRecordAdapter;
    /**
     * List handed to the adapter when it is created in initView.
     */
    private List<PrepayCardInfo> mRecordList;

    private RightDropDownPopupWindow mRecordTypePopupWindow;
    /**
     * Index into mRecordType; 0 is the all-records entry, so card entries sit one place after
     * their position in mCards.
     */
    private int mCardSelectePos = 0;
    private List<String> mRecordType = new ArrayList<String>();
    /**
     * After initFiltrateFrameData, holds only the cards that got a label, in label order.
     */
    private List<Card> mCards;

    private String mTradeType = "account";
    private String mCardNo;//卡号
    /**
     * Set to "1" when the filter picks all records and to "3" when it picks one card; starts at
     * "3".
     */
    private String mQueryType = "3";
    /**
     * Period codes for getPeriodBeginDate; ALL is tested there as the literal 0.
     */
    private static final int ALL = 0;
    private static final int WEEK = 1;
    private static final int ONE_MONTH = 2;
    private static final int THREE_MONTH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_record);

        initView();

        setHistoryCardListRequest();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        LinearLayout llFiltrate = (LinearLayout) findViewById(R.id.ll_filtrate);
        llFiltrate.setOnClickListener(this);

        // Filter labels are built from mCards, so they reflect whatever mCards holds at this
        // point.
        initFiltrateFrameData();//筛选框

        mTvNoTradeData = (TextView) findViewById(R.id.tv_no_trade_data);

        mLvRecord = (SwipeListView) findViewById(R.id.lv_record);
        // The adapter gets the same right-view width, so its row layout matches how far a row
        // swipes open.
        mLvRecord.setRightViewWidth(ScreenUtils.dip2px(this, 50));
        mRecordList = new ArrayList<PrepayCardInfo>();
        mRecordAdapter = new PrepayRecordAdapter(getActivity(), mRecordList, mLvRecord.getRightViewWidth());
        mLvRecord.setAdapter(mRecordAdapter);


        mRecordAdapter.setOnDeleteListener(new PrepayRecordAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final String cardNo, final String chipNo, final String cardType, final View deleteView) {
                showAlertConfirm("确定要删除该卡吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog closes before the network check, so an offline tap
                        // only shows a toast and sends nothing.
                        showDlgObj.dismiss();
                        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                            showToast(getString(R.string.network_has_disconnected));
                        } else {
                            // Request sequence is the current epoch milliseconds with a random
                            // digit string appended.
                            String reqseq = System.currentTimeMillis() + StringUtil.getRandomIntStr();
                            String psnid = UserSaveDataGlobal.getNetid();
                            // Operation "2" with transaction "3006" goes into the loss-or-delete
                            // request together with the row's card, chip and type values.
                            String operateType = "2";
                            String txnType = "3006";

                            PrepayCardLossOrDeleteRequest request = new PrepayCardLossOrDeleteRequest(reqseq, psnid, cardNo, chipNo, cardType, operateType, txnType);
                            PrepayCardDeleteRequest("https://service.example/web_app/BdServlet", request);
                            // The progress dialog is closed in the response listener of
                            // PrepayCardDeleteRequest.
                            showProcessDialog(getString(R.string.wait));

                            mLvRecord.hiddenDelete();//点击删除回弹
                        }
                    }
                });
                // Runs on every dismissal, confirmed or cancelled, so the swiped row always
                // springs shut; mLvRecord is null-checked before use.
                showDlgObj.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mLvRecord != null) {
                            mLvRecord.hiddenRight(deleteView);
                        }
                    }
                });

            }
        });

        mRecordAdapter.setOnRecordListener(new PrepayRecordAdapter.OnRecordListener() {
            @Override
            public void onRecord(String cardNo, String chipNo) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_filtrate:
                showFiltrateFrame();
                break;
            default:
                break;
        }

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 历史卡请求
     */
    private void setHistoryCardListRequest() {

        // Builds a history-card request with transaction "1008" and shows the wait dialog when the
        // network is up; otherwise only a toast appears.
        if (!NetworkCheck.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            String reqseq = System.currentTimeMillis() + StringUtil.getRandomIntStr();
            String psnId = UserSaveDataGlobal.getNetid();
            String txnType = "1008";

            PrepayHistoryCardRequest request = new PrepayHistoryCardRequest(reqseq, psnId, txnType);
            showProcessDialog(getString(R.string.wait));
        }
    }
    private void PrepayCardDeleteRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken keeps the full generic type, so the reply can be parsed into
        // BaseResponse of the delete response.
        Type type = new TypeToken<BaseResponse<PrepayCardLossOrDeleteResponse>>() {
        }.getType();
        // The body is the request's JSON text; failures go to the inherited errorListener, and
        // mRequestTag marks the request so Volley can cancel it by tag.
        CustomJsonRequest<BaseResponse<PrepayCardLossOrDeleteResponse>> request = new CustomJsonRequest<BaseResponse<PrepayCardLossOrDeleteResponse>>(Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<BaseResponse<PrepayCardLossOrDeleteResponse>>() {
                    @Override
                    public void onResponse(BaseResponse<PrepayCardLossOrDeleteResponse> response) {
                        // Both dialogs close first, so every parsed reply clears the progress and
                        // confirm dialogs whatever the return code.
                        dismissProcessDialog();
                        dismissShowDialog();

                        PrepayCardLossOrDeleteResponse res = response.getRes();
                        String returnCode = res.getReturnCode();
                        String returnMsg = res.getReturnMsg();
                        // Only "00" counts as success and reloads the card list; any other code
                        // shows the server message, or the generic error text when it is null or
                        // empty.
                        if ("00".equals(returnCode)) {

                            setHistoryCardListRequest();//重新请求历史卡数据列表

                        } else {
                            if (returnMsg == null || returnMsg.equals("")) {
                                showDlgObj.showAlertDialog(getString(R.string.operate_error), getString(R.string.ok));
                            } else {
                                showDlgObj.showAlertDialog(returnMsg, getString(R.string.ok));
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * 得到时间
     *
     * @param type 0.全部记录.1.近一周的记录.2.近一个月的记录.3.近三个月的记录.
     */
    private String getPeriodBeginDate(int type) {

        String beginDate = "";
        if (type == 0) {
            // ALL uses this fixed start string instead of a computed date.
            beginDate = "20150101";
        } else {
            Calendar calendar = Calendar.getInstance();
            // A type other than 1 to 3 leaves day at 0, which the set below turns into the last
            // day of the previous month.
            int day = 0;
            switch (type) {
                case WEEK:
                    day = calendar.get(Calendar.DAY_OF_MONTH) - 7;
                    break;
                case ONE_MONTH:
                    day = calendar.get(Calendar.DAY_OF_MONTH) - 30;
                    break;
                case THREE_MONTH:
                    day = calendar.get(Calendar.DAY_OF_MONTH) - 90;
                    break;
                default:
                    break;
            }
            // Calendar is lenient, so a zero or negative day rolls back across months: on day 3 of
            // a month after a 28-day month, WEEK gives 3 - 7 = -4, and -4 lands on day 24 of that
            // earlier month, exactly seven days back.
            calendar.set(Calendar.DATE, day);


            // 得到当前的年、月、日
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DATE);

            // Month is 0-based, so month index 2 becomes "03"; month and day are zero-padded to
            // two digits, giving an eight-digit yyyyMMdd string.
            beginDate += mYear + "" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + (mDay < 10 ? "0" + mDay : mDay);
        }

        return beginDate;
    }

    /**
     * 得到时间
     */
    private String getCurrentDate() {
        // Today's date in the same yyyyMMdd form as getPeriodBeginDate, so the two strings can
        // bound a period.
        Calendar calendar = Calendar.getInstance();

        // 得到当前的年、月、日
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DATE);

        String beginDate = "";
        beginDate += mYear + "" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + (mDay < 10 ? "0" + mDay : mDay);

        return beginDate;
    }

    /**
     * 初始化筛选条件数据
     */
    private void initFiltrateFrameData() {
        // Entry 0 is always the all-records label, which showFiltrateFrame treats as position 0.
        mRecordType.add(getString(R.string.all_record));
        if (mCards != null) {
            List<Card> cards = new ArrayList<Card>();//卡列表
            for (Card card : mCards) {
                String cardType = card.getCard_type();//卡类型
                String cardNo = card.getCard_no();//卡号
                String cardName = card.getCard_name();//卡名称
                String cardFlag = card.getCardFlag();
                // Only cards with flag "1" and type "02", "03" or "06" get a label; all others are
                // dropped, and a missing name falls back to a per-type string.
                if ("1".equals(cardFlag)) {
                    if ("02".equals(cardType)) {//市民卡
                        if (cardName == null || "".equals(cardName)) {
                            card.setCard_name(getString(R.string.citizen_card));
                        }
                        // Citizen cards show the full number, while the other two kinds show only
                        // the last four digits, which needs a number of at least four characters.
                        mRecordType.add(card.getCard_name() + "(" + cardNo + ")");
                        cards.add(card);
                    } else if ("03".equals(cardType)) {//消费卡
                        if (cardName == null || "".equals(cardName)) {
                            card.setCard_name(getString(R.string.expense_card));
                        }
                        mRecordType.add(card.getCard_name() + "(" + cardNo.substring(cardNo.length() - 4) + ")");
                        cards.add(card);
                    } else if ("06".equals(cardType)) {//医保卡
                        if (cardName == null || "".equals(cardName)) {
                            card.setCard_name(getString(R.string.health_card));
                        }
                        mRecordType.add(card.getCard_name() + "(" + cardNo.substring(cardNo.length() - 4) + ")");
                        cards.add(card);
                    }
                }
            }
            // Replacing mCards with the kept cards keeps mCards.get(pos - 1) aligned with label
            // pos.
            mCards = cards;
        }
    }

    /**
     * 显示筛选框
     */
    private void showFiltrateFrame() {
        // A new popup is built on each open, seeded with the labels and the current title text.
        mRecordTypePopupWindow = new RightDropDownPopupWindow(getActivity(), mRecordType, mTvTitle.getText().toString());
        mRecordTypePopupWindow.setSpecifiedWidth(false);//指定宽
        // Reopens with the last chosen entry marked.
        mRecordTypePopupWindow.setSelectPos(mCardSelectePos);
        mRecordTypePopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int pos) {
                // Choosing an entry only updates the title and the query fields; it sends no
                // request here.
                mCardSelectePos = pos;
                mTvTitle.setText(mRecordType.get(pos));
                if (pos == 0) {//全部
                    mQueryType = "1";
                } else {//某一卡
                    mQueryType = "3";
                    mCardNo = mCards.get(pos - 1).getCard_no();//更新卡号
                }
            }
        });
        // The popup opens anchored to the title frame.
        mRecordTypePopupWindow.showFiltrateFrame(mFlTitle);
    }



}
