/*
 * Collects the details for adding a bank card and checks them locally. When next is tapped and the
 * checks pass, it posts one of two requests, chosen by SdkState.cardVerified: quickPay when true,
 * cardinfoQuery otherwise. onCreate runs initHead, initViews, initListeners and initData in that
 * order. Views must be bound before listeners attach, and the text watchers are attached before
 * initData calls setText on the prefilled fields, so those watchers see the stored name and ID.
 * Both request methods store custName and idNumber on the activity and pass the activity itself to
 * their response callbacks.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * First add-card screen. When SdkState.certificationFlag is "2" the name and ID come from the card store
 * and only the card number is entered. Otherwise name, ID and card number are all typed in.
 */
public class HZAddBank1Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView _head_back;
    private TextView head_title;
    private TextView head_title1;
    EditText name_et, id_et, bank_et;
    ImageView xx1_iv, xx2_iv, xx3_iv;
    Button next_btn;
    private LinearLayout name_ll;
    private RelativeLayout name_rl;
    private LinearLayout id_ll;
    private TextView name_tv;

    /**
     * When certificationFlag is "2" this starts as true, because the name is not typed on that path.
     */
    boolean flag_name = false;

    /**
     * When certificationFlag is "2" this starts as true, because the ID number is not typed on that path.
     */
    boolean flag_id_bit = false;

    boolean blag_next = false;

    /**
     * Set by quickPay and cardinfoQuery just before each request is sent; null until the next
     * button first gets past DataCheck.
     */
    String custName, idNumber;

    /**
     * Bound to the view with id banklist_tv; onClick treats a tap on it as a link to the bank list
     * screen.
     */
    private TextView banknames;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout, like every view id here, is looked up by type and name through MResource
        // rather than through fixed constants.
        setContentView(MResource.getIdByName(this.getApplication(), "layout", "hz_activity_addbank1"));
        initHead();
        initViews();
        initListeners();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initHead() {
        _head_back = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_back"));
        head_title = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_title"));
        // head_title1 holds the back_tv view, so both the back icon and this text finish the
        // activity.
        head_title1 = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "back_tv"));
        _head_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HZAddBank1Activity.this.finish();
            }
        });
        head_title1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HZAddBank1Activity.this.finish();
            }
        });
        head_title.setText("添加银行卡");
    }

    private void initViews() {
        name_tv = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "name_tv"));
        name_et = (EditText) findViewById(MResource.getIdByName(this.getApplication(), "id", "name_et"));
        id_et = (EditText) findViewById(MResource.getIdByName(this.getApplication(), "id", "id_et"));
        bank_et = (EditText) findViewById(MResource.getIdByName(this.getApplication(), "id", "bank_et"));
        xx1_iv = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "xx1_iv"));
        xx2_iv = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "xx2_iv"));
        xx3_iv = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "xx3_iv"));
        next_btn = (Button) findViewById(MResource.getIdByName(this.getApplication(), "id", "next_btn"));
        name_ll = (LinearLayout) findViewById(MResource.getIdByName(this.getApplication(), "id", "name_ll"));
        name_rl = (RelativeLayout) findViewById(MResource.getIdByName(this.getApplication(), "id", "name_rl"));
        id_ll = (LinearLayout) findViewById(MResource.getIdByName(this.getApplication(), "id", "id_ll"));
        banknames = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "banklist_tv"));
    }

    /**
     * Every clear icon, the bank list link and next go to onClick, and all three inputs go to
     * onFocusChange; the card field gets CardNumberWatcher on both paths.
     */
    private void initListeners() {
        xx1_iv.setOnClickListener(this);
        xx2_iv.setOnClickListener(this);
        xx3_iv.setOnClickListener(this);
        banknames.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        bank_et.setOnFocusChangeListener(this);
        id_et.setOnFocusChangeListener(this);
        name_et.setOnFocusChangeListener(this);
        // On certificationFlag "2" the name field gets no watcher, so its flag is preset here instead.
        if ("2".equals(SdkState.certificationFlag)) {
            flag_name = true;
        } else {
            name_et.addTextChangedListener(new AddBankFieldTextWatcher(this));
        }

        // Same pattern for the ID: flow "2" attaches no ID watcher and presets flag_id_bit
        // instead.
        if ("2".equals(SdkState.certificationFlag)) {
            flag_id_bit = true;
        } else {
            id_et.addTextChangedListener(new AddBank1Watcher(this));

        }
        bank_et.addTextChangedListener(new CardNumberWatcher(this));
    }

    private void initData() {
        // A transformation only changes how id_et is drawn; getText still returns the typed
        // characters, which DataCheck and both requests read.
        id_et.setTransformationMethod(new IdMaskTransformation(this));
        // next_btn starts disabled and grey on both paths.
        next_btn.setEnabled(false);
        next_btn.setBackgroundResource(
                MResource.getIdByName(this.getApplication(), "drawable", "hz_button_bg_gray"));

        // On flow "2" the typed name and ID rows are hidden and the stored name is shown in
        // name_tv. Otherwise the typed rows are shown and prefilled from the card store, and that
        // setText fires the watchers attached in initListeners.
        if ("2".equals(SdkState.certificationFlag)) {
            name_ll.setVisibility(View.VISIBLE);
            name_rl.setVisibility(View.GONE);
            id_ll.setVisibility(View.GONE);
            name_tv.setText(SdkState.getCardStore().getName());
        } else {
            name_ll.setVisibility(View.GONE);
            name_rl.setVisibility(View.VISIBLE);
            id_ll.setVisibility(View.VISIBLE);
            name_et.setText(SdkState.getCardStore().getName());
            id_et.setText(SdkState.getCardStore().getIdNumber());
        }
    }

    /**
     * Dispatches by view identity. For next, DataCheck runs first, then the network check, and
     * only then does SdkState.cardVerified pick the request; a failed check shows one error dialog
     * and sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == xx1_iv) {//姓名清除按钮
            name_et.setText("");
        } else if (v == xx2_iv) {//身份证清除按钮
            id_et.setText("");
        } else if (v == xx3_iv) {//银行卡清除按钮
            bank_et.setText("");
        } else if (v == banknames) {//银行卡列表
            // Plain startActivity, so nothing chosen on the bank list comes back through this
            // screen.
            Intent intent = new Intent(HZAddBank1Activity.this, HZBankListActivity.class);
            startActivity(intent);
        } else if (v == next_btn) {//下一步
            if (DataCheck() == true) {
                if (NetworkUtil.isNetworkAvailable(baseAt)) {
                    if (SdkState.cardVerified) {
                        quickPay();
                    } else {
                        cardinfoQuery();
                    }
                } else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        }
    }

    /**
     * 快捷支付接口
     */
    private void quickPay() {
        // Insertion-ordered map, so anything iterating it sees reqseq, bankcardno, txntype, chanid
        // in that order.
        Map<String, String> quickMap = new LinkedHashMap<>();
        quickMap.put("reqseq", SdkState.reqSeq);
        // Spaces are stripped after trimming, so "1234 5678 9012 3456" is sent as
        // "1234567890123456".
        quickMap.put("bankcardno", bank_et.getText().toString().trim().replaceAll(" ", ""));
        quickMap.put("txntype", "2008");
        quickMap.put("chanid", "002");

        // custName and idNumber are saved here for the response callback to use; on flow "2" they
        // come from stored data, not from the inputs.
        if ("2".equals(SdkState.certificationFlag)) {
            custName = name_tv.getText().toString().trim();
            idNumber = SdkState.getCardStore().getIdNumber();
        } else {
            custName = name_et.getText().toString().trim();
            // Upper-cased, so an ID typed ending in 'x' is stored ending in 'X'.
            idNumber = id_et.getText().toString().trim().toUpperCase();
        }
        baseAt.show();
        // custName and idNumber are assigned above, so they are already set when the request is
        // made and the callback is built with this activity.
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", quickMap, new BankCardQueryCallback(this));
    }

    /**
     * 校验银行卡输入
     */
    private boolean DataCheck() {
        // Starts false and becomes true only when every check passes. A failing check shows its
        // own dialog and ends the method, so at most one dialog appears per tap.
        boolean flag = false;

        // On flow "2" the ID is not typed, so only the card number is checked.
        if ("2".equals(SdkState.certificationFlag)) {

        } else {
            // length() is the raw, untrimmed length; a 14-character entry stops here before the
            // validator runs.
            if (id_et.length() < 15) {
                PayDialogs.showErrorDialog(baseAt, "身份证号至少15位");
                return flag;
            }

            if (!IdCardValidator2.isValidIdCard(id_et.getText().toString().trim())) {
                PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
                return flag;
            }
        }

        // Card checks run in order: empty after trimming, digits only, then at least 12
        // characters. "12345" passes the first two and fails the third.
        if ("".equals(bank_et.getText().toString().trim())) {
            PayDialogs.showErrorDialog(baseAt, "卡号不能为空");
        } else if (!IdCardValidator2.isDigitsOnly(bank_et.getText().toString().trim())) {
            PayDialogs.showErrorDialog(baseAt, "卡号必须为纯数字");
        } else if (bank_et.length() < 12) {
            PayDialogs.showErrorDialog(baseAt, "卡号不能少于10位");
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * 银行卡信息查询
     */
    private void cardinfoQuery() {
        // Built like quickPay's request but with txntype 1018 and merchantid added; its response
        // goes to BankCardQueryFallbackCallback.
        Map<String, String> cardinfoMap = new LinkedHashMap<>();
        cardinfoMap.put("reqseq", SdkState.reqSeq);
        cardinfoMap.put("txntype", "1018");
        cardinfoMap.put("chanid", "002");
        cardinfoMap.put("merchantid", SdkState.merchantId);
        cardinfoMap.put("bankcardno", bank_et.getText().toString().trim().replaceAll(" ", ""));

        // Same name and ID choice as in quickPay, made before the request is sent.
        if ("2".equals(SdkState.certificationFlag)) {
            custName = name_tv.getText().toString().trim();
            idNumber = SdkState.getCardStore().getIdNumber();
        } else {
            custName = name_et.getText().toString().trim();
            idNumber = id_et.getText().toString().trim().toUpperCase();
        }
        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", cardinfoMap, new BankCardQueryFallbackCallback(this));
    }

    /**
     * Only gaining focus changes anything. The focused field's clear icon shows if its trimmed
     * text is non-empty, and the other two icons hide; losing focus leaves icons as they are.
     * Example: focusing bank_et holding "1234" shows xx3_iv and hides xx1_iv and xx2_iv.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == name_et) {
            if (hasFocus) {
                if ("".equals(name_et.getText().toString().trim())) {
                    xx1_iv.setVisibility(View.GONE);
                } else {
                    xx1_iv.setVisibility(View.VISIBLE);
                }
                xx2_iv.setVisibility(View.GONE);
                xx3_iv.setVisibility(View.GONE);
            }
        } else if (v == id_et) {
            if (hasFocus) {
                if ("".equals(id_et.getText().toString().trim())) {
                    xx2_iv.setVisibility(View.GONE);
                } else {
                    xx2_iv.setVisibility(View.VISIBLE);
                }
                xx1_iv.setVisibility(View.GONE);
                xx3_iv.setVisibility(View.GONE);
            }
        } else if (v == bank_et) {
            if (hasFocus) {
                if ("".equals(bank_et.getText().toString().trim())) {
                    xx3_iv.setVisibility(View.GONE);
                } else {
                    xx3_iv.setVisibility(View.VISIBLE);
                }
                xx1_iv.setVisibility(View.GONE);
                xx2_iv.setVisibility(View.GONE);
            }
        }
    }
}
