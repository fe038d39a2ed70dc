/*
 * Displays photo requirements as a BaseCardActivity screen that closes on the ll_back tap, and
 * hides the personal-photo section when the inherited mIsCardApply flag is false.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valrobex.R;

public class TakePhotoRequestActivity extends BaseCardActivity {
    private LinearLayout mLlClose;
    private LinearLayout mLlPersonalPic;
    private LinearLayout mLlPersonalCardPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_request);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mLlClose = (LinearLayout) findViewById(R.id.ll_back);
        mLlClose.setOnClickListener(this);

        mLlPersonalPic = (LinearLayout) findViewById(R.id.ll_personal_pic);
        mLlPersonalCardPic = (LinearLayout) findViewById(R.id.ll_personal_card_pic);
        // mIsCardApply is inherited from BaseCardActivity and read after super.initView(). Only
        // the personal photo block depends on it, while mLlPersonalCardPic stays as laid out.
        if (!mIsCardApply) {
            mLlPersonalPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
