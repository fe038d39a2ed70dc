/*
 * Shows a declaration text read from an asset file. When the user agrees, it opens the sharing
 * screen in place of this one and clears the first-visit flag.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.ComUtil;

public class HealthInsuranceSharingDeclarationActivity extends BaseActivity {

    private static final String FILE_DEC_CONTENT = "health_insurance_sharing_declaration.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_insurance_sharing_declaration);

        init();
    }

    private void init() {
        setTitle(getString(R.string.health_insurance_sharing));

        TextView tvDeclContent = (TextView) findViewById(R.id.tv_declaration_content);
        // The text is read from the bundled asset with this activity as context before the view is
        // shown.
        tvDeclContent.setText(ComUtil.readFromAssetForAs(FILE_DEC_CONTENT, this));

        Button btnReadAndAgree = (Button) findViewById(R.id.btn_read_and_agree);
        btnReadAndAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_read_and_agree:
                // toActivityWithFinish closes this screen, so going back does not return to the
                // declaration. The stored first-visit flag is then set to false.
                toActivityWithFinish(HealthInsuranceSharingActivity.class);

                UserSaveDataGlobal.setFirstVisitHealth(false);
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
