/*
 * Shows the result screen after a card application or replacement, displaying the time passed in
 * the "time" intent extra. The shared application record is cleared as soon as the screen is
 * created. mIsCardApply, inherited from the base class, picks the title and the step-one screen
 * that the home button returns to. The back key goes to MainActivity instead of the previous page.
 */
package com.valrobex.claims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.utils.string.StringUtil;

/**
 * Description：显示补卡/ 发卡结果界面
 */
public class CardApplyReplaceResultActivity extends BaseCardActivity {

	private TextView mTvSecondStepTitle;
	private Button mBtnGoBackHome;
	private TextView mTvClaimsQuery;

	private String mApplyReplaceTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_apply_replace_result);
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra may return null; the isNotBlank check in initView then leaves the
			// time view at its layout text.
			mApplyReplaceTime = intent.getStringExtra("time");
		}
		// Clearing before initView means any later application starts from an empty record.
		CardApplyReplaceData.getInstance().clearData();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// 隐藏标题栏返回按钮
		LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
		// Hiding the title back button leaves the hardware back key as the only way back, and
		// onKeyDown routes it to MainActivity.
		llTitleBack.setVisibility(View.GONE);
		
		mTvSecondStepTitle = (TextView) findViewById(R.id.tv_second_step_title);
		if (mIsCardApply) {
			mTvSecondStepTitle.setText(getString(R.string.input_apply_info));
		} else {
			mTvSecondStepTitle.setText(getString(R.string.input_replace_info));
		}
		TextView tvApplyReplaceTime = (TextView) findViewById(R.id.tv_apply_replace_time);
		if (StringUtil.isNotBlank(mApplyReplaceTime)) {
			tvApplyReplaceTime.setText(mApplyReplaceTime);
		}

		mBtnGoBackHome = (Button) findViewById(R.id.btn_go_back_home);
		mBtnGoBackHome.setOnClickListener(this);

		mTvClaimsQuery = (TextView) findViewById(R.id.tv_claims_query);
		mTvClaimsQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_go_back_home:
			if (mIsCardApply) {
				// Clear-top returns to the existing step-one screen of the matching flow.
				toActivityClearTop(CardApply1StepActivity.class);
			} else {
				toActivityClearTop(CardReplace1StepActivity.class);
			}
			break;
		case R.id.tv_claims_query:
			//跳转至查询页
			Intent intent = new Intent(getApplicationContext(), ClaimsQueryActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes screens above an existing query page, and finish()
			// then drops this result screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回按钮，回到主页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity through toActivityWithFinish and returns false; other
		// keys go to the default handling.
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toActivityWithFinish(MainActivity.class);
			bool = false;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

}
