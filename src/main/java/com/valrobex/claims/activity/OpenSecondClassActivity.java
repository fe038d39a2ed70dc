/*
 * Shows a card application step layout and, when ll_take_photo_request is tapped, opens
 * photo-taking guidance in WebviewActivity.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;

/**
 * Clicks on mBtnCommit reach onClick but match no case, so only super.onClick acts on them.
 */
public class OpenSecondClassActivity extends BaseActivity {
    private Button mBtnCommit;
    private LinearLayout mLlTakePhotoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_apply2_step2_preschool);
        initView();
    }

    protected void initView() {
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mLlTakePhotoRequest = (LinearLayout) findViewById(R.id.ll_take_photo_request);
        mLlTakePhotoRequest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_take_photo_request:
                // WebviewActivity gets a "title" extra with the card_apply string and a "contents"
                // extra with the page address to load.
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.card_apply));
                intentWeb.putExtra("contents", "http://mobapp.example/upload/html/slbh/paishexuzhi_1.html");
                startActivity(intentWeb);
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
