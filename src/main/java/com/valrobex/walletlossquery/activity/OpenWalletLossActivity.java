/*
 * Lets the user enter a platform account number and open wallet loss reporting for it. A text
 * watcher uppercases the input, enables the commit button once the trimmed text has at least nine
 * characters, and shows the clear control while there is text. A commit click that
 * OneClickController lets through builds a WalletLossOpenRequest, posts it as JSON and shows a
 * wait dialog. The response handler hides the dialog and, on code 9000 with a payload, opens
 * WalletLossOpenResultActivity. Network errors hide the dialog through
 * onErrorResponseSupplemental.
 */
package com.valrobex.walletlossquery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.walletlossquery.bean.WalletLossBaseResponse;
import com.valrobex.walletlossquery.request.WalletLossOpenRequest;
import com.valrobex.walletlossquery.response.WalletLossOpenResponse;

import java.lang.reflect.Type;

/**
 * 开通钱包挂失
 */
public class OpenWalletLossActivity extends BaseActivity {

    /**
     * Clear control for the account field, visible only while the trimmed text is non-empty.
     */
    private LinearLayout mLlDeleteCardNo;
    /**
     * 平台账户号
     */
    private EditText mEdtCardNo;
    /**
     * 提交
     */
    private Button mBtnNextStep;
    /**
     * 提示
     */
    private ImageView mIvHint1;
    /**
     * 防重复点击控制
     */
    private OneClickController mOneClick = new OneClickController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_wallet_loss);
        init();
    }

    /**
     * 初始化控件，setOnClickListener
     */
    private void init(){
        setTitle(getString(R.string.open_wallet_loss));

        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);

        // 获取平台账号
        mEdtCardNo = (EditText) findViewById(R.id.edt_card_no);

        // 提交
        mBtnNextStep = (Button) findViewById(R.id.btn_commit);
        // Starts disabled so nothing can be submitted until the watcher sees at least nine
        // characters.
        mBtnNextStep.setEnabled(false);
        mBtnNextStep.setOnClickListener(this);
        // 提交按钮使能为false
        mBtnNextStep.setEnabled(false);

        // 提示
        mIvHint1 = (ImageView) findViewById(R.id.iv_hint1);
        mIvHint1.setOnClickListener(this);

        // 删除平台账号
        mLlDeleteCardNo = (LinearLayout) findViewById(R.id.ll_delete_card_no);
        mLlDeleteCardNo.setOnClickListener(this);

        // 监听平台账号EditText状态的变化
        mEdtCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every edit, including the setText from the clear control. Each check
            // re-reads the field after lowerToUpper, so both see the text as that call left it.
            // Example: trimmed AB1234567 has 9 characters and enables commit, AB123456 has 8 and
            // disables it, and an empty field hides the clear control.
            @Override
            public void afterTextChanged(Editable editable) {
                // 平台账号小写转大写
                StringUtil.lowerToUpper(mEdtCardNo.getText().toString().trim(), mEdtCardNo);

                // 平台账号不少于9位则提交按钮使能打开
                mBtnNextStep.setEnabled(mEdtCardNo.getText().toString().trim().length() >= 9);

                // 根据平台账号的状态显示/隐藏清除EditText图标
                mLlDeleteCardNo.setVisibility(mEdtCardNo.getText().toString().trim().length() <= 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 网络请求开通钱包挂失
     */
    private void oenWalletLoss(){
        // Trimmed so that surrounding spaces neither count toward the length nor reach the server.
        String cardNo = mEdtCardNo.getText().toString().trim();

        // 新建请求，并将对象转化为json
        Gson gson = new Gson();
        WalletLossOpenRequest walletLossOpenRequest = new WalletLossOpenRequest(cardNo);
        // Gson serializes the request object's fields into the JSON body that is posted below.
        String request = gson.toJson(walletLossOpenRequest);

        // 网络请求开通钱包挂失
        oenWalletLoss("https://mobapp.example/web_app/BdServlet", request);

        // 显示请求等待框
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 网络请求开通钱包挂失
     */
    private void oenWalletLoss(String url, String jsonObject){
        // 设置返回值的泛型
        Type type = new TypeToken<WalletLossBaseResponse<WalletLossOpenResponse>>(){}.getType();
        // 将请求返回值解析
        CustomJsonRequest<WalletLossBaseResponse<WalletLossOpenResponse>> customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObject, type,
                new Response.Listener<WalletLossBaseResponse<WalletLossOpenResponse>>() {
                    // Called with the parsed reply; the dialog is hidden first so that it closes
                    // on every path below.
                    @Override
                    public void onResponse(WalletLossBaseResponse<WalletLossOpenResponse> response) {
                        // 隐藏请求等待框
                        dismissProcessDialog();
                        // A null reply and a 9000 reply without a payload both show the generic
                        // data error; any other code shows the server's own message.
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();   // 返回码
                            String retMsg = response.getRetMsg();     // 返回message
                            if ("9000".equals(retCode)) {

                                // 跳转开通结果页面
                                if (response.getResponse() != null){
                                    Intent it = new Intent(getActivity(), WalletLossOpenResultActivity.class);
                                    Bundle b = new Bundle();
                                    // The keys bundle and openResponse must match what
                                    // WalletLossOpenResultActivity reads in onCreate.
                                    b.putSerializable("openResponse", response.getResponse());
                                    it.putExtra("bundle", b);
                                    startActivity(it);
                                }else {
                                    showToast(getString(R.string.system_data_error));
                                }
                            }else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        // The request carries mRequestTag and the inherited errorListener; queuing it returns at
        // once, and the reply arrives later in onResponse.
        requestQueue.add(customJsonRequest);
    }

    /**
     * Runs the base handling first, then hides the wait dialog shown when the request was sent.
     */
    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();

        // 隐藏请求等待框
        dismissProcessDialog();
    }

    /**
     * Gives this screen as the context, as used for the Intent built in onResponse.
     */
    @Override
    protected Activity getActivity() {
        return OpenWalletLossActivity.this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resends the open request only when result code 100 and request code 60 both match; any
        // other result is ignored.
        if (resultCode == 100 && requestCode == 60)
            // 网络请求开通钱包挂失
            oenWalletLoss();
    }

    @Override
    public void onClick(View v) {
        // The base handling runs before the cases below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_delete_card_no:    // 清除平台账号EditText状态的图标按钮
                // Clearing fires the watcher, which disables commit and hides this clear control.
                mEdtCardNo.setText("");
                break;
            // Only clicks that mOneClick.canClick accepts send the request.
            case R.id.btn_commit:   // 确认提交
                // 防止重复点击
                if (mOneClick.canClick())
                    // 网络请求开通钱包挂失
                    oenWalletLoss();
                break;
            case R.id.iv_hint1: // 提示
                // 提示弹出框
                showDlgObj.showAlertWalletLoss();
                break;
            // Opens the introduction screen, then falls through to default, which only breaks.
            case R.id.ll_action:
                // 钱包挂失业务介绍
                toActivity(WalletLossOpenIntroActivity.class);
            default:
                break;
        }
    }
}
