/*
 * Fills a read-only profile screen from the stored user data. The phone number and ID number pass
 * through StringUtil's hiddenPhoneNum and hiddenIdCardNum before display, and the name is shown as
 * stored. The back control is the only interaction.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.string.StringUtil;

public class UserinfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        init();

    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvIdCardNumber = (TextView) findViewById(R.id.tv_id_card_number);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

        tvTitle.setText(R.string.userinfo);
        llTitleBack.setOnClickListener(this);

        // The phone row is filled from getUsername, not getMobile, so it shows whatever the stored
        // username holds.
        String username = UserSaveDataGlobal.getUsername();
        String hiddenPhoneNum = StringUtil.hiddenPhoneNum(username);
        tvPhoneNumber.setText(hiddenPhoneNum);

        String name = UserSaveDataGlobal.getName();
        tvName.setText(name);

        String idNo = UserSaveDataGlobal.getIdNo();
        String hiddenIdCardNum = StringUtil.hiddenIdCardNum(idNo);
        tvIdCardNumber.setText(hiddenIdCardNum);
    }

    @Override
    protected Activity getActivity() {
        // Hands this activity to the base class wherever it needs the concrete Activity.
        return this;
    }

    @Override
    public void onClick(View view) {
        // super handles base-class clicks first; only the back control is handled here.
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }
}
