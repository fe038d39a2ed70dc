/*
 * Shows one inspection checklist entry, passed in as a Serializable CheckList under "checkList"
 * inside the "bundle" extra. init binds the title and back button, then copies the number, name,
 * date, result and description into their TextViews. When no checklist arrived, it shows a toast
 * instead and the screen stays open.
 */
package com.valrobex.wisdommedica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.wisdommedica.bean.CheckList;

public class ChecklistDetailActivity extends BaseActivity {
	private CheckList mCheckList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist_detail);

		Intent intent = getIntent();
        // Either extra may be missing; mCheckList then stays null and init takes the toast branch.
        if(intent!=null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle!=null){
            	mCheckList = (CheckList) bundle.getSerializable("checkList");
            }
        }

		init();
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.checklist_detail));
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		TextView tvqueryNumber = (TextView) findViewById(R.id.tv_query_number);
		TextView tvqueryName = (TextView) findViewById(R.id.tv_query_name);
		TextView tvqueryDate = (TextView) findViewById(R.id.tv_query_date);
		TextView tvqueryResult = (TextView) findViewById(R.id.tv_query_result);
		TextView tvqueryIntroMsg = (TextView) findViewById(R.id.tv_query_intro_msg);
		
		// Number, name and date are set as they are; only result and description get null handling
		// and trimming.
		if(mCheckList != null){
			tvqueryNumber.setText(mCheckList.getNo());
			tvqueryName.setText(mCheckList.getName());
			tvqueryDate.setText(mCheckList.getDate());
			// Result and description are trimmed before the blank-removal helper; a null result or
			// description is shown as empty.
			tvqueryResult.setText(mCheckList.getResult() == null ? "" : StringUtil.trimBlank(mCheckList.getResult().trim()));
			tvqueryIntroMsg.setText(mCheckList.getDesc() == null ? "" : StringUtil.trimBlank(mCheckList.getDesc().trim()));
		}else{
			// The toast leaves every field at its layout default rather than closing the screen.
			showToast("暂无检查单详情");
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it simply finishes the activity.
		switch (v.getId()) {
		case R.id.ll_title_back:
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
