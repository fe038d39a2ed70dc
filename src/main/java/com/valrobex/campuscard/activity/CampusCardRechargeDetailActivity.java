/*
 * Shows one campus-card recharge order passed in through the launching intent and lets the user
 * pay it again while it is unpaid. onCreate reads the serialized record and derives the state code
 * and whole-yuan amount. initView then fills the text fields and maps the state code both to a
 * label and to a three-step progress timeline drawn by the set...StepStatus helpers. The pay
 * button obtains the net id if needed, posts the order with Volley and, on a 9000 reply, hands the
 * returned order to the payment SDK. A receiver registered in onCreate and unregistered in
 * onDestroy takes the SDK's result broadcast and navigates back to CampusCardActivity.
 */
package com.valrobex.campuscard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campuscard.bean.CampusCardOrder;
import com.valrobex.campuscard.bean.CampusCardRecordResult;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园卡订单详情
 */
public class CampusCardRechargeDetailActivity extends BaseActivity
{
    private TextView mTvAmount;
    private TextView mTvState;
    private LinearLayout mLlSecondStep;
    private LinearLayout mLlThirdStep;
    private LinearLayout mLlLastStep;
    private TextView mTvSecondStepTitle;
    private TextView mTvThirdStepTitle;
    private TextView mTvLastStepTitle;
    private TextView mTvOrderIntro;
    private TextView mTvSchoolName;
    private TextView mTvOrderTime;
    private TextView mTvOrderNo;
    private Button mBtGoToPay;
    /**
     * Record taken from the "detail" serializable inside the "bundle" extra; initView and
     * setSecondaryPayRequest dereference it directly, so this activity must be started with that
     * extra.
     */
    private CampusCardRecordResult mRechargeDetail;
    /**
     * Order fee divided by 100 with integer division, shown followed by 元; the payment path
     * recomputes its own amount from the server's order instead.
     */
    private int mAmount;
    /**
     * Starts as an empty string rather than null because it is used as a String switch key, and
     * switching on null throws.
     */
    private String mOrderStateCode = "";
    /**
     * Parallel resource arrays: the label at index i belongs to the code at index i.
     */
    private String[] mStateTextArray;
    private String[] mStateCodeArray;
    private ResultBroadcast mResultBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_recharge_detail);

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null)
            {
                mRechargeDetail = (CampusCardRecordResult) bundle.getSerializable("detail");
                if (mRechargeDetail != null)
                {
                    mOrderStateCode = mRechargeDetail.getOrderState();
                    // Integer division drops any remainder, e.g. "5000" gives 50 and "5050" also
                    // gives 50; a non-numeric fee throws NumberFormatException here.
                    mAmount = Integer.parseInt(mRechargeDetail.getOrderFee()) / 100;
                }
            }
        }
        // Views are bound and filled before the receiver is registered; onDestroy unregisters the
        // same instance.
        initView();
        registerResultBroadcast();
    }

    private void initView()
    {
        setTitle(R.string.recharge_detail);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mLlSecondStep = (LinearLayout) findViewById(R.id.ll_second_step);
        mLlThirdStep = (LinearLayout) findViewById(R.id.ll_third_step);
        mLlLastStep = (LinearLayout) findViewById(R.id.ll_last_step);
        mTvSecondStepTitle = (TextView) findViewById(R.id.tv_second_step_title);
        mTvThirdStepTitle = (TextView) findViewById(R.id.tv_third_step_title);
        mTvLastStepTitle = (TextView) findViewById(R.id.tv_last_step_title);

        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvOrderIntro = (TextView) findViewById(R.id.tv_order_intro);
        mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);

        mTvAmount.setText(mAmount + "元");
        // Only the last four characters of the card number go into the description, e.g.
        // "123456789" gives "6789"; a blank or shorter number leaves the placeholder empty.
        String cardNo = "";
        if(StringUtil.isNotBlank(mRechargeDetail.getSidNo()) && mRechargeDetail.getSidNo().length() >= 4) {
        	cardNo = mRechargeDetail.getSidNo().substring(mRechargeDetail.getSidNo().length() - 4);
        }
        mTvOrderIntro.setText(String.format(getString(R.string.recharge_description), cardNo));
        mTvSchoolName.setText(mRechargeDetail.getSchoolName());
        mTvOrderTime.setText(mRechargeDetail.getTimeStart());
        mTvOrderNo.setText(mRechargeDetail.getOrderCode());

        mBtGoToPay = (Button) findViewById(R.id.btn_go_to_pay);
        mBtGoToPay.setOnClickListener(this);

        mStateTextArray = getActivity().getResources().getStringArray(R.array.campus_card_order_state_text_array);
        mStateCodeArray = getActivity().getResources().getStringArray(R.array.campus_card_order_state_code_array);
        // Loops over the label array's length but indexes the code array too, so the code array
        // must be at least as long; with no match the state text keeps its layout value, and with
        // duplicate codes the last match wins.
        int length = mStateTextArray.length;
        for (int i = 0; i < length; i++)
        {
            if (mStateCodeArray[i].equals(mOrderStateCode))
            {
                mTvState.setText(mStateTextArray[i]);
            }
        }

        // Each known code sets the pay button and all three timeline steps together, so every case
        // leaves a complete, consistent timeline; titles not set in a case keep their layout text.
        switch (mOrderStateCode)
        {
            // These two codes are the only ones that show the pay button; the whole timeline stays
            // grey.
            case "0":
            case "202":
                mBtGoToPay.setVisibility(View.VISIBLE);
                setSecondStepStatus(false);
                setThirdStepStatus(false, false);
                setLastStepStatus(false);
                mTvSecondStepTitle.setText(getString(R.string.pay_success));
                mTvLastStepTitle.setText(getString(R.string.recharge_success2));
                break;
            case "100":
                mBtGoToPay.setVisibility(View.GONE);
                setSecondStepStatus(true);
                setThirdStepStatus(false, false);
                setLastStepStatus(false);
                mTvSecondStepTitle.setText(getString(R.string.pay_success));
                mTvLastStepTitle.setText(getString(R.string.recharge_success2));
                break;
            // Same as the previous case except the last step is also lit.
            case "111":
                mBtGoToPay.setVisibility(View.GONE);
                setSecondStepStatus(true);
                setThirdStepStatus(false, false);
                setLastStepStatus(true);
                mTvSecondStepTitle.setText(getString(R.string.pay_success));
                mTvLastStepTitle.setText(getString(R.string.recharge_success2));
                break;
            // These two codes reveal the third step (lit) and relabel the last step, so the
            // timeline reads pay, recharge failed, refund.
            case "410":
                mBtGoToPay.setVisibility(View.GONE);
                setSecondStepStatus(true);
                setThirdStepStatus(true, true);
                setLastStepStatus(false);
                mTvSecondStepTitle.setText(getString(R.string.pay_success));
                mTvThirdStepTitle.setText(getString(R.string.recharge_failed2));
                mTvLastStepTitle.setText(getString(R.string.refund_success));
                break;
            case "511":
                mBtGoToPay.setVisibility(View.GONE);
                setSecondStepStatus(true);
                setThirdStepStatus(true, true);
                setLastStepStatus(true);
                mTvSecondStepTitle.setText(getString(R.string.pay_success));
                mTvThirdStepTitle.setText(getString(R.string.recharge_failed2));
                mTvLastStepTitle.setText(getString(R.string.refund_success));
                break;
            // Lights the second and last steps but retitles them to pay timeout and order closed,
            // reusing the timeline for this outcome.
            case "009":
                mBtGoToPay.setVisibility(View.GONE);
                setSecondStepStatus(true);
                setThirdStepStatus(false, false);
                setLastStepStatus(true);
                mTvSecondStepTitle.setText(getString(R.string.pay_timeout));
                mTvLastStepTitle.setText(getString(R.string.order_closed));
                break;
            // Unknown codes leave the button and timeline exactly as inflated from the layout.
            default:
                break;
        }
    }

    /**
     * 设置第二步的状态
     *
     * @param isOn 设置为高亮还是灰色状态
     */
    private void setSecondStepStatus(boolean isOn)
    {
        // The second and third steps reuse the same child ids, so the lookup is scoped to the
        // step's own container to get the right pair of views.
        RelativeLayout rlSecondStepHighlight = (RelativeLayout) mLlSecondStep.findViewById(R.id.rl_middle_step_highlight);
        RelativeLayout rlSecondStepUnhighlight = (RelativeLayout) mLlSecondStep.findViewById(R.id.rl_middle_step_unhighlight);
        if (isOn)
        {
            rlSecondStepHighlight.setVisibility(View.VISIBLE);
            rlSecondStepUnhighlight.setVisibility(View.GONE);
        }
        else
        {
            rlSecondStepHighlight.setVisibility(View.GONE);
            rlSecondStepUnhighlight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置第三步的状态
     *
     * @param isVisible 是否显示第三步
     * @param isOn      设置为高亮还是灰色状态
     */
    private void setThirdStepStatus(boolean isVisible, boolean isOn)
    {
        // isOn only takes effect when isVisible is true; a hidden step keeps whatever highlight
        // state it had.
        if (isVisible)
        {
            mLlThirdStep.setVisibility(View.VISIBLE);
            mTvThirdStepTitle.setVisibility(View.VISIBLE);
            RelativeLayout rlThirdStepHighlight = (RelativeLayout) mLlThirdStep.findViewById(R.id.rl_middle_step_highlight);
            RelativeLayout rlThirdStepUnhighlight = (RelativeLayout) mLlThirdStep.findViewById(R.id.rl_middle_step_unhighlight);
            if (isOn)
            {
                rlThirdStepHighlight.setVisibility(View.VISIBLE);
                rlThirdStepUnhighlight.setVisibility(View.GONE);
            }
            else
            {
                rlThirdStepHighlight.setVisibility(View.GONE);
                rlThirdStepUnhighlight.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Hides the title as well, since it sits outside the step container.
            mLlThirdStep.setVisibility(View.GONE);
            mTvThirdStepTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置最后一步的状态
     *
     * @param isOn 设置为高亮还是灰色状态
     */
    private void setLastStepStatus(boolean isOn)
    {
        // Exactly one of the highlighted and grey variants is visible after each call.
        RelativeLayout rlLastStepHighlight = (RelativeLayout) mLlLastStep.findViewById(R.id.rl_last_step_highlight);
        RelativeLayout rlLastStepUnhighlight = (RelativeLayout) mLlLastStep.findViewById(R.id.rl_last_step_unhighlight);
        if (isOn)
        {
            rlLastStepHighlight.setVisibility(View.VISIBLE);
            rlLastStepUnhighlight.setVisibility(View.GONE);
        }
        else
        {
            rlLastStepHighlight.setVisibility(View.GONE);
            rlLastStepUnhighlight.setVisibility(View.VISIBLE);
        }
    }

    private void registerResultBroadcast()
    {
        mResultBroadcast = new ResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        // From Android 13 a dynamic receiver must state its export mode; not-exported limits
        // delivery to this app. Earlier versions instead require the sender to hold this package's
        // PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_go_to_pay:
                // A net id that is empty or "0" counts as absent, so it is fetched first and the
                // request is sent from the success callback; otherwise the request goes out
                // immediately.
                if ("".equals(UserSaveDataGlobal.getNetid()) || UserSaveDataGlobal.getNetid().equals("0"))
                { // 说明没有netId，先去获取
                    getUserNetId(true, new OnNetIdGetListener()
                    {
                        @Override
                        public void getNetIdSuccess()
                        {
                            setSecondaryPayRequest();
                        }
                    });
                }
                else
                {
                    setSecondaryPayRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置再次支付请求的参数
     */
    private void setSecondaryPayRequest()
    {
        // Builds the pay-again body from the stored record plus the saved net id; a JSONException
        // only prints a stack trace, and the request is still sent with whatever fields were
        // added.
        BaseRequest request = new BaseRequest();
        try
        {
            request.put("funCode", "1006");
            request.put("orderNo", mRechargeDetail.getOrderCode());
            request.put("orderFee", mRechargeDetail.getOrderFee());
            request.put("sidNo", mRechargeDetail.getSidNo());
            request.put("orderDesc", mRechargeDetail.getOrderDesc());
            request.put("schoolId", mRechargeDetail.getSchoolId());
            // This is why onClick makes sure a net id exists before calling here.
            request.put("userName", UserSaveDataGlobal.getNetid());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        secondaryPayRequest("https://api.campuspay.example/web_app/SchoolCardServlet", request);
        // The progress dialog is dismissed in the response listener of secondaryPayRequest.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 再次调用支付平台进行支付
     *
     * @param url 网络请求地址
     * @param jsonObject 网络请求参数
     */
    private void secondaryPayRequest(String url, JSONObject jsonObject)
    {
        // The TypeToken keeps the generic parameter that Java erasure would otherwise lose, so
        // Gson can parse the nested CampusCardOrder.
        Type type = new TypeToken<SystimeResponse<CampusCardOrder>>() {}.getType();
        CustomJsonRequest<SystimeResponse<CampusCardOrder>> request = new CustomJsonRequest<>(Request.Method.POST, url,
                jsonObject.toString(), type, new Response.Listener<SystimeResponse<CampusCardOrder>>()
            {
                @Override
                public void onResponse(SystimeResponse<CampusCardOrder> response)
                {
                    dismissProcessDialog();
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // Only retCode 9000 continues to the payment SDK; any other code just shows
                    // the server's message.
                    if ("9000".equals(retCode))
                    {
                        CampusCardOrder order = response.getResponse();
                        callPaySdk(order);
                    }
                    else
                    {
                        showToast(retMsg);
                    }
                }
            }, errorListener, mRequestTag);
        // The request carries mRequestTag, and failures go to the inherited errorListener instead
        // of the listener above.
        requestQueue.add(request);
    }

    /**
     * 调用支付的SDK
     * @param order 订单的详情
     */
    private void callPaySdk(CampusCardOrder order)
    {
        HzsmkPay pay = new HzsmkPay();
        Map<String, String> map = new HashMap<>();
        map.put("username", order.getUsername());// 用户名
        map.put("mertxtraceno", order.getMertxtraceno());// 订单交易流水号
        map.put("merorderno", order.getMerorderno());// 商户订单号
        map.put("merchantid", order.getMerchantid());// 商户号
        // Here the division is by 100.0, so fractions survive, e.g. "1050" becomes 10.5 before
        // StringUtil.sub2Decimal formats it; a non-numeric amount throws NumberFormatException.
        map.put("amount", StringUtil.sub2Decimal("" + Integer.parseInt(order.getAmount()) / 100.0));// 交易金额
        map.put("txdate", order.getTxdate());// 交易日期
        map.put("txtime", order.getTxtime());// 交易时间
        map.put("orderdesc", order.getOrderdesc());//订单描述
        map.put("mertxtypeid", order.getMertxtypeid());// 交易类型
        // Concatenating with "" yields a String whatever type getCardnumber returns, and a null
        // becomes "null".
        map.put("cardnumber", "" + order.getCardnumber());// 校园卡卡号
        map.put("mersign", order.getMersign());// 签名

        // Fixed values sent with every payment, not taken from the order.
        map.put("merstoreid", "");
        map.put("paytype", "0");
        // 实名信息
        map.put("name", UserSaveDataGlobal.getName());
        map.put("id", UserSaveDataGlobal.getIdNo());
        // 调用SDK
        pay.Pay(getActivity(), map);
    }

    /**
     * 支付SDK返回支付结果的BroadcastReceiver
     */
    public class ResultBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            String returnCode = bundle.getString("returnCode");
            String returnMsg = bundle.getString("returnMsg");
            // Whatever the result, the screen leaves through toActivityClearTop with
            // CampusCardActivity.
            toActivityClearTop(CampusCardActivity.class);
        }
    }

    @Override
    protected Activity getActivity()
    {
        // Lets base-class code, resource lookups and the payment SDK use this activity as their
        // Context.
        return this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerResultBroadcast so the receiver does not outlive the activity.
        unregisterReceiver(mResultBroadcast);
    }
}
