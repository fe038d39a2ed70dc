/*
 * Shows a declaration text and returns RESULT_OK when the user presses the agree button. onCreate
 * sets the layout before calling initView, because initView looks up views in that layout. The
 * text shown depends on the inherited mIsCardApply flag.
 */
package com.valrobex.claims.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

public class BankCardDeclarationActivity extends BaseCardActivity {

	private TextView mTvDeclarationContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_declaration);
		
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		mTvDeclarationContent = (TextView) findViewById(R.id.tv_declaration_content);
		
		Button btnAgreeToApplyReplace = (Button) findViewById(R.id.btn_agree_to_apply_replace);
		// The button label is set at runtime to the agree_to_goon string, replacing whatever text
		// the layout gives it.
		btnAgreeToApplyReplace.setText(getString(R.string.agree_to_goon));
		btnAgreeToApplyReplace.setOnClickListener(this);
		
		// mIsCardApply is inherited from BaseCardActivity, and each branch passes a different key
		// to getReminderList to fetch the text.
		if (mIsCardApply) {
			mTvDeclarationContent.setText(UserSaveDataGlobal.getReminderList("02"));
		} else {
			mTvDeclarationContent.setText(UserSaveDataGlobal.getReminderList("15"));
		}
	}
	
	
	/**
	 * super.onClick runs first so the base class still handles its own views; only the agree
	 * button closes with RESULT_OK, and other ids do nothing here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_agree_to_apply_replace:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	
}
