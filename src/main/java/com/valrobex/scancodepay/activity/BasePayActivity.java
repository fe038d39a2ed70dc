/*
 * Base for payment and transfer screens, giving them a shared leave-confirmation. Both the
 * hardware back key and the title back button open the same dialog. That dialog either dismisses
 * itself or jumps to MainActivity. mIsPayOrTransfer only chooses which question the dialog asks.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;

public class BasePayActivity extends BaseActivity {

    /**
     * true asks whether to leave the checkout, false asks whether to cancel the transfer;
     * subclasses set it before the dialog is shown.
     */
    public boolean mIsPayOrTransfer = true; //true 确认要离开收银台吗   false 确认要取消转账吗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this after setting their content view, because it looks up the title back
     * button in that layout.
     */
    protected void initView(){
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mBackNeedToClosePage = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press, with repeat count 0, is intercepted and turned into the
        // confirmation dialog. Held-key repeats and all other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            giveUpAndBack();
            result = false;
        }else{
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void giveUpAndBack() {
        // The first button ("think again") only closes the dialog. The second ("ok") closes it and
        // goes to MainActivity, abandoning the payment or transfer.
        showInfoDialogConfirmOrCancelSetButtonText(mIsPayOrTransfer ? getString(R.string.pay_confirm_to_quit) : getString(R.string.transfer_confirm_to_quit),
                getString(R.string.think_again1), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                        toActivity(MainActivity.class);
                    }

                });
    }
    @Override
    public void onClick(View v) {
        // Only the title back button is handled, and super.onClick is not called, so subclasses
        // must dispatch their own views.
        switch (v.getId()) {
            case R.id.ll_title_back:
                giveUpAndBack();
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
