/*
 * Collects a campus-fitness feedback form (a school picked from FitnessSitesActivity, any of three
 * preset reasons or a free-text reason, and an optional contact) and posts it as JSON through the
 * shared Volley queue. The commit button starts disabled, and both the checkbox listener and the
 * school-name watcher enable it only when at least one reason is checked and the school name is
 * non-empty. On commit, checkValid runs first and also fills mStrPhone, which suggestionRequest
 * then sends along with the text built by getSuggest. A success code in the response returns to
 * MainActivity and closes this screen.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.personalcenter.response.SuggestionResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONException;

public class CampusFitnessSuggestionsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlytSelectSchool;
    private TextView mTvSchoolName;
    private EditText mEtContactPhone;
    private CheckBox mCb1;
    private CheckBox mCb2;
    private CheckBox mCb3;
    private CheckBox mCbOtherReason;
    private TextView mTvSuggestionWordno;
    private EditText mEtOtherReason;
    private Button mBtnCommit;

    /**
     * Set by checkValid to the trimmed contact field, or to the stored user mobile when that field
     * is empty, and read by onClick right after.
     */
    private String mStrPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_fitness_suggestions);
        initView();
    }

    private void initView(){

        ((TextView)findViewById(R.id.tv_title)).setText("意见建议");
        LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mLlytSelectSchool = (LinearLayout)findViewById(R.id.llyt_select_school);
        mTvSchoolName = (TextView)findViewById(R.id.tv_school_name);
        // The school name changes only through onActivityResult, so this watcher re-evaluates the
        // commit button each time a school is picked.
        mTvSchoolName.addTextChangedListener(new CharTextWatcher());

        mEtContactPhone = (EditText)findViewById(R.id.et_contact_phone);
        mCb1 = (CheckBox)findViewById(R.id.cb_1);
        mCb2 = (CheckBox)findViewById(R.id.cb_2);
        mCb3 = (CheckBox)findViewById(R.id.cb_3);
        mCbOtherReason = (CheckBox)findViewById(R.id.cb_others);
        mTvSuggestionWordno = (TextView)findViewById(R.id.tv_suggestion_wordno);
        mEtOtherReason = (EditText)findViewById(R.id.et_other_reason);
        // Stays disabled until the other-reason box is checked; CheckedChangeListen toggles it.
        mEtOtherReason.setEnabled(false);
        mEtOtherReason.addTextChangedListener(new ETTextChangedListener(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The counter shows the current length against 200; for example, 37 characters
                // gives "37/200字".
                if(s != null && !"".equals(s)){
                    mTvSuggestionWordno.setText((s.length()) + "/" + 200 + "字");
                }
            }
        });
        mBtnCommit = (Button)findViewById(R.id.btn_commit);
        // Each box gets its own listener instance, but they hold no state: every instance reads
        // all four boxes.
        mCb1.setOnCheckedChangeListener(new CheckedChangeListen());
        mCb2.setOnCheckedChangeListener(new CheckedChangeListen());
        mCb3.setOnCheckedChangeListener(new CheckedChangeListen());
        mCbOtherReason.setOnCheckedChangeListener(new CheckedChangeListen());
        mLlytSelectSchool.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        // No reason is checked and no school is chosen yet, so the button must start disabled.
        setSelectedState(false);//设置提交按钮是否可用
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_title_back://返回事件
                finish();
                break;
            case R.id.llyt_select_school://选择学校
                // Passes toSelect=true and request code 19, which onActivityResult matches to read
                // the chosen school.
                Intent i = new Intent(this, FitnessSitesActivity.class);
                i.putExtra("toSelect",true);
                startActivityForResult(i, 19);
                break;
            case R.id.btn_commit://提交请求
                // checkValid must run first because it sets mStrPhone, the value sent here.
                if(checkValid())
                    suggestionRequest(mStrPhone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strResult= "";
        Bundle extras = null;
        if(data != null){
            extras = data.getExtras();
        }
        switch (requestCode){
            case 19:
                // Only result code 10003 applies the chosen name, and other codes leave the
                // current school unchanged. A missing "xxName" sets empty text, which disables
                // commit through CharTextWatcher.
                if(resultCode == 10003){
                    if(extras != null){
                        strResult = extras.getString("xxName");
                    }
                    strResult= strResult == null ? "" : strResult;
                    mTvSchoolName.setText(strResult);
                }
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Checks run in order: at least one box checked, then non-empty other text when that box is
     * checked, then the contact format if one was typed. Only the first failure shows its alert,
     * and returns false.
     */
    private boolean checkValid(){
        boolean bCheckValid = true;
        String strOtherReason = mEtOtherReason.getText().toString().trim();
        mStrPhone = mEtContactPhone.getText().toString().trim();
        if(!mCb1.isChecked() && !mCb2.isChecked() && !mCb3.isChecked() && !mCbOtherReason.isChecked()) {
            bCheckValid = false;
            showDlgObj.showAlertDialog("请选择至少一项报错内容或填写意见!", getString(R.string.ok));
        }else if(mCbOtherReason.isChecked() && (strOtherReason == null || (strOtherReason != null && "".equals(strOtherReason)))){
            bCheckValid = false;
            showDlgObj.showAlertDialog("您已选择了其他原因，请编辑具体内容!", getString(R.string.ok));
        }else if(mStrPhone != null && !"".equals(mStrPhone)){
            // A contact passes if StringUtil accepts it either as a mobile number or as an email
            // address.
            if(!StringUtil.checkMobilePhone(mStrPhone) && !StringUtil.isEmail(mStrPhone)){
                bCheckValid = false;
                showDlgObj.showAlertDialog("请输入正确的联系电话或邮箱!", getString(R.string.ok));
            }

        }
        // Runs even when validation failed, so an empty contact field always falls back to the
        // stored mobile.
        if("".equals(mStrPhone) || mStrPhone == null){
            mStrPhone = UserSaveDataGlobal.getMobile();
        }
        return bCheckValid;
    }

    /**
     * Sets selected and enabled together, so the button's look and its clickability stay in step.
     */
    private void setSelectedState(boolean isSelected){
        mBtnCommit.setSelected(isSelected);
        mBtnCommit.setEnabled(isSelected);
    }

    /**
     * Joins the checked reasons with "; " in a fixed order. For example, box 1 plus other with
     * text "slow" gives feedback1 + "; slow". Unlike checkValid, the other text is used untrimmed
     * here.
     */
    private String getSuggest(){
        String strSuggest = "";
        if(mCb1.isChecked()) strSuggest = getString(R.string.feedback1);
        if(mCb2.isChecked()){
            if(!"".equals(strSuggest)){
                strSuggest = strSuggest + "; " + getString(R.string.feedback2);
            }else{
                strSuggest = getString(R.string.feedback2);
            }

        }
        if(mCb3.isChecked()){
            if(!"".equals(strSuggest)){
                strSuggest = strSuggest + "; " + getString(R.string.feedback3);
            }else{
                strSuggest = getString(R.string.feedback3);
            }
        }

        if(mCbOtherReason.isChecked()){
            if(!"".equals(strSuggest)){
                strSuggest = strSuggest + "; " + mEtOtherReason.getText().toString();
            }else{
                strSuggest = mEtOtherReason.getText().toString();
            }

        }

        return strSuggest;
    }

    /**
     * Recomputes the commit state on every toggle using the same rule as CharTextWatcher, so
     * either change path keeps the button correct.
     */
    class CheckedChangeListen implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean bIsSuggestion = false;
            boolean bIsSchoolName = false;
            if(mCb1.isChecked() || mCb2.isChecked() || mCb3.isChecked() || mCbOtherReason.isChecked()){
                bIsSuggestion = true;
            }
            if(mTvSchoolName.getText().length() > 0){
                bIsSchoolName = true;
            }
            if(bIsSuggestion && bIsSchoolName){
                setSelectedState(true);
            }else{
                setSelectedState(false);
            }
            // Checking other clears the text and resets the counter to 0/200. Unchecking only
            // disables the field and keeps its text, which getSuggest then skips because the box
            // is unchecked.
            if (buttonView.equals(mCbOtherReason)) {
                if (mCbOtherReason.isChecked()) {
                    mEtOtherReason.setEnabled(true);
                    mEtOtherReason.setText("");
                    mTvSuggestionWordno.setText("0/200字");
                } else {
                    mEtOtherReason.setEnabled(false);
                }
            }
        }

    }

    class CharTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires on every school-name change and applies the same enable rule as
         * CheckedChangeListen.
         */
        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            boolean bIsSuggestion = false;
            boolean bIsSchoolName = false;
            if(mCb1.isChecked() || mCb2.isChecked() || mCb3.isChecked() || mCbOtherReason.isChecked()){
                bIsSuggestion = true;
            }
            if(mTvSchoolName.getText().length() > 0){
                bIsSchoolName = true;
            }
            if(bIsSuggestion && bIsSchoolName){
                setSelectedState(true);
            }else{
                setSelectedState(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**http请求方法
     */
    private void suggestionRequest(String strPhone){
        String funCode = "2026";
        String strSchoolName = mTvSchoolName.getText().toString();
        String strSuggestion = getSuggest();
        BaseRequest object = new BaseRequest();
        // A failed put is only logged; the request is still sent with whatever fields were added.
        try {
            object.put("funCode", funCode);
            object.put("phone", strPhone);
            object.put("school", strSchoolName);
            object.put("suggest", strSuggestion);
            object.put("userId", UserSaveDataGlobal.getUserId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The progress dialog is dismissed at the start of onResponse, before the result is
        // examined.
        showProcessDialog(getString(R.string.wait));
        // The TypeToken carries the full type, so the response JSON is parsed into a
        // SuggestionResponse.
        Type type = new TypeToken<SuggestionResponse>(){}.getType();
        CustomJsonRequest<SuggestionResponse> mRequest = new CustomJsonRequest<SuggestionResponse>(
                Request.Method.POST,
                "https://mobile-api.example/app/AppServlet3_4",
                object.toString(),
                null,
                null,
                type,
                new Response.Listener<SuggestionResponse>() {
                    @Override
                    public void onResponse(SuggestionResponse response) {
                        dismissProcessDialog();
                        // A null parsed response shows a generic data-error toast and leaves the
                        // form as it was.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only "9000" is treated as success; any other code shows the server's
                            // retMsg as a toast and keeps the form for another try.
                            if ("9000".equals(retCode)) {
                                showToast("感谢您的反馈，我们将做的更好");
                                dismissShowDialog();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // CLEAR_TOP together with SINGLE_TOP brings an existing
                                // MainActivity forward and finishes the activities above it,
                                // instead of stacking a new instance. This screen then finishes
                                // itself.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                },errorListener,mRequestTag);

        // The request runs asynchronously and is tagged with mRequestTag; its callbacks run after
        // this method has returned.
        requestQueue.add(mRequest);
    }
}
