/*
 * Shows an order's amount, description and merchant from SdkState, builds a list of payment
 * options from the card store, and sends the payment requests for the option that is chosen.
 * loadPayInfo rebuilds the options and takes index 0 as the default, filling payType, bankId,
 * mobile, bankNo, cardNumber and payName. onItemClick overwrites the same fields when the user
 * picks another option, and every request builder reads them. Two panels, payLayout and
 * selectLayout, swap with sliding animations when the selection list opens or closes. The pay
 * button sends a 1006 request when SdkState.cardVerified is true and a 1015 request otherwise;
 * loadPayInfo runs again on onNewIntent and on each SdkState.REFRESH_ACTION broadcast.
 */
package com.allelin.hzbankpaysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.customview.MyListview;
import com.allelin.model.BankCard;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself handles clicks on payRow, useSmkRow, payBackImage and payButton, and item
 * clicks on payList. The header views and noMoneyRow get separate listener objects, each built
 * with this activity.
 */
public class HZPay1Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by loadPayInfo and sent as txamount by the three 1015 request builders.
     */
    private String amountFen;
    private double fee;
    /**
     * The order amount parsed from SdkState.amount, compared with balance to decide which balance
     * entry is offered.
     */
    private double amount;
    /**
     * The card store's total amount, parsed on each loadPayInfo call.
     */
    private double balance;
    /**
     * Ends up true only when SdkState.bankCardCount and SdkState.topSmkCount are both 0. When true
     * it can disable the pay button.
     */
    private boolean balanceDisabled;
    /**
     * Starts each loadPayInfo call as true and becomes false only when a payable balance entry is
     * put at the head of the list.
     */
    private boolean balanceShort;
    /**
     * When true, updatePayIcon shows the add-card icon whatever option is selected. Only the
     * verified, non-LT11 branch of loadPayInfo assigns it, so in other cases it keeps its last
     * value.
     */
    private boolean newCardMode;
    /**
     * Built from mobile just before paying and read only by showSmsDialog. For a mobile of
     * "abcdefghijk" it becomes "abc****hijk".
     */
    private String maskedPhone;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver refreshReceiver;

    ImageView headBack;
    private TextView headTitle;
    TextView backText;
    private TextView moneyText;
    private TextView infoText;
    private TextView merchantText;
    private TextView typeText;
    private TextView payText;
    private ImageView typeImage;
    private ImageView payImage;
    private ImageView payBackImage;
    LinearLayout payLayout;
    LinearLayout selectLayout;
    LinearLayout maskLayout;
    private RelativeLayout payRow;
    private RelativeLayout forwardRow;
    private RelativeLayout noMoneyRow;
    private RelativeLayout noForwardRow;
    private RelativeLayout useSmkRow;
    private MyListview payList;
    private Button payButton;
    private TextView noMoneyText;
    private Animation slideInLeft;
    Animation slideOutLeft;
    Animation slideInRight;
    private Animation slideOutRight;
    /**
     * Stays -1 until loadPayInfo runs. An option of type "0" maps to 0, type "1" to 1, and any
     * other type to 2; it is sent as the paytype string.
     */
    int payType = -1;
    String bankId = "";
    private String bankNo = "";
    /**
     * For type "1" options this comes from the card itself; for the other types it comes from the
     * card store's mobile. It must be at least 11 characters long when the pay button is clicked.
     */
    String mobile = "";
    /**
     * When true, updateSelection marks only the first option as selected. loadPayInfo clears it in
     * the insufficient-balance case, and the refresh broadcast and onNewIntent set it back to true
     * before reloading.
     */
    boolean defaultSelectable = true;
    /**
     * This field and the two below start empty and are sent in every 1006 request. No code in this
     * class assigns them a new value.
     */
    String phoneToken = "";
    String bankTraceNo = "";
    String bankOrderNo = "";
    /**
     * A raw list that each loadPayInfo call builds again. A sufficient balance entry goes in front
     * of the saved cards; an insufficient one goes after them. Next comes the add-bank-card entry,
     * and last, when enabled, the add-citizen-card entry.
     */
    private List options;
    BankListAdapter2 optionAdapter;
    /**
     * Reused for both "add" entries, so after loadPayInfo it points to whichever one was appended
     * last.
     */
    private BankCard newCardOption;
    private BankCard balanceOption;
    /**
     * Always options.get(0) after loadPayInfo. onItemClick works on a local item instead and sets
     * payImage itself, so this field keeps the default choice.
     */
    private BankCard selectedOption;

    /**
     * Label of the chosen option: the bare title for a payable balance entry, otherwise title plus
     * detail in full-width brackets. payWithSelectedCard copies it into SdkState.payTypeLabel.
     */
    String payName;
    String cardNumber;

    /**
     * When payText shows the "use bank card" label set by loadPayInfo, payRow leads to the
     * add-card flow. Otherwise payRow opens the selection panel. With certificationFlag "0",
     * payRow and useSmkRow both go to HZUserInfoActivity first, with paytype "0" or "1".
     */
    @Override
    public void onClick(View v) {
        if (v == payRow) {
            if ("使用银行卡支付".equals(payText.getText().toString().trim())) {
                    if ("0".equals(SdkState.certificationFlag)) {
                        Intent i = new Intent(this, HZUserInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putString("paytype", "0");
                        i.putExtras(b);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(this, HZAddBank1Activity.class);
                        startActivity(i);
                    }
                } else {
                // selectLayout is made visible before its slide-in starts so the animation has
                // something to draw. This branch does not hide payLayout.
                payLayout.startAnimation(slideOutLeft);
                selectLayout.setVisibility(View.VISIBLE);
                selectLayout.startAnimation(slideInRight);
            }
        } else if (v == useSmkRow) {
            if ("0".equals(SdkState.certificationFlag)) {
                        Intent i = new Intent(this, HZUserInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putString("paytype", "1");
                        i.putExtras(b);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(this, HZAddSMC1Activity.class);
                        startActivity(i);
                    }
        } else if (v == payBackImage) {
            selectLayout.startAnimation(slideOutRight);
            payLayout.setVisibility(View.VISIBLE);
            payLayout.startAnimation(slideInLeft);
        } else if (v == payButton) {
            // substring(7, 11) throws StringIndexOutOfBoundsException unless mobile has at least
            // 11 characters, so a valid option must have set mobile first. maskedPhone has to be
            // built before either request because the SMS dialog later reads it.
            maskedPhone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
            // Verified users send the 1006 request with verifyflag "1". Unverified users start the
            // 1015 SMS-code request instead.
            if (SdkState.cardVerified) {
                payWithSelectedCard();
            } else {
                requestSmsCode();
            }
        }
    }

    /**
     * Views must be looked up before bindListeners and loadPayInfo, because both dereference the
     * view fields straight away. The receiver is registered last, so a broadcast cannot reload
     * before the screen is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_pay1"));
        initHeader();
        initViews();
        bindListeners();
        loadPayInfo();
        initAnimations();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SdkState.REFRESH_ACTION);
        // Reloads the payment options when the card data is refreshed
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                defaultSelectable = true;
                loadPayInfo();
            }
        };
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps the receiver closed to broadcasts
        // from other apps. Older versions fall back to the two-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(refreshReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Skipping it would leak the receiver and keep
        // this destroyed activity reachable.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Marks only the clicked item as selected. If the clicked item is one of the two "add"
     * entries, the inner checks also clear every item, so nothing stays highlighted while the add
     * screen is open. The "add" entries open their screens and return before any payment field
     * changes, so the previous choice remains in effect.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int i;
        for (i = 0; i < options.size(); i++) {
            if (i == position) {
                ((BankCard) options.get(position)).setSelected(true);
            } else {
                ((BankCard) options.get(i)).setSelected(false);
            }
            if ("添加新银行卡支付".equals(((BankCard) options.get(position)).getTitle())) {
                ((BankCard) options.get(i)).setSelected(false);
            }
            if ("添加新市民卡，消费卡支付".equals(((BankCard) options.get(position)).getTitle())) {
                ((BankCard) options.get(i)).setSelected(false);
            }
        }
        // Redraws the list with the new selection flags before the panel slides away.
        optionAdapter.notifyDataSetChanged();
        if ("添加新银行卡支付".equals(((BankCard) options.get(position)).getTitle())) {
            Intent i2 = new Intent(HZPay1Activity.this, HZAddBank1Activity.class);
            startActivity(i2);
            return;
        } else if ("添加新市民卡，消费卡支付".equals(((BankCard) options.get(position)).getTitle())) {
            Intent i2 = new Intent(HZPay1Activity.this, HZAddSMC1Activity.class);
            startActivity(i2);
            return;
        }
        // A real option was picked, so the panel closes and the payment fields below are refilled
        // from it.
        selectLayout.startAnimation(slideOutRight);
        this.payLayout.setVisibility(View.VISIBLE);
        this.payLayout.startAnimation(slideInLeft);
        BankCard selectedItem = (BankCard) this.options.get(position);
        ToastUtil.showToast(this.baseAt, selectedItem.getTitle());
        this.cardNumber = selectedItem.getCardNo();
        if ("账户余额支付".equals(selectedItem.getTitle())) {
            this.payName = selectedItem.getTitle();
        } else {
            this.payName = selectedItem.getTitle() + "（" + selectedItem.getDetail() + "）";
        }
        // Same type mapping as the end of loadPayInfo. Only type "1" brings its own bankId, mobile
        // and bankNo; the other types take mobile from the card store.
        if ("0".equals(selectedItem.getType())) {
            this.payType = 0;
            this.bankId = "";
            // parseDouble throws on a null or non-numeric balance, so type "0" options must carry
            // a numeric balance.
            this.fee = Double.parseDouble(selectedItem.getBalance());
            this.mobile = SdkState.getCardStore().getMobile();
            this.bankNo = "";
        } else if ("1".equals(selectedItem.getType())) {
            this.payType = 1;
            this.bankId = selectedItem.getBankId();
            this.mobile = selectedItem.getMobile();
            this.bankNo = selectedItem.getBankNo();
        } else {
            this.payType = 2;
            this.bankId = "";
            this.mobile = SdkState.getCardStore().getMobile();
            this.bankNo = "";
        }
        // For type "0" the balance goes into the text, for example a title, a detail and
        // "（12.00元）". Other types show title and detail only.
        if ("0".equals(selectedItem.getType())) {
            this.payText.setText(selectedItem.getTitle() + selectedItem.getDetail() + "（" + selectedItem.getBalance() + "元）");
        } else {
            this.payText.setText(selectedItem.getTitle() + "（" + selectedItem.getDetail() + "）");
        }
        // The icon is chosen from the bank code first, then from three fixed titles, and falls
        // back to hz_smk. Unlike updatePayIcon, this chain does not check newCardMode.
        if ("icbc".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_gsyh"));
        } else if ("abc".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_nyyh"));
        } else if ("bcn".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_zgyh"));
        } else if ("ccb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_jsyh"));
        } else if ("citic".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_zxyh"));
        } else if ("ceb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_gdyh"));
        } else if ("hxb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_hxyh"));
        } else if ("cmsb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_msyh"));
        } else if ("gdb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_gfyh"));
        } else if ("cmb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_zsyh"));
        } else if ("cib".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_xyyh"));
        } else if ("spdb".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_pfyh"));
        } else if ("bos".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_shyh"));
        } else if ("pingan".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_payh"));
        } else if ("hz".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_hzyh"));
        } else if ("bcm".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_jtyh"));
        } else if ("post".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_yzyh"));
        } else if ("bon".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_njyh"));
        } else if ("bjbank".equals(selectedItem.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_bjyh"));
        } else if ("添加新银行卡支付".equals(selectedItem.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_add_new_card"));
        } else if ("账户余额支付".equals(selectedItem.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_balance"));
        } else if ("账户余额不足".equals(selectedItem.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_balance"));
        } else {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(), "drawable", "hz_smk"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the mask layer is shown, Back slides the selection panel out instead of asking to
        // cancel. The event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.maskLayout.getVisibility() == View.VISIBLE) {
                this.selectLayout.startAnimation(this.slideOutRight);
                this.payLayout.setVisibility(View.VISIBLE);
                this.payLayout.startAnimation(this.slideInLeft);
            } else {
                showCancelDialog();
            }
            return true;
        }
        // Only the Back key is intercepted; every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every view id is looked up by name through MResource.getIdByName, so a renamed layout id
     * only shows up at runtime as a null view.
     */
    private void initHeader() {
        this.headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
        this.headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
        this.backText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));
        this.headBack.setOnClickListener(new PayActionClickListener(this));
        this.backText.setOnClickListener(new PayConfirmClickListener(this));
        this.headTitle.setText("订单信息");
    }

    /**
     * findViewById returns null for any name that is not in hz_activity_pay1. The error then
     * appears at the first call on that field, not here.
     */
    private void initViews() {
        this.noMoneyText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "no_money_tv"));
        this.moneyText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "money_tv"));
        this.infoText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "info_tv"));
        this.merchantText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "merchant_tv"));
        this.typeText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "type_tv"));
        this.typeImage = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "type_iv"));
        this.forwardRow = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "forward_rl"));
        this.payBackImage = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "pay_back_iv"));
        this.payLayout = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "pay_ll"));
        this.selectLayout = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "select_ll"));
        this.maskLayout = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "mask_ll"));
        this.payRow = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "pay_rl"));
        this.payImage = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "pay_iv"));
        this.payText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "pay_tv"));
        this.noMoneyRow = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "no_money_rl"));
        this.noForwardRow = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "no_forward_rl"));
        this.useSmkRow = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "use_smk_rl"));
        this.payList = (MyListview) findViewById(MResource.getIdByName(getApplication(), "id", "pay_lv"));
        this.payButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "pay_btn"));
    }

    /**
     * Only these five views use this activity as their listener. noMoneyRow gets its listener
     * inside loadPayInfo, and only in the insufficient-balance case.
     */
    private void bindListeners() {
        this.payBackImage.setOnClickListener(this);
        this.payRow.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        this.payList.setOnItemClickListener(this);
        this.useSmkRow.setOnClickListener(this);
    }

    /**
     * Runs at creation, on each refresh broadcast and on onNewIntent. It reads everything from
     * SdkState, so SdkState has to be filled before the first call. It rebuilds the option list,
     * sets the pay button and rows, fills the payment fields from index 0, and installs a fresh
     * adapter.
     */
    final void loadPayInfo() {
        DecimalFormat df = new DecimalFormat("0.00");
        // parseDouble throws if amount is null or not numeric, so SdkState must be filled
        // before this runs.
        this.amount = Double.parseDouble(SdkState.amount);
        String showAmount = df.format(this.amount) + "元";
        this.moneyText.setText(showAmount);
        this.infoText.setText(SdkState.orderDesc);
        this.merchantText.setText(SdkState.merchantName);

        // Order amount with the decimal point removed
        this.amountFen = SdkState.amount.replace(".", "");

        // The card store's total amount must also be a numeric string, or parseDouble throws here.
        this.balance = Double.parseDouble(SdkState.getCardStore().getTotalAmount());
        String balanceText = df.format(this.balance);

        // A new list on each call, so repeated refreshes never add the balance or "add" entries a
        // second time.
        this.options = new ArrayList();
        this.options.addAll(SdkState.getCardStore().getCards());
        // Truth table: any bank card gives false; no bank card and topSmkCount of 0 gives true; no
        // bank card with some top citizen cards gives false.
        if (0 != SdkState.bankCardCount) {
            this.balanceDisabled = false;
        } else if (0 == SdkState.topSmkCount) {
            this.balanceDisabled = true;
        } else {
            this.balanceDisabled = false;
        }
        this.balanceShort = true;
        // A balance entry is offered only when the card is verified, certificationFlag is "2" and
        // merTxTypeId is not "LT11".
        if (SdkState.cardVerified && "2".equals(SdkState.certificationFlag)) {
            if (!"LT11".equals(SdkState.merTxTypeId)) {
                this.balanceOption = new BankCard();
                // With a balance of 50.00 and an amount of 30.00, an enabled entry goes to index 0
                // and becomes the default. With a balance of 20.00, a disabled "insufficient"
                // entry is appended after the saved cards and balanceShort stays true.
                if (this.balance >= this.amount) {
                    this.balanceOption.setTitle("账户余额支付");
                    this.balanceOption.setDetail(balanceText + "元");
                    this.balanceOption.setEnabled(true);
                    this.options.add(0, this.balanceOption);
                    this.balanceShort = false;
                } else {
                    this.balanceOption.setTitle("账户余额不足");
                    this.balanceOption.setDetail(balanceText + "元");
                    this.balanceOption.setEnabled(false);
                    this.options.add(this.balanceOption);
                    this.balanceShort = true;
                }
            }
        }
        // The add-bank-card entry is always appended, so the list is never empty and
        // options.get(0) below cannot fail.
        this.newCardOption = new BankCard();
        this.newCardOption.setTitle("添加新银行卡支付");
        this.options.add(this.newCardOption);
        if (SdkState.cardVerified) {
            if (!"LT11".equals(SdkState.merTxTypeId)) {
                this.newCardOption = new BankCard();
                this.newCardOption.setTitle("添加新市民卡，消费卡支付");
                this.options.add(this.newCardOption);
            }
        }
        // Index 0 is a sufficient balance entry if there is one, otherwise the first saved card.
        // With no saved cards it is the insufficient balance entry if that was added, or else the
        // add-bank-card entry.
        this.selectedOption = (BankCard) this.options.get(0);
        // This label is what onClick compares against to send payRow to the add-card flow instead
        // of opening the list.
        if ("添加新银行卡支付".equals(this.selectedOption.getTitle())) {
            this.payText.setText("使用银行卡支付");
            if (SdkState.cardVerified) {
                if (!"LT11".equals(SdkState.merTxTypeId)) {
                    this.useSmkRow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if ("0".equals(this.selectedOption.getType())) {
                this.payText.setText(this.selectedOption.getTitle() + this.selectedOption.getDetail() + "（" + this.selectedOption.getBalance() + "元）");
                this.cardNumber = this.selectedOption.getCardNo();
                this.useSmkRow.setVisibility(View.GONE);
            } else {
                this.payText.setText(this.selectedOption.getTitle() + "（" + this.selectedOption.getDetail() + "）");
                this.cardNumber = this.selectedOption.getCardNo();
                this.useSmkRow.setVisibility(View.GONE);
            }
        }
        // Verified, non-LT11 users with no bank card, no top citizen card and an insufficient
        // balance get a disabled gray button and the no-money row. Everywhere else the button
        // follows balanceDisabled alone.
        if (SdkState.cardVerified) {
            if (!"LT11".equals(SdkState.merTxTypeId)) {
                if (this.balanceDisabled && this.balanceShort) {
                    BankCard bankCardOption = new BankCard();
                    bankCardOption.setTitle("使用银行卡支付");
                    this.useSmkRow.setVisibility(View.VISIBLE);
                    this.payText.setText(bankCardOption.getTitle());
                    this.payButton.setEnabled(false);
                    this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
                    this.newCardMode = true;
                    this.forwardRow.setVisibility(View.GONE);
                    this.noMoneyRow.setVisibility(View.VISIBLE);
                    this.noMoneyText.setText("账户余额不足（" + balanceText + "元）");
                    // When smkCardCount differs from topSmkCount, the default selection is
                    // switched off and noMoneyRow becomes clickable, opening the selection panel
                    // through OpenPanelClickListener.
                    if (SdkState.smkCardCount == SdkState.topSmkCount) {
                        this.noForwardRow.setVisibility(View.GONE);
                    } else {
                        this.defaultSelectable = false;
                        this.noForwardRow.setVisibility(View.VISIBLE);
                        this.noMoneyRow.setOnClickListener(new OpenPanelClickListener(this));
                    }
                } else {
                    this.newCardMode = false;
                    this.payButton.setEnabled(true);
                    this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_green"));
                    this.forwardRow.setVisibility(View.VISIBLE);
                    this.noMoneyRow.setVisibility(View.GONE);
                }
            } else if (this.balanceDisabled) {
                this.payButton.setEnabled(false);
                this.forwardRow.setVisibility(View.GONE);
                this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
            } else {
                this.payButton.setEnabled(true);
                this.forwardRow.setVisibility(View.VISIBLE);
                this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_green"));
            }
        } else if (this.balanceDisabled) {
            this.payButton.setEnabled(false);
            this.forwardRow.setVisibility(View.GONE);
            this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
        } else {
            this.payButton.setEnabled(true);
            this.forwardRow.setVisibility(View.VISIBLE);
            this.payButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_green"));
        }
        // Runs after the branches above, so the no-money row stays hidden for any certification
        // flag other than "2", even if it was just shown.
        if (!"2".equals(SdkState.certificationFlag)) {
            this.noMoneyRow.setVisibility(View.GONE);
        }
        // Fills the payment fields from the default option with the same mapping as onItemClick. A
        // type "0" default therefore also needs a numeric balance.
        if ("0".equals(this.selectedOption.getType())) {
            this.payType = 0;
            this.bankId = "";
            this.fee = Double.parseDouble(this.selectedOption.getBalance());
            this.mobile = SdkState.getCardStore().getMobile();
            this.bankNo = "";
        } else if ("1".equals(this.selectedOption.getType())) {
            this.payType = 1;
            this.bankId = this.selectedOption.getBankId();
            this.mobile = this.selectedOption.getMobile();
            this.bankNo = this.selectedOption.getBankNo();
        } else {
            this.payType = 2;
            this.bankId = "";
            this.mobile = SdkState.getCardStore().getMobile();
            this.bankNo = "";
        }
        if ("账户余额支付".equals(this.selectedOption.getTitle())) {
            this.payName = this.selectedOption.getTitle();
        } else {
            this.payName = this.selectedOption.getTitle() + "（" + this.selectedOption.getDetail() + "）";
        }
        // Must follow both newCardMode and selectedOption, since the icon depends on the two.
        updatePayIcon();
        // The adapter is created before updateSelection, which calls notifyDataSetChanged on it.
        this.optionAdapter = new BankListAdapter2(this);
        this.optionAdapter.setItems(this.options);
        this.payList.setAdapter(this.optionAdapter);
        updateSelection(this.options);
    }

    /**
     * Type 2 is Animation.RELATIVE_TO_PARENT, so 1.0F is one full parent width. For example,
     * slideOutLeft moves a panel from x 0 to x minus one width, and slideInRight moves it from
     * plus one width to 0. Each slide takes 200 ms.
     */
    private void initAnimations() {
        this.slideOutLeft = new TranslateAnimation(2, 0.0F, 2, -1.0F, 2, 0.0F, 2, 0.0F);
        this.slideInLeft = new TranslateAnimation(2, -1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
        this.slideOutRight = new TranslateAnimation(2, 0.0F, 2, 1.0F, 2, 0.0F, 2, 0.0F);
        this.slideInRight = new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
        this.slideOutLeft.setDuration(200);
        this.slideInLeft.setDuration(200);
        this.slideOutRight.setDuration(200);
        this.slideInRight.setDuration(200);
        this.slideOutLeft.setAnimationListener(new ShowPanelAnimationListener(this));
        this.slideInLeft.setAnimationListener(new SlideInLeftListener(this));
        this.slideOutRight.setAnimationListener(new HidePanelAnimationListener(this));
        this.slideInRight.setAnimationListener(new SlideInRightListener(this));
    }

    /**
     * With defaultSelectable false the flags already on the cards are left alone, but the adapter
     * is still told to redraw. An empty list just skips the loop.
     */
    private void updateSelection(List<BankCard> cards) {
        if (this.defaultSelectable) {
            for (int i = 0; i < cards.size(); i++) {
                if (i == 0) {
                    cards.get(0).setSelected(true);
                } else {
                    cards.get(i).setSelected(false);
                }
            }
        }
        this.optionAdapter.notifyDataSetChanged();
    }

    /**
     * newCardMode wins over everything. Otherwise the bank code decides, then the balance or
     * add-card titles, and anything unmatched gets hz_smk.
     */
    private void updatePayIcon() {
        if (this.newCardMode) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_add_new_card"));
        } else if ("icbc".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_gsyh"));
        } else if ("abc".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_nyyh"));
        } else if ("bcn".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_zgyh"));
        } else if ("ccb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_jsyh"));
        } else if ("citic".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_zxyh"));
        } else if ("ceb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_gdyh"));
        } else if ("hxb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_hxyh"));
        } else if ("cmsb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_msyh"));
        } else if ("gdb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_gfyh"));
        } else if ("cmb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_zsyh"));
        } else if ("cib".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_xyyh"));
        } else if ("spdb".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_pfyh"));
        } else if ("bos".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_shyh"));
        } else if ("pingan".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_payh"));
        } else if ("hz".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_hzyh"));
        } else if ("bcm".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_jtyh"));
        } else if ("post".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_yzyh"));
        } else if ("bon".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_njyh"));
        } else if ("bjbank".equals(this.selectedOption.getBankCode())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_bjyh"));
        } else if ("添加新银行卡支付".equals(this.selectedOption.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_add_new_card"));
        } else if ("账户余额支付".equals(this.selectedOption.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_balance"));
        } else if ("账户余额不足".equals(this.selectedOption.getTitle())) {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_balance"));
        } else {
            this.payImage.setImageResource(MResource.getIdByName(getApplication(),"drawable", "hz_smk"));
        }
    }

    /**
     * A 1006 request with verifyflag "1" and empty password and verifycode. The LinkedHashMap
     * keeps the parameters in insertion order when they are handed to requestPost. The reply goes
     * to PayInitResultCallback.
     */
    private void payWithSelectedCard() {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", SdkState.merchantId);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("cardnumber", this.cardNumber);
        params.put("password", "");
        params.put("psnid", SdkState.getCardStore().getPsnId());
        params.put("paytype", this.payType + "");
        params.put("txntype", "1006");
        params.put("bankid", this.bankId);
        params.put("bankno", this.bankNo);
        params.put("verifycode", "");
        params.put("verifyflag", "1");
        params.put("mobile", this.mobile);
        params.put("chanid", "002");
        params.put("phonetoken", this.phoneToken);
        params.put("banktxtraceno", this.bankTraceNo);
        params.put("bankorderno", this.bankOrderNo);
        // The display name of the chosen option is put into SdkState.payTypeLabel before sending, so
        // later screens read it from there.
        SdkState.payTypeLabel = this.payName;
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayInitResultCallback(this));
    }

    /**
     * Same 1006 fields as payWithSelectedCard, but with the entered password and verifyflag "3".
     * The reply goes to PayStep1Callback.
     */
    final void payWithPassword(String password) {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", SdkState.merchantId);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("cardnumber", this.cardNumber);
        params.put("password", password);
        params.put("psnid", SdkState.getCardStore().getPsnId());
        params.put("paytype", this.payType + "");
        params.put("txntype", "1006");
        params.put("bankid", this.bankId);
        params.put("bankno", this.bankNo);
        params.put("verifycode", "");
        params.put("verifyflag", "3");
        params.put("mobile", this.mobile);
        params.put("chanid", "002");
        params.put("phonetoken", this.phoneToken);
        params.put("banktxtraceno", this.bankTraceNo);
        params.put("bankorderno", this.bankOrderNo);
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayStep1Callback(this));
    }

    /**
     * Same 1006 fields with the entered code in verifycode and verifyflag "4". The reply goes to
     * PayConfirmCallback.
     */
    final void payWithVerifyCode(String verifyCode) {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", SdkState.merchantId);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("cardnumber", this.cardNumber);
        params.put("password", "");
        params.put("psnid", SdkState.getCardStore().getPsnId());
        params.put("paytype", this.payType + "");
        params.put("txntype", "1006");
        params.put("bankid", this.bankId);
        params.put("bankno", this.bankNo);
        params.put("verifycode", verifyCode);
        params.put("verifyflag", "4");
        params.put("mobile", this.mobile);
        params.put("chanid", "002");
        params.put("phonetoken", this.phoneToken);
        params.put("banktxtraceno", this.bankTraceNo);
        params.put("bankorderno", this.bankOrderNo);
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayConfirmCallback(this));
    }

    /**
     * The dialog's result is passed to PayErrorListener.
     */
    final void showPasswordDialog() {
        PayDialogs.showTradeDialog(this.baseAt, "输入支付密码", new PayErrorListener(this));
    }

    /**
     * maskedPhone is assigned only in the pay button branch of onClick. Before that click it is
     * still null, and the message text would contain "null".
     */
    final void showSmsDialog() {
        String message = "请输入" + this.maskedPhone + "收到的短信验证码";
        PayDialogs.showVerifyDialog(this.baseAt, message, new PayNextListener(this), new PayActionListener(this), false);
    }

    /**
     * Sends the same parameters as payWithSelectedCard, verifyflag "1" included. It differs only
     * in using PhoneTokenCallback and in not writing SdkState.payTypeLabel.
     */
    final void payWithCard() {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", SdkState.merchantId);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("cardnumber", this.cardNumber);
        params.put("password", "");
        params.put("psnid", SdkState.getCardStore().getPsnId());
        params.put("paytype", this.payType + "");
        params.put("txntype", "1006");
        params.put("bankid", this.bankId);
        params.put("bankno", this.bankNo);
        params.put("verifycode", "");
        params.put("verifyflag", "1");
        params.put("mobile", this.mobile);
        params.put("chanid", "002");
        params.put("phonetoken", this.phoneToken);
        params.put("banktxtraceno", this.bankTraceNo);
        params.put("bankorderno", this.bankOrderNo);
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PhoneTokenCallback(this));
    }

    /**
     * PayCancelCallback gets the outcome of the two-button dialog.
     */
    final void showCancelDialog() {
        PayDialogs.showNormalDialog(this.baseAt, "您确定放弃支付？", "取消", "确定", new PayCancelCallback(this));
    }

    /**
     * The 1015 requests send the amount as amountFen and the date and time joined with no
     * separator. The cardnumber key carries SdkState.cardNumber and shortcardno carries the
     * selected card number.
     */
    private void requestSmsCode() {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("txntype", "1015");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.merchantId);
        params.put("mercustid", SdkState.userName);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("txamount", this.amountFen);
        params.put("txdatetime", SdkState.txDate + SdkState.txTime);
        params.put("goods", SdkState.orderDesc);
        params.put("shortcardno", this.cardNumber);
        params.put("verifycode", "");
        params.put("mertxtypeid", SdkState.merTxTypeId);
        params.put("cardnumber", SdkState.cardNumber);
        params.put("mersign", SdkState.merchantSign);
        this.baseAt.show();
        // PayRequestCallback handles the reply to this first, code-less 1015 request.
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayRequestCallback(this));
    }

    /**
     * This is the same 1015 request, now carrying the code the user entered. It is checked by
     * PayStatusCallback.
     */
    final void payWithSmsCode(String verifyCode) {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("txntype", "1015");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.merchantId);
        params.put("mercustid", SdkState.userName);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("txamount", this.amountFen);
        params.put("txdatetime", SdkState.txDate + SdkState.txTime);
        params.put("goods", SdkState.orderDesc);
        params.put("shortcardno", this.cardNumber);
        params.put("verifycode", verifyCode);
        params.put("mertxtypeid", SdkState.merTxTypeId);
        params.put("cardnumber", SdkState.cardNumber);
        params.put("mersign", SdkState.merchantSign);
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayStatusCallback(this));
    }

    /**
     * Field for field the same as requestSmsCode with an empty verifycode. Only the reply handler
     * differs: PayCheckCallback.
     */
    final void resendSmsCode() {
        Map<String, String> params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("txntype", "1015");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.merchantId);
        params.put("mercustid", SdkState.userName);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("txamount", this.amountFen);
        params.put("txdatetime", SdkState.txDate + SdkState.txTime);
        params.put("goods", SdkState.orderDesc);
        params.put("shortcardno", this.cardNumber);
        params.put("verifycode", "");
        params.put("mertxtypeid", SdkState.merTxTypeId);
        params.put("cardnumber", SdkState.cardNumber);
        params.put("mersign", SdkState.merchantSign);
        this.baseAt.show();
        this.baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", params, new PayCheckCallback(this));
    }

    /**
     * The same instance is reused, so the default selection is turned back on and the options are
     * rebuilt from the current SdkState.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.defaultSelectable = true;
        loadPayInfo();
    }
}
