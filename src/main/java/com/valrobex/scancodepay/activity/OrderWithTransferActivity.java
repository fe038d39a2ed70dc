/*
 * Lets the user enter an amount to transfer to the account read from a scanned QR code, confirm it
 * with a payment password, and send the transfer to the server. onCreate reads the "codeError"
 * flag and the serialized QrcTxnInfo from the launching intent before initView fills the payee
 * number and name and picks either the order panel or the rechoose-code panel. CharTextWatcher
 * keeps the input to two decimals and toggles the confirm button. onClick validates the amount
 * into mAmount, opens the password dialog, and calls transfer once getUserNetId succeeds. The
 * response handler keeps the reply in mOrderInfo and maps the server status to an order-state code
 * passed on to PayResultActivity.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.scancodepay.request.TransferAccountRequest;
import com.valrobex.scancodepay.response.TransferAccountResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 转账界面
 */
public class OrderWithTransferActivity extends BasePayActivity {
    private LinearLayout mLlOrderDetail;
    private LinearLayout mLlNoOrderDetail;
    private LinearLayout mLlNetworkReload;
    private TextView mTvNo;
    private TextView mTvName;
    private EditText mEtTransferMoney;
    private LinearLayout mLlDeleteNumber;
    private Button mBtnConfirmTransfer;
    /**
     * True when the launcher reports that the scanned code cannot be used; it swaps in the
     * rechoose panel and makes the title back button just finish.
     */
    private boolean isCodeError = false;
    /**
     * Amount in yuan parsed from the input in onClick; transfer turns it into cents.
     */
    private double mAmount;
    /**
     * Last server reply, kept so actionToOrderState can forward it to the result screen.
     */
    private TransferAccountResponse mOrderInfo;
    /**
     * Payee data from the intent bundle; stays null when the bundle is absent, and the payee
     * fields are then left empty.
     */
    private QrcTxnInfo mQrcTxnInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_with_transfer);

        // The inherited flag is set false for the transfer flow, matching the "isPay" false extra
        // sent to PayResultActivity.
        mIsPayOrTransfer = false;
        Intent intent = getIntent();
        if (intent != null) {
            isCodeError = intent.getBooleanExtra("codeError", false);

            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mQrcTxnInfo = (QrcTxnInfo) bundle.getSerializable("qrcTxnInfo");
            }
        }
        // Must run after the extras are read, because it uses both mQrcTxnInfo and isCodeError.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        ImageView ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        ivTitleBack.setVisibility(View.GONE);
        TextView tvTitleBack = (TextView) findViewById(R.id.tv_title_back);
        tvTitleBack.setText(getResources().getString(R.string.cancel));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.order_details));
        mLlOrderDetail = (LinearLayout) findViewById(R.id.ll_order_detail);

        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvName = (TextView) findViewById(R.id.tv_name);

        if (mQrcTxnInfo != null) {
            mTvNo.setText(mQrcTxnInfo.getUserId());
            // The name is passed through StringUtil.hiddenFirstName and shown in parentheses after
            // the account number.
            mTvName.setText("(" + StringUtil.hiddenFirstName(mQrcTxnInfo.getUserName()) + ")");
        } else {
            mTvNo.setText("");
            mTvName.setText("");
        }

        mEtTransferMoney = (EditText) findViewById(R.id.et_transfer_money);
        mEtTransferMoney.addTextChangedListener(new CharTextWatcher());
        mLlDeleteNumber = (LinearLayout) findViewById(R.id.ll_delete_num);
        mLlDeleteNumber.setOnClickListener(this);

        mBtnConfirmTransfer = (Button) findViewById(R.id.btn_confirm_transfer);
        mBtnConfirmTransfer.setOnClickListener(this);
        // Stays disabled until the watcher sees a non-blank amount.
        mBtnConfirmTransfer.setEnabled(false);

        mLlNoOrderDetail = (LinearLayout) findViewById(R.id.ll_no_order_detail);
        Button btnRechooseQrCode = (Button) findViewById(R.id.btn_rechoose_qr_code);
        btnRechooseQrCode.setOnClickListener(this);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);

        // Only one of the two panels is visible, so an unusable code never shows the amount field.
        if(isCodeError) {
            mLlOrderDetail.setVisibility(View.GONE);
            mLlNoOrderDetail.setVisibility(View.VISIBLE);
        }else {
            mLlOrderDetail.setVisibility(View.VISIBLE);
            mLlNoOrderDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes; key repeats from a held button go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                // With a code error there is no order to give up, so cancel simply closes;
                // otherwise the inherited giveUpAndBack handles leaving.
                if(isCodeError) {
                    finish();
                } else {
                    giveUpAndBack();
                }
                break;
            case R.id.ll_delete_num:
                mEtTransferMoney.setText("");
                break;
            case R.id.btn_rechoose_qr_code:
                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent to the launching activity, then closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_confirm_transfer:
                String amount = mEtTransferMoney.getText().toString().trim();
                if (StringUtil.isBlank(amount)) {
                    showToast(getString(R.string.input_transfer_money));
                    return;
                } else if (amount.contains(".")) {
                    int position = amount.indexOf(".");
                    if (position == 0 || position == amount.length() - 1) {
                        showToast(getString(R.string.money_not_right_input_again));
                        mEtTransferMoney.setText("");
                        return;
                    }

                    mAmount = Double.parseDouble(StringUtil.sub2Decimal(amount));
                    // A value like "0.00" passes the point checks but is rejected here.
                    if (mAmount <= 0) {
                        showToast(getString(R.string.money_not_right_input_again));
                        return;
                    }
                } else if (amount.startsWith("0")) {
                    showToast(getString(R.string.money_not_right_input_again));
                    mEtTransferMoney.setText("");
                    return;
                }

                // Reached for every accepted input, e.g. "12.5" gives 12.5.
                mAmount = Double.parseDouble(StringUtil.sub2Decimal(amount));
                // 发起转账
                showDlgObj.setOnEtTextListener(new NewShowDlgAction.EtTextListener() {
                    @Override
                    public boolean onGetEtText(final String text) {
                        getUserNetId(true, new BaseActivity.OnNetIdGetListener() {
                            @Override
                            public void getNetIdSuccess() {
                                transfer(text);
                            }
                        });
                        return false;
                    }
                });
                showDlgObj.showQRCodePayPwdAlertDialog(getString(R.string.please_input_pay_pwd_to_transfer)
                        , getString(R.string.confirm_transfer));

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 跳转到支付结果界面
     *
     * @param orderState
     */
    private void actionToOrderState(String orderState) {
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);
        intent.putExtra("orderState", orderState);	// 订单状态，00成功，22处理中，其他失败
        // False makes PayResultActivity read "orderInfo" as a TransferAccountResponse and show its
        // transfer panel.
        intent.putExtra("isPay", false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", mOrderInfo);
        bundle.putSerializable("qrcTxnInfo", mQrcTxnInfo);
        intent.putExtra("bundle", bundle);

        // CLEAR_TOP removes any activities above an existing PayResultActivity in the task; this
        // screen itself is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 转账
     */
    protected void transfer(String payPwd) {
        // The payee comes from the shown account text, and the amount is sent in cents with
        // rounding: 12.5 gives "1250", and 0.29 gives 29 even though 100 * 0.29 is 28.999... as a
        // double.
        TransferAccountRequest requestObj = new TransferAccountRequest(
                mTvNo.getText().toString().trim(), payPwd, getString(R.string.transfer), (int) Math.round(100 * mAmount) + "");
        String url = "https://mobapp.example/web_app/ScanPayServlet";
        transferRequest(url, requestObj);
    }

    /**
     * The request object is sent as the JSON body; the TypeToken tells the request which type to
     * build from the reply, failures go to the inherited errorListener, and mRequestTag tags the
     * request.
     */
    private void transferRequest(String url, JSONObject jsonObject) {
        final Type type = new TypeToken<TransferAccountResponse>() {
        }.getType();

        CustomJsonRequest<TransferAccountResponse> request = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(),
                null, null, type, new Response.Listener<TransferAccountResponse>() {

            @Override
            public void onResponse(TransferAccountResponse response) {
                dismissProcessDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // Stored before the code check so the result screen gets the reply.
                    mOrderInfo = response;
                    // "9000" means accepted; status "1" maps to "00" (success), "4" to "22"
                    // (processing), "2" to "99", and any other status leaves "", which the result
                    // screen shows as failure.
                    if ("9000".equals(retCode)) {
                        //跳转到支付结果页面
                        String orderState = "";
                        if(TextUtils.equals("1", response.getStatus())) {
                            orderState = "00";
                        }else if(TextUtils.equals("4", response.getStatus())){
                            orderState = "22";
                        }else if(TextUtils.equals("2", response.getStatus())) {
                            orderState = "99";
                        }
                        actionToOrderState(orderState);
                    } else {
                        // Any other code shows the server's message and stays on this screen.
                        showToast("" + retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Runs on every edit, including the edits it makes itself.
     */
    class CharTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String money = mEtTransferMoney.getText().toString().trim();
            mLlDeleteNumber.setVisibility(StringUtil.isNotBlank(money) ? View.VISIBLE
                    : View.INVISIBLE);
            if (StringUtil.isNotBlank(money) && money.contains(".")) {
                int position = money.indexOf(".");
                if (position > 0) {
                    // For "3.456" the point is at 1 and tailNum is 5 - 1 - 1 = 3, so the text is
                    // replaced by StringUtil.sub2DecimalPlaceNoRoundOff's result and the cursor
                    // moved to the end; that setText calls this method again, which then finds two
                    // decimals and stops.
                    int tailNum = money.length() - 1 - position;
                    if (tailNum > 2) {
                        mEtTransferMoney.setText(StringUtil.sub2DecimalPlaceNoRoundOff(money));
                        mEtTransferMoney.setSelection(mEtTransferMoney.getText().toString().trim().length());
                    }
                } else {
                    // A leading point, as in ".5", empties the field.
                    mEtTransferMoney.setText("");
                }
            }
            // Enabled whenever the trimmed text read at the start of this call is non-blank.
            mBtnConfirmTransfer.setEnabled(StringUtil.isNotBlank(money));
        }
    }
}
