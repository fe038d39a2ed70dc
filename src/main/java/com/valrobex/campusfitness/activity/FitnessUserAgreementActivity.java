/*
 * Shows the campus fitness user agreement, read from the asset campus_user_agreement.txt through
 * ComUtil.readFromAssetForAs into a single TextView. Both the title-bar back area and the system
 * back key just finish the activity.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.ComUtil;

public class FitnessUserAgreementActivity extends BaseActivity implements View.OnClickListener {

	private static final String FILE_CAMPUS_USER_AGREEMENT = "campus_user_agreement.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_user_agreement);

		initView();
	}

	private void initView() {

		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.fitness_user_agreement));
		LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		TextView tvAgreement = (TextView)findViewById(R.id.tv_agreement);
		tvAgreement.setText(ComUtil.readFromAssetForAs(FILE_CAMPUS_USER_AGREEMENT,this));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ll_title_back: {
				finish();
				break;
			}
			// Other view ids are ignored, since only the title back area registers this listener.
			default:
				break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of using the default back handling, the same as the title-bar
		// back button.
		finish();
	}
}
