/*
 * Lets a volunteer type an activity code into six one-character boxes and looks up the matching
 * activity on the server. A key listener moves focus back a box on backspace, and a text watcher
 * on every box pushes a second character into the next box, then sends one request once each box
 * holds exactly one character. Two flags keep this orderly: mIsSplitting mutes the watcher calls
 * caused by its own setText, and mIsRequest stops a second lookup while one is pending. A response
 * carrying data is handed to SignInOrOutActivity and this screen closes.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.BenefitPosition;
import com.valrobex.volunteer.response.BenefitCodeResponse;
import com.valrobex.volunteer.response.VolunteerResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress dialog, toasts, requestQueue, errorListener and mRequestTag used below are
 * inherited, since none of them is declared in this class.
 */
public class BenefitApplyCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_benefit_apply_code);

        init();
    }

    private void init() {

        TextView tvTitleName = (TextView) findViewById(R.id.tv_title);
        tvTitleName.setText(R.string.benefit_apply_code);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The activity itself is the click listener, so taps on the back area reach onClick below.
        llTitleBack.setOnClickListener(this);

        mEtApplyCode1 = (EditText) findViewById(R.id.et_apply_code1);
        // Each box gets its own listener and watcher instance, but all of them read the same six
        // fields, so the event arguments are not used to tell which box changed.
        mEtApplyCode1.setOnKeyListener(new OnKeyListener());
        mEtApplyCode1.addTextChangedListener(new Textchange());
        // The cursor is hidden in every box, and the first box takes focus at start so typing
        // begins there.
        mEtApplyCode1.setCursorVisible(false);
        mEtApplyCode1.requestFocus();

        mEtApplyCode2 = (EditText) findViewById(R.id.et_apply_code2);
        mEtApplyCode2.setOnKeyListener(new OnKeyListener());
        mEtApplyCode2.addTextChangedListener(new Textchange());
        mEtApplyCode2.setCursorVisible(false);

        mEtApplyCode3 = (EditText) findViewById(R.id.et_apply_code3);
        mEtApplyCode3.setOnKeyListener(new OnKeyListener());
        mEtApplyCode3.addTextChangedListener(new Textchange());
        mEtApplyCode3.setCursorVisible(false);

        mEtApplyCode4 = (EditText) findViewById(R.id.et_apply_code4);
        mEtApplyCode4.setOnKeyListener(new OnKeyListener());
        mEtApplyCode4.addTextChangedListener(new Textchange());
        mEtApplyCode4.setCursorVisible(false);

        mEtApplyCode5 = (EditText) findViewById(R.id.et_apply_code5);
        mEtApplyCode5.setOnKeyListener(new OnKeyListener());
        mEtApplyCode5.addTextChangedListener(new Textchange());
        mEtApplyCode5.setCursorVisible(false);

        mEtApplyCode6 = (EditText) findViewById(R.id.et_apply_code6);
        mEtApplyCode6.setOnKeyListener(new OnKeyListener());
        mEtApplyCode6.addTextChangedListener(new Textchange());
        mEtApplyCode6.setCursorVisible(false);
    }

    @Override
    public void onClick(View view) {

        // The base class handles the click first; this switch only adds closing the screen from
        // the title back area.
        super.onClick(view);

        switch (view.getId()) {

            case R.id.ll_title_back:

                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {

        // Returns the activity itself so that the anonymous response listener can start the next
        // screen and finish this one.
        return this;
    }

    /**
     * Set when a lookup is queued and cleared on either a response or an error.
     */
    private boolean mIsRequest;

    /**
     * True while afterTextChanged moves an overflow character into the next box, so the nested
     * watcher calls fired by its setText are ignored.
     */
    private boolean mIsSplitting;

    /**
     * Moves focus one box to the left on backspace.
     */
    private class OnKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            String code1 = mEtApplyCode1.getText().toString().trim();
            String code2 = mEtApplyCode2.getText().toString().trim();
            String code3 = mEtApplyCode3.getText().toString().trim();
            String code4 = mEtApplyCode4.getText().toString().trim();
            String code5 = mEtApplyCode5.getText().toString().trim();
            String code6 = mEtApplyCode6.getText().toString().trim();

            // On backspace release, move focus to the previous box
            if (keyCode == KeyEvent.KEYCODE_DEL) {

                // Only the release is handled, and the listener returns false, so the box still
                // applies its normal key handling to the delete.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (mEtApplyCode6.hasFocus()) {

                        mEtApplyCode6.clearFocus();
                        mEtApplyCode5.requestFocus();

                        if (StringUtil.isNotBlank(code5)) {
                            // Puts the cursor after the text of the newly focused box, so a
                            // further backspace deletes its character.
                            mEtApplyCode5.setSelection(code5.length());
                        }
                    } else if (mEtApplyCode5.hasFocus()) {

                        mEtApplyCode5.clearFocus();
                        mEtApplyCode4.requestFocus();

                        if (StringUtil.isNotBlank(code4)) {
                            mEtApplyCode4.setSelection(code4.length());
                        }
                    } else if (mEtApplyCode4.hasFocus()) {

                        mEtApplyCode4.clearFocus();
                        mEtApplyCode3.requestFocus();

                        if (StringUtil.isNotBlank(code3)) {
                            mEtApplyCode3.setSelection(code3.length());
                        }
                    } else if (mEtApplyCode3.hasFocus()) {

                        mEtApplyCode3.clearFocus();
                        mEtApplyCode2.requestFocus();

                        if (StringUtil.isNotBlank(code2)) {
                            mEtApplyCode2.setSelection(code2.length());
                        }
                    } else if (mEtApplyCode2.hasFocus()) {

                        mEtApplyCode2.clearFocus();
                        mEtApplyCode1.requestFocus();

                        if (StringUtil.isNotBlank(code1)) {
                            mEtApplyCode1.setSelection(code1.length());
                        }
                    } else if (mEtApplyCode1.hasFocus()) {

                        // With box 1 focused there is no box to its left, so focus stays there.
                        mEtApplyCode1.requestFocus();
                    }
                }
            }

            return false;
        }
    }

    private class Textchange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Reads all six boxes rather than the edited Editable, because the same logic serves every
         * box.
         */
        @Override
        public void afterTextChanged(Editable s) {

            if (mIsSplitting) {
                return;
            }

            String code1 = mEtApplyCode1.getText().toString().trim();
            String code2 = mEtApplyCode2.getText().toString().trim();
            String code3 = mEtApplyCode3.getText().toString().trim();
            String code4 = mEtApplyCode4.getText().toString().trim();
            String code5 = mEtApplyCode5.getText().toString().trim();
            String code6 = mEtApplyCode6.getText().toString().trim();

            // A second character typed into a box moves on to the next box
            mIsSplitting = true;
            // Only the leftmost box holding two or more characters is split in one call. For
            // example, box 1 holds "3" and the user types "7": box 1 becomes "3", box 2 becomes
            // "7", and focus moves to box 2 with the cursor after the 7.
            if (code1.length() >= 2) {

                // This setText re-enters afterTextChanged for box 1 before the next line runs. The
                // nested call returns at once while mIsSplitting is set.
                mEtApplyCode1.setText(code1.substring(0, 1));
                // substring(1, 2) takes only the second character and overwrites whatever the next
                // box held. Characters after the second are not carried over, so pasting "789"
                // into box 1 yields "7" and "8".
                mEtApplyCode2.setText(code1.substring(1, 2));
                mEtApplyCode2.requestFocus();
                mEtApplyCode2.setSelection(1);

            } else if (code2.length() >= 2) {

                mEtApplyCode2.setText(code2.substring(0, 1));
                mEtApplyCode3.setText(code2.substring(1, 2));
                mEtApplyCode3.requestFocus();
                mEtApplyCode3.setSelection(1);

            } else if (code3.length() >= 2) {

                mEtApplyCode3.setText(code3.substring(0, 1));
                mEtApplyCode4.setText(code3.substring(1, 2));
                mEtApplyCode4.requestFocus();
                mEtApplyCode4.setSelection(1);
            } else if (code4.length() >= 2) {

                mEtApplyCode4.setText(code4.substring(0, 1));
                mEtApplyCode5.setText(code4.substring(1, 2));
                mEtApplyCode5.requestFocus();
                mEtApplyCode5.setSelection(1);
            } else if (code5.length() >= 2) {

                // Box 6 has no box after it, so text that grows past one character in box 6 is
                // never split.
                mEtApplyCode5.setText(code5.substring(0, 1));
                mEtApplyCode6.setText(code5.substring(1, 2));
                mEtApplyCode6.requestFocus();
                mEtApplyCode6.setSelection(1);
            }
            // The flag is cleared before the boxes are read again, so the completion check below
            // runs once for this edit and is not skipped.
            mIsSplitting = false;

            // Read again because the split above may have changed two boxes.
            code1 = mEtApplyCode1.getText().toString().trim();
            code2 = mEtApplyCode2.getText().toString().trim();
            code3 = mEtApplyCode3.getText().toString().trim();
            code4 = mEtApplyCode4.getText().toString().trim();
            code5 = mEtApplyCode5.getText().toString().trim();
            code6 = mEtApplyCode6.getText().toString().trim();
            String codes = code1 + code2 + code3 + code4 + code5 + code6;

            // Compares the total length across all boxes, so it also fires when box 6 holds more
            // than one character.
            if (codes.length() >= 6) {

                mEtApplyCode6.setSelection(code6.length());
            }


            // Each box must hold exactly one character; a total of six spread unevenly does not
            // count. For example, box 6 holding "45" with box 5 empty sends nothing.
            if (code1.length() == 1 && code2.length() == 1 && code3.length() == 1
                    && code4.length() == 1 && code5.length() == 1
                    && code6.length() == 1) {

                // mIsRequest blocks a second request while one is in flight, so edits made before
                // the answer arrives send nothing.
                if (mIsRequest == false) {

                    getBenefitCodeRequest(codes);
                }
            }
        }
    }

    private EditText mEtApplyCode1;
    private EditText mEtApplyCode2;
    private EditText mEtApplyCode3;
    private EditText mEtApplyCode4;
    private EditText mEtApplyCode5;
    private EditText mEtApplyCode6;

    /**
     * 根据活动码获取公益活动
     */
    private void getBenefitCodeRequest(String code) {

        // Sent as is; together with activity_code it tells the server which lookup to run.
        String funcode = "1006";

        BaseRequest request = new BaseRequest();

        try {
            request.put("funcode", funcode);
            // Identifies the caller by device id and stored volunteer id. The card activity id and
            // both coordinates are sent as empty strings.
            request.put("mobile_unique", UserSaveDataGlobal.getDeviceId());
            request.put("activity_code", code);
            request.put("card_activityid", "");
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());
            request.put("earth_lat", "");
            request.put("earth_lng", "");

            // Runs only after every put succeeded, so a half-built body is never sent.
            benefitCodeRequest("https://mobapp.example/web_app/VolunteerServlet2", request);

            showProcessDialog(getString(R.string.wait));

        } catch (JSONException e) {
            // On a JSONException nothing is queued, no dialog is shown and mIsRequest stays false,
            // so the next completed code can try again.
            e.printStackTrace();
        }
    }


    private void benefitCodeRequest(String url, JSONObject jsonObject) {

        // Set before the request is queued, so any watcher call that runs before the answer
        // arrives cannot send a duplicate.
        mIsRequest = true;

        // The anonymous TypeToken subclass keeps the full nested generic type, which a class
        // literal would lose, so the JSON is parsed into the nested response object.
        Type type = new TypeToken<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>() {
        }.getType();

        CustomJsonRequest<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>> request =
                new CustomJsonRequest<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>(
                        Request.Method.POST,
                        url,
                        jsonObject.toString(),
                        type,
                        new Response.Listener<VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>>>() {

                            @Override
                            public void onResponse(VolunteerResponse<BenefitCodeResponse<List<BenefitPosition>>> response) {

                                // Cleared first on every response, including null and failed ones,
                                // so the user can retype and send again.
                                mIsRequest = false;

                                dismissProcessDialog();

                                if (response == null) {

                                    showToast(getString(R.string.system_data_error));

                                } else {

                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    // Only when retCode equals "9000" is the payload read; any
                                    // other code shows the server's retMsg instead.
                                    if ("9000".equals(retCode)) {

                                        BenefitCodeResponse<List<BenefitPosition>>
                                                benefitCode = response.getData();

                                        if (benefitCode != null) {

                                            // The parsed result goes across inside a Bundle under
                                            // "benefitCode", and the server time goes in as a
                                            // separate extra named "sysTime".
                                            Intent intent = new Intent(getActivity(), SignInOrOutActivity.class);
                                            Bundle bundle = new Bundle();

                                            bundle.putSerializable("benefitCode", benefitCode);

                                            intent.putExtra("bundle", bundle);
                                            intent.putExtra("sysTime", response.getSystemTime());

                                            startActivity(intent);

                                            // Finishes this screen so that going back from the
                                            // next screen does not return to code entry.
                                            getActivity().finish();

                                        } else {
                                            // A matching retCode that comes with no data is
                                            // treated as a failed lookup.
                                            showToast(getString(R.string.singin_benefit_get_fail));
                                        }

                                    } else {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        },
                        errorListener,
                        mRequestTag);

        // The response listener runs only after this call returns, so showProcessDialog in the
        // caller comes before any dismissProcessDialog.
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {

        // The override hook for a failed request; clearing the flag here lets a new lookup start
        // after a network or parse error.
        mIsRequest = false;
    }
}
