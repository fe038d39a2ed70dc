/*
 * Shows the success page after a setup submission, greeting the user by the "name" extra that the
 * commit page passes. init hides the title back button, fills the success text and highlights the
 * "check progress" words inside a hint line. Clicks open the fee introduction, return to the setup
 * page to check progress, or go back to the second-classroom home. The system back key behaves
 * like the home button.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;

public class SecondClassroomSetUpCommitResultActivity extends BaseActivity {
    // ================================= Field ===============================
    private String mName;

    // ================================= Override Method ===============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_set_up_commit_result);
        Intent intent = getIntent();
        if (intent != null) {
            // The "name" key must match the extra put by SecondClassroomSetUpCommitActivity. The
            // value is only used in the success message.
            mName = intent.getStringExtra("name");
        }
        init();
    }

    private void init() {
        // 隐藏返回按钮
        ((LinearLayout) findViewById(R.id.ll_title_back)).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.second_classroom_set_up_title));

        // ” 启动费用“ 启动费用简介页面
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(getResources().getString(R.string.introduce));

        // 提交成功提示语
        TextView tvCommitTips = (TextView) findViewById(R.id.tv_commit_tips);
        tvCommitTips.setText(String.format(getString(R.string.second_classroom_commit_success_msg1), mName));

        // 查询进度
        String checkProgress = getString(R.string.second_classroom_check_progress);
        // The fixed prefix before the label is exactly 10 characters, which the span offsets below
        // depend on.
        SpannableStringBuilder builder = new SpannableStringBuilder("·3个工作日后请在“" + checkProgress + "”查询审核进度");
        // 设置字体颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cBlue_bg));
        // Starts at index 10, the first character of checkProgress, and ends exclusively at 10
        // plus its length. For example, a 4-character label spans 10–14, leaving the quote marks
        // uncoloured.
        builder.setSpan(redSpan, 10, checkProgress.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 查询进度 可点击，点击跳转到，提交资料页面进行查询
        TextView tvToCheckProgress = (TextView) findViewById(R.id.tv_to_check_progress);
        tvToCheckProgress.setText(builder);
        tvToCheckProgress.setOnClickListener(this);

        // 返回首页
        Button btnBackHome = (Button) findViewById(R.id.btn_back_home);
        btnBackHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_action:// 启动费用
                Intent intent = new Intent(getActivity(), SecondClassroomIntroduceActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_to_check_progress:// 查询进度
                Intent intentProgress = new Intent(getActivity(), SecondClassroomSetUpActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing SecondClassroomSetUpActivity in
                // the task and closes the pages above it. This page is also finished explicitly.
                intentProgress.putExtra("isFuncOpen", false);
                intentProgress.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentProgress);
                finish();
                break;

            case R.id.btn_back_home: // 返回首页，回退到第二课堂主页
                Intent intentMain = new Intent(this, SecondClassroomActivity.class);
                // setFlags replaces any other flags. CLEAR_TOP returns to an existing
                // SecondClassroomActivity and removes the pages stacked above it.
                intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
	public void onBackPressed() {
        // Does the same as btn_back_home, and does not call super, so back never just pops this
        // page to reveal earlier setup screens.
        Intent intentMain = new Intent(this, SecondClassroomActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMain);
        getActivity().finish();
    }

    // ================================= Business Method ===============================

    @Override
    protected Activity getActivity() {
        return this;
    }
}
