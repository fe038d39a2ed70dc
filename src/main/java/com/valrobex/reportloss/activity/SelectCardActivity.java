/*
 * Lets the user pick one card from a comma-separated list handed in by the starting Intent and
 * report it lost. The list feeds a CardNumberItemAdapter, and mIndex tracks the chosen row
 * alongside the adapter's own highlight. Confirming first asks for a service password through the
 * shared dialog helper, then asks for a second confirmation. Only then is a report-loss JSON
 * request built and posted through the inherited Volley queue. A reply with code 9000 returns the
 * user to MainActivity; any other reply shows the server's message.
 */
package com.valrobex.reportloss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.reportloss.adapter.CardNumberItemAdapter;
import com.valrobex.reportloss.request.CardNumberReportLossRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectCardActivity extends BaseActivity{
    private FrameLayout mFlTitle;
    private ListView mLvCards;
    private CardNumberItemAdapter mCardNumberItemAdapter;
    /**
     * Backing list shared by reference with the adapter, so rows appear in the order the Intent
     * string lists them.
     */
    private List<String> mCardList = new ArrayList<>();
    /**
     * Position of the chosen card, or -1 when nothing is chosen; the confirm flow only continues
     * when this is not -1.
     */
    private int mIndex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        tvTitle.setText(R.string.citizen_card_report_loss);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        llTitleBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnConfirm.setSelected(true);
        mLvCards = (ListView) findViewById(R.id.lv_cards);
        // The extra is split on commas, so "111,222" gives two rows, "111" and "222". An empty
        // extra still yields one blank row, because splitting "" returns a single empty string.
        String carnumber = getIntent().getStringExtra("carnumber");
        arrayToList(mCardList,carnumber.split(","));
        mCardNumberItemAdapter = new CardNumberItemAdapter(getActivity(),mCardList);
        mLvCards.setAdapter(mCardNumberItemAdapter);
        // Row 0 is preselected only for a non-empty extra; for an empty one mIndex stays -1 and
        // confirming never reaches the loss dialog.
        if(!"".equals(carnumber)){
            mCardNumberItemAdapter.setSelectIndex(0);
            mIndex = 0;
        }
        // Tapping a row updates both the adapter highlight and mIndex, keeping the two in step.
        mLvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCardNumberItemAdapter.setSelectIndex(position);
                mIndex= position;
            }
        });

    }
    /**
     * Appends every array element in order; existing entries in list are kept.
     */
    private void arrayToList(List<String> list, String[] strings) {

        int length = strings.length;
        for(int i = 0; i<length; i++){
            list.add(strings[i]);
        }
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
            case R.id.btn_confirm:
                // The listener is set before the password dialog is shown, so the entered text
                // reaches it once the user submits.
                showDlgObj.setOnEtTextListener(new NewShowDlgAction.EtTextListener() {
                    @Override
                    public boolean onGetEtText(String text) {

                        // Without a selected card the password is accepted but no confirmation
                        // dialog or request follows.
                        if (mIndex!=-1){
                            showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.loss_confirm_tips),
                                    getString(R.string.confirm_loss), getString(R.string.cancel_loss),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                            // The dialog is dismissed before sending, so the
                                            // progress dialog shown by getDataSendRequest is not
                                            // hidden behind it.
                                            getDataSendRequest(mCardList.get(mIndex),text);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                        }

                                    }
                            );
                        }

                        return false;
                    }
                });
                showDlgObj.showServicePwdAlertDialog();
                break;
        }
    }

    /**
     * Bundles the fixed function code, the card number and the password into one request object,
     * posts it, then shows a wait dialog that the response handler dismisses.
     */
    private void getDataSendRequest(String cardnumber,String servicePwd) {
        String funCode = "2012";
        CardNumberReportLossRequest cardNumberReportLossRequest = new CardNumberReportLossRequest(funCode,cardnumber, servicePwd);
        cardNumberReportLossRequest("https://mobapp.example/web_app/AppServlet3_4", cardNumberReportLossRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     *  提交卡号挂失请求
     */
    private void cardNumberReportLossRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CustomJsonRequest<CommonResponse> jsonRequest = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse cardNumberReportLossResponse) {
                dismissProcessDialog();
                // A null parsed body is treated as a data error and gets its own toast, separate
                // from server-reported failures.
                if (cardNumberReportLossResponse == null) {  //数据异常
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = cardNumberReportLossResponse.getRetCode();
                    String retMsg = cardNumberReportLossResponse.getRetMsg();
                    // Only retCode "9000" counts as success; for every other code the server's
                    // retMsg is shown as a toast.
                    if ("9000".equals(retCode)) {
                        showAlertConfirm2(getString(R.string.hint_report_loss_success) , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity
                                // and removes the activities above it, rather than stacking a new
                                // copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);

        // Network failures go to the inherited errorListener. The request carries mRequestTag, so
        // it can be found by that tag in the queue.
        requestQueue.add(jsonRequest);
    }

}
