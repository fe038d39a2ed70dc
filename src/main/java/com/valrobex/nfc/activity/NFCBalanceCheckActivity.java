/*
 * Shows the balances of an NFC card read through NFCBaseActivity, using the inherited state
 * sCardAsn, sBalance, sMonthbalance and sNextmonthbalance. init displays the values already read
 * when the screen opens. onReadCard shows them again after each later read, or an error dialog
 * when isReadOK is false. Each balance is an integer string formatted by StringAction.intToFloat
 * with 2 as the decimal argument. releaseChip runs when the screen is destroyed.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.string.StringAction;
import com.valrobex.xml.model.XmlNode;

/**
 * NFC余额查询
 */
public class NFCBalanceCheckActivity extends NFCBaseActivity {
    /**
     * Package-private views, assigned in init and updated again by onReadCard.
     */
    TextView mTvCardNo; //应用序列号
    TextView mTvElecWalletBalance; //电子钱包余额
    TextView mTvCurMonthlyBalance; //当月月票余额
    TextView mTvNextMonthlyBalance; //下月月票余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_balance_check);
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.balance_check));

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);


        mTvCardNo = (TextView) findViewById(R.id.tv_card_no);
        mTvElecWalletBalance = (TextView) findViewById(R.id.tv_electronic_wallet_balance); //电子钱包余额
        mTvCurMonthlyBalance = (TextView) findViewById(R.id.tv_cur_monthly_balance); //当月月票余额
        mTvNextMonthlyBalance = (TextView) findViewById(R.id.tv_next_monthly_balance); //下月月票余额

        mTvCardNo.setText(sCardAsn);
        // For the wallet balance, only emptiness is checked, and the parsed value is formatted
        // whatever its sign. An empty string shows "0.00" without being parsed.
        if (!"".equals(sBalance)) {
            mTvElecWalletBalance.setText(StringAction.intToFloat(Integer.parseInt(sBalance), 2));
        }else{
            mTvElecWalletBalance.setText("0.00");
        }
        // The || short-circuits, so an empty string shows "0.00" without reaching parseInt. A
        // value such as "-5" parses to a negative number and also shows "0.00". Non-numeric text
        // would make parseInt throw NumberFormatException.
        if ("".equals(sMonthbalance) || Integer.parseInt(sMonthbalance) < 0) {
            mTvCurMonthlyBalance.setText("0.00");
        }else{
            mTvCurMonthlyBalance.setText(StringAction.intToFloat(Integer.parseInt(sMonthbalance), 2));
        }
        if("".equals(sNextmonthbalance) || Integer.parseInt(sNextmonthbalance)<0){
            mTvNextMonthlyBalance.setText("0.00");
        }else{
            mTvNextMonthlyBalance.setText(StringAction.intToFloat(Integer.parseInt(sNextmonthbalance), 2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chip is released through the base class after the superclass teardown.
        releaseChip(); //释放
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the back layout finishes the activity.
        super.onClick(v); //优先父类点击
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    void onReadCard() {
        if (isReadOK) {
            mTvCardNo.setText(sCardAsn);
            // Unlike init, an empty sBalance leaves the previous wallet text in place. The monthly
            // fields are parsed without an empty check, so they must hold numeric text here or
            // parseInt throws.
            if (!"".equals(sBalance)) {
                mTvElecWalletBalance.setText(StringAction.intToFloat(Integer.parseInt(sBalance), 2));
            }
            if (Integer.parseInt(sMonthbalance) < 0) {
                mTvCurMonthlyBalance.setText("0.00");
            } else {
                mTvCurMonthlyBalance.setText(StringAction.intToFloat(Integer.parseInt(sMonthbalance), 2));
            }
            if (Integer.parseInt(sNextmonthbalance) < 0) {
                mTvNextMonthlyBalance.setText("0.00");
            } else {
                mTvNextMonthlyBalance.setText(StringAction.intToFloat(Integer.parseInt(sNextmonthbalance), 2));
            }
        } else {
            // On a failed read the old values stay visible, and only an alert appears.
            showDlgObj.showAlertDialog(getString(R.string.NFC_read_error), getString(R.string.ok));
        }
    }
    @Override
    void sendData(String url, XmlNode xmlObj, int funCode) {

    }
}
