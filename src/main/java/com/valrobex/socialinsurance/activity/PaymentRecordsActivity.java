/*
 * Shows the payment-record menu, with one clickable row per insurance type, and logs one analytics
 * visit each time the screen is created. Each row click picks a code from the aae140_code array by
 * a fixed position. It then opens PaymentRecordsResultActivity with that code as the
 * "insuranceType" extra, which that screen reads to choose its title, query and empty-state art.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.umeng.analytics.MobclickAgent;

/**
 * 缴费记录界面
 */

public class PaymentRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records);
        init();

        // Runs on every creation, so re-entering the screen or recreating it counts as another
        // visit.
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_RECORDS_UV);
    }

    private void init() {
        setTitle(getString(R.string.payment_records));

        LinearLayout llOldInsurance = (LinearLayout) findViewById(R.id.ll_old_insurance);
        // The activity itself listens to all five rows, and onClick tells them apart by view id.
        llOldInsurance.setOnClickListener(this);
        LinearLayout llHealthInsurance = (LinearLayout) findViewById(R.id.ll_health_insurance);
        llHealthInsurance.setOnClickListener(this);
        LinearLayout llUnemploymentInsurance = (LinearLayout) findViewById(R.id.ll_unemployment_insurance);
        llUnemploymentInsurance.setOnClickListener(this);
        LinearLayout llIndustrialInjuryInsurance = (LinearLayout) findViewById(R.id.ll_industrial_injury_insurance);
        llIndustrialInjuryInsurance.setOnClickListener(this);
        LinearLayout llMaternityInsurance = (LinearLayout) findViewById(R.id.ll_maternity_insurance);
        llMaternityInsurance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; the switch below reacts only to the five row ids,
        // and any other id starts nothing.
        super.onClick(v);

        Intent intent = new Intent(PaymentRecordsActivity.this, PaymentRecordsResultActivity.class);
        // Array positions as used here and in the result screen: 0 old-age, 1 unemployment, 2
        // health, 3 industrial injury, 4 maternity. So the health row takes index 2 although it is
        // registered second.
        String[] insuranceTypes = getResources().getStringArray(R.array.aae140_code);
        switch (v.getId()) {
            case R.id.ll_old_insurance:
                intent.putExtra("insuranceType", insuranceTypes[0]);
                startActivity(intent);
                break;

            case R.id.ll_health_insurance:
                intent.putExtra("insuranceType", insuranceTypes[2]);
                startActivity(intent);
                break;

            case R.id.ll_unemployment_insurance:
                intent.putExtra("insuranceType", insuranceTypes[1]);
                startActivity(intent);
                break;

            case R.id.ll_industrial_injury_insurance:
                intent.putExtra("insuranceType", insuranceTypes[3]);
                startActivity(intent);
                break;

            case R.id.ll_maternity_insurance:
                intent.putExtra("insuranceType", insuranceTypes[4]);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        // Given to base-class helpers and the analytics call as the context.
        return this;
    }


}
