/*
 * Screen that takes an ID card number, checks it and queries the holder's account records, then
 * opens SecondClassroomRecordActivity with the parsed records. A query starts in onClick or from a
 * history item, passes through isLogout, and reaches getRecordRequest only once the user is logged
 * in and passes determineUserLevel(0); otherwise a login or verification screen is started for a
 * result, and onActivityResult retries with mPendingIdCard. Alongside this, a recent-query history
 * is fetched on every onResume while logged in into the aligned lists mHistoryIdCards and
 * mHistoryCardIds, shown in a swipe list, added to after a successful query and shrunk by
 * swipe-delete followed by a refetch. The flags bIsGetSuccess and bIsAddMax, set only by the
 * history responses, decide whether a successful query is saved. All requests go to the shared
 * requestQueue under mRequestTag.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.login.activity.RegisterOrFindoutPasswordActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.secondclassroom.adapter.SwipeAdapter;
import com.valrobex.secondclassroom.request.RecordRequest;
import com.valrobex.secondclassroom.response.QueryRecordResponse;
import com.valrobex.secondclassroom.response.RecordDataResponse;
import com.valrobex.secondclassroom.response.RecordResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.SwipeListView;
import com.valrobex.view.switchbutton.SwitchButton;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:二课记录查询activity
 */
public class SecondClassroomRecordQueryActivity extends BaseActivity {

    /**
     * Mirrors the save-to-history switch: when true, a successful query may be saved and the
     * five-entry confirmation dialog is shown; when false both are skipped.
     */
    private boolean bCheck = true;

    private SwitchButton mSwitchBtn;
    private EditText mEtIdCard;
    private LinearLayout mLlDeleteText;
    private Button mBtnRecordQuery;
    private LinearLayout mLlHistoryRecord;
    private SwipeListView mLvRecentlyQueryCard;
    private SwipeAdapter mSwipeAdapter;

    /**
     * Set only by the history fetch, true when it returned 5 or more entries; while true a
     * successful query is not saved.
     */
    private boolean bIsAddMax = false;//是否超过5个
    /**
     * True only after the latest history fetch returned 9000; a null response, another code or a
     * network failure resets it, so nothing is saved until a fetch succeeds.
     */
    private boolean bIsGetSuccess = false;//是否获取过历史记录
    /**
     * Each entry is built as "name2,name1" from a history record; the part after the comma is what
     * item clicks and the duplicate check treat as the ID card number.
     */
    private ArrayList<String> mHistoryIdCards = new ArrayList<>();//最近查询证件号和学生姓名
    /**
     * Kept index-aligned with mHistoryIdCards: both are cleared and refilled in the same loop, so
     * a list position maps to the server id that the delete request needs.
     */
    private ArrayList<String> mHistoryCardIds = new ArrayList<>();//记录顺序的ID
    /**
     * Never cleared, so after login or verification it still holds the last number passed to
     * isLogout.
     */
    private String mPendingIdCard;//登录或认证后继续查询的证件号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_account_query);
        // Views and listeners are wired once here; history is not loaded here but in onResume.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also runs when the login screen returns, the history appears right
        // after logging in; each resume sends a new request and shows a progress dialog.
        if (UserSaveDataGlobal.getLoginState()) {//登录了才能获取历史记录
            getHistoryRequest();
        }
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.common_account_query));
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        TextView tvExplain = (TextView) findViewById(R.id.tv_action);
        tvExplain.setOnClickListener(this);
        tvExplain.setText(getString(R.string.introduce));

        mEtIdCard = (EditText) findViewById(R.id.et_id_card);
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);

        mSwitchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        // The switch is checked before its listener is attached, so this initial state does not
        // flip bCheck, which already starts true to match it.
        mSwitchBtn.setChecked(true);
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mSwitchBtn.setThumbColorRes(R.color.cWhite);
                } else {
                    mSwitchBtn.setThumbColorRes(R.color.cGray);
                }
                // The flag is toggled on every change instead of copied from b; starting true with
                // the switch checked, it equals the switch state after each change.
                bCheck = !bCheck;
            }
        });

        mBtnRecordQuery = (Button) findViewById(R.id.btn_account_query);
        // Disabled until the text listener sees exactly 15 or 18 characters.
        mBtnRecordQuery.setEnabled(false);
        mBtnRecordQuery.setOnClickListener(this);

        mEtIdCard.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                StringUtil.lowerToUpper(s.toString(), mEtIdCard);
                mLlDeleteText.setVisibility(mEtIdCard.getText().length() > 0 ? View.VISIBLE : View.GONE);

                // Only length is checked here, e.g. 17 characters keeps the button disabled; the
                // format itself is checked by StringUtil.isIdCardNumber when the button is
                // pressed.
                if (mEtIdCard.getText().length() == 15 || mEtIdCard.getText().length() == 18) {
                    mBtnRecordQuery.setSelected(true);
                    mBtnRecordQuery.setEnabled(true);
                } else {
                    mBtnRecordQuery.setSelected(false);
                    mBtnRecordQuery.setEnabled(false);
                }
            }
        });

        mLlHistoryRecord = (LinearLayout) findViewById(R.id.ll_history_record);
        mLvRecentlyQueryCard = (SwipeListView) findViewById(R.id.lv_recently_query_card);
        // The right-hand delete area is 50dp converted to pixels, and the same width is handed to
        // the adapter so the item's hidden view matches what the list reveals.
        mLvRecentlyQueryCard.setRightViewWidth(ScreenUtils.dip2px(this, 50.0F));
        mSwipeAdapter = new SwipeAdapter(this, mHistoryIdCards, mLvRecentlyQueryCard.getRightViewWidth(),
                new SwipeAdapter.IOnItemRightClickListener() {
                    @Override
                    public void onRightClick(View v, final int position) {
                        // Cancel only closes the swiped row; confirm sends the delete for the id
                        // at the same position in mHistoryCardIds, which relies on both lists
                        // staying aligned.
                        showDlgObj.showAlertDialog1(getString(R.string.comfire_delete_id), getActivity().getString(R.string.cancel),
                                getActivity().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLvRecentlyQueryCard.hiddenDelete();
                                        dismissShowDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteHistoryRequest(mHistoryCardIds.get(position));
                                        mLvRecentlyQueryCard.hiddenDelete();
                                        dismissShowDialog();
                                    }
                                });
                    }
                });

        mLvRecentlyQueryCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // Tapping a history entry goes straight to isLogout with the stored number,
                // skipping both the format check and the five-entry confirmation used by the query
                // button.
                LogUtil.e("json11=" + pos + "=" + mHistoryIdCards.get(pos).split(",")[1]);
                isLogout(mHistoryIdCards.get(pos).split(",")[1]);
            }
        });

        mLvRecentlyQueryCard.setAdapter(mSwipeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_text:
                // Clearing the text fires the text listener, which hides the delete icon and
                // disables the query button.
                mEtIdCard.setText("");
                break;
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_action:
                Intent intentIntro = new Intent();
                intentIntro.setClass(getActivity(), SecondClassroomIntroduceActivity.class);
                startActivity(intentIntro);
                break;
            case R.id.btn_account_query:
                // With fewer than 5 history entries the number is queried at once; with 5 or more,
                // a number already present (compared case-insensitively with the part after each
                // comma, skipping blank or comma-less entries) is also queried at once, while a
                // new one shows a confirm dialog if saving is on. For example, with 5 entries,
                // saving on and a new number, the user must tap continue before isLogout runs.
                final String idCard = mEtIdCard.getText().toString().trim();
                if (StringUtil.isIdCardNumber(idCard)) {
                    if (mHistoryIdCards.size() >= 5) {
                        boolean isExist = false;
                        for (String card : mHistoryIdCards) {
                            if (StringUtil.isNotBlank(card) && card.split(",").length > 1 && idCard.equalsIgnoreCase(card.split(",")[1])) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            isLogout(idCard);
                        } else {
                            if (bCheck) {
                                showDlgObj.showAlertDialog1(getString(R.string.second_record_add_max), getString(R.string.do_not_query),
                                        getString(R.string.go_on_query), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissShowDialog();
                                                isLogout(idCard);
                                            }
                                        });
                            } else {
                                isLogout(idCard);
                            }
                        }
                    } else {
                        isLogout(idCard);
                    }
                } else {
                    showToast(getString(R.string.input_id_card_number_error));
                }
                break;
        }
    }

    /**
     * Records the number, then queries only if logged in and determineUserLevel(0) passes; a
     * logged-in user who fails that check goes to RegisterOrFindoutPasswordActivity with request
     * code 55, and a logged-out user gets a toast and CitizenCardLoginActivity with request code
     * 53, both handled in onActivityResult.
     */
    private void isLogout(String idCard) {
        mPendingIdCard = idCard;
        if (UserSaveDataGlobal.getLoginState()) {
            if(determineUserLevel(0)) {
                getRecordRequest(idCard);
            }else{
                Intent in = new Intent(getActivity(), RegisterOrFindoutPasswordActivity.class);
                in.putExtra("verify","1");
                in.putExtra("userSystem","0005");
                startActivityForResult(in, 55);
            }

        } else {
            showToast(getString(R.string.please_login));
            Intent in = new Intent(getActivity(), CitizenCardLoginActivity.class);
            in.putExtra("activityType", 51);
            in.putExtra("userSystem", "0005");
            startActivityForResult(in, 53);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The query is retried for the card that triggered login, falling back to the input
        // field if it is not known. The retry runs only if the user is now logged in and passes
        // determineUserLevel(0), whatever resultCode is, so backing out of verification does not
        // query.
        if (requestCode == 53||requestCode==55) {
            if (UserSaveDataGlobal.getLoginState() && determineUserLevel(0)) {
                getRecordRequest(mPendingIdCard != null ? mPendingIdCard : mEtIdCard.getText().toString().trim());
            }
        }
    }

    @Override
    protected Activity getActivity() {
        // Returns this activity so the anonymous listeners below can build intents, dialogs and
        // toasts with it.
        return this;
    }

    /**
     * 二课账户记录查询请求
     */
    private void getRecordRequest(String idCard) {
        // Builds the record request from the function code and card number; the progress dialog is
        // shown after queueing, which still precedes the callback because Volley delivers
        // responses on the main thread later.
        String funcode = "1005";
        RecordRequest request = new RecordRequest(funcode, idCard);
        queryRecordRequest("https://mobapp.citycard.example/web_app/SecondClassroom3_2", request, idCard);
        showProcessDialog(getString(R.string.wait));
    }

    private void queryRecordRequest(String url, JSONObject jsonObject, final String idCard) {
        // The anonymous TypeToken subclass keeps the full generic type so the response can be
        // parsed into RecordResponse of RecordDataResponse.
        Type type = new TypeToken<RecordResponse<RecordDataResponse>>() {
        }.getType();

        // Method 1 is Volley's POST; the JSON body is the request object's string form.
        CustomJsonRequest<RecordResponse<RecordDataResponse>> request = new CustomJsonRequest<>(
                1, url, jsonObject.toString(), type,
                new Response.Listener<RecordResponse<RecordDataResponse>>() {
                    @Override
                    public void onResponse(RecordResponse<RecordDataResponse> response) {
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                            return;
                        }

                        // Two levels of status: errCode "00" means the call succeeded, then the
                        // payload's own result decides between records, the not-opened case and an
                        // error message.
                        String retCode = response.getErrCode();
                        String retMsg = response.getErrMsg();

                        if ("00".equals(retCode)) {
                            RecordDataResponse data = response.getResData();
                            ArrayList<ArrayList<String>> arrayDatas = new ArrayList<ArrayList<String>>();
                            if (data != null) {
                                String result = data.getResult();
                                String message = data.getMessage();
                                data.getTotals();
                                String name = data.getStuName();
                                String classNo = data.getStuClass();
                                if ("00".equals(result)) {
                                    // A record is saved only if saving is on, history was fetched,
                                    // fewer than 5 entries exist and the name is not blank; e.g.
                                    // with 4 entries it is saved, with 5 it is not even if the
                                    // user chose to continue.
                                    if (bCheck && bIsGetSuccess && !bIsAddMax&&StringUtil.isNotBlank(name)) {
                                        addToHistoryRequest(name, idCard);
                                    }

                                    // Each element's string form is split on commas; the first
                                    // piece loses its first 6 characters, the last loses its first
                                    // 7 and its final one, and middle pieces stay as they are. For
                                    // example "abcdefX,Y,abcdefgZ!" becomes [X, Y, Z]; a one-piece
                                    // element only takes the first-piece branch.
                                    ArrayList array = (ArrayList) data.getData();
                                    if (array != null && array.size() > 0) {
                                        for (Object str : array) {
                                            String mssage = str.toString();
                                            ArrayList<String> recordDatas = new ArrayList<>();
                                            String[] divideMsg = mssage.split(",");
                                            for (int j = 0; j < divideMsg.length; j++) {
                                                if (j == 0) {
                                                    recordDatas.add(divideMsg[j].substring(6, divideMsg[j].length()));
                                                } else if (j == divideMsg.length - 1) {
                                                    recordDatas.add(divideMsg[j].substring(7, divideMsg[j].length() - 1));
                                                } else {
                                                    recordDatas.add(divideMsg[j]);
                                                }
                                            }
                                            arrayDatas.add(recordDatas);
                                        }
                                    }

                                    dismissProcessDialog();
                                    Intent intent = new Intent(getActivity(), SecondClassroomRecordActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("classNo", classNo);
                                    intent.putExtra("idCardNo", idCard);
                                    Bundle bundle = new Bundle();
                                    // The nested ArrayList is Serializable, so the records travel
                                    // inside a Bundle stored under the "bundle" extra with name,
                                    // class and card number beside it.
                                    bundle.putSerializable("recordDatas", arrayDatas);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                } else if ("54".equals(result)) {
                                    //该卡未开通二课功能
                                    dismissProcessDialog();
                                    // The dialog's confirm action opens
                                    // SecondClassroomSetUpActivity with isFuncOpen set and
                                    // finishes this screen.
                                    showDlgObj.showAlertDialog(getString(R.string.tip), getString(R.string.no_second_class_tips),
                                            getString(R.string.no_open_second_class), getString(R.string.go_open_second_class),
                                            true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), SecondClassroomSetUpActivity.class);
                                                    intent.putExtra("isFuncOpen", true);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            });

                                } else {
                                    dismissProcessDialog();
                                    showToast(message);
                                }
                            } else {
                                // A success code with no payload is treated as the card not having
                                // the function opened.
                                dismissProcessDialog();
                                showToast(getString(R.string.card_not_open_second_classroom));
                            }
                        }else if ("9205".equals(retCode)){
                            // For retCode 9205 the base class's tapeOut runs with these arguments;
                            // afterwards the query is repeated if the user is still logged in,
                            // otherwise the app returns to MainActivity with the stack cleared.
                            tapeOut("0005", 51, new OnTapeListener() {
                                @Override
                                public void tapeOut() {
                                    if(UserSaveDataGlobal.getLoginState()){
                                        getRecordRequest(idCard);
                                    }else {
                                        toActivityClearTop(MainActivity.class);
                                    }
                                }
                            });
                        } else {
                            // Any other top-level code shows the server's message as a toast.
                            dismissProcessDialog();
                            showToast(retMsg);
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 获取历史记录
     */
    private void getHistoryRequest() {
        // Asks for at most 5 entries, the same count used as the history limit, keyed by the saved
        // mobile number as userId.
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", "6232");
            request.put("pageSize", "5");
            request.put("type", "1");
            request.put("userId", UserSaveDataGlobal.getMobile());
            queryHistoryRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
            // The request is queued before the log line and the progress dialog; the response
            // handler dismisses the dialog.
            LogUtil.d("getHistoryRequest-json=" + request.toString());
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void queryHistoryRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<QueryRecordResponse<List<QueryRecordResponse.CardRecord>>>() {
        }.getType();

        // Unlike the record query, this uses the constructor taking two extra null arguments and
        // its own error listener queryErrorListener.
        CustomJsonRequest<QueryRecordResponse<List<QueryRecordResponse.CardRecord>>> request = new CustomJsonRequest<>(
                1, url, jsonObject.toString(), null, null, type,
                new Response.Listener<QueryRecordResponse<List<QueryRecordResponse.CardRecord>>>() {
                    @Override
                    public void onResponse(QueryRecordResponse<List<QueryRecordResponse.CardRecord>> response) {
                        // The dialog is dismissed first so every branch below, including the null
                        // case, leaves it closed.
                        dismissProcessDialog();
                        if (response == null) {
                            bIsGetSuccess = false;
                            mLlHistoryRecord.setVisibility(View.GONE);
                            showToast(getString(R.string.system_data_error));
                            return;
                        }

                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();

                        // On 9000 both lists are rebuilt in the same order from the returned
                        // records, or emptied when none come back, before the limit flag is
                        // recomputed.
                        if ("9000".equals(retCode)) {
                            bIsGetSuccess = true;
                            List<QueryRecordResponse.CardRecord> cards = response.getDatas();
                            if (cards != null && cards.size() > 0) {
                                mHistoryIdCards.clear();
                                mHistoryCardIds.clear();
                                for (QueryRecordResponse.CardRecord card : cards) {
                                    mHistoryIdCards.add(card.getName2() + "," + card.getName1());
                                    mHistoryCardIds.add(card.getId());
                                }
                            } else {
                                mHistoryIdCards.clear();
                                mHistoryCardIds.clear();
                            }

                            if (mHistoryIdCards.size() > 0) {
                                if (mHistoryIdCards.size() >= 5) {
                                    // Five or more entries blocks new saves until a later fetch
                                    // returns fewer.
                                    bIsAddMax = true;//数量已经超过最大值
                                } else {
                                    bIsAddMax = false;
                                }
                                mLlHistoryRecord.setVisibility(View.VISIBLE);
                                // The adapter receives the same list object that was just rebuilt,
                                // then is told to redraw.
                                mSwipeAdapter.setDatas(mHistoryIdCards);
                                mSwipeAdapter.notifyDataSetChanged();
                            } else {
                                bIsAddMax = false;
                                mLlHistoryRecord.setVisibility(View.GONE);
                            }
                        } else {
                            // Any non-9000 code hides the history panel and blocks saving; the
                            // server message is shown only when it is not blank.
                            bIsGetSuccess = false;
                            mLlHistoryRecord.setVisibility(View.GONE);
                            if (StringUtil.isNotBlank(retMsg)) {
                                showToast(retMsg);
                            }
                        }
                    }
                }, queryErrorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Chooses the toast by searching the error's string form for the Volley error class name: no
     * connection, server error, timeout, or a generic message otherwise. In every case it then
     * blocks saving and hides the history panel, the same as a failed 9000 check.
     */
    protected Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse response = error.networkResponse;
            if (null != response) {
                try {
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
            } else if (error != null
                    && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
            } else if (error != null
                    && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            }

            bIsGetSuccess = false;
            mLlHistoryRecord.setVisibility(View.GONE);
        }
    };

    /**
     * 添加到历史记录
     */
    private void addToHistoryRequest(String name, String idCard) {
        // The card number goes under "name" and the student name under "userName"; no progress
        // dialog is shown for this request.
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", "6231");
            request.put("type", "1");
            request.put("name", idCard);
            request.put("userName", name);
            request.put("userId", UserSaveDataGlobal.getMobile());
            addHistoryRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
            LogUtil.d("addToHistoryRequest-json=" + request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addHistoryRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();

        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<>(
                1, url, jsonObject.toString(), null, null, type,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        // Success is silent and the list is not refreshed here; the history is
                        // refetched by onResume when the user comes back from the record screen.
                        dismissProcessDialog();
                        if (response != null) {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            if (!"9000".equals(retCode)) {
                                showToast(retMsg);
                            }
                        }
                    }
                }, addErrorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Every network failure while saving shows the same add-failed message, except a
     * BadPaddingException in the error text, which shows a decryption message instead.
     */
    protected Response.ErrorListener addErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (null != response) {
                try {
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getString(R.string.add_id_card_error));
            } else if (error != null
                    && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getString(R.string.add_id_card_error));
            } else if (error != null
                    && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getString(R.string.add_id_card_error));
            } else if (error != null
                    && error.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getString(R.string.add_id_card_error));
            }
        }
    };

    /**
     * 删除历史记录
     */
    private void deleteHistoryRequest(String id) {
        // Only the server id from mHistoryCardIds is sent with the delete function code; the
        // progress dialog stays up until the refetch completes.
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", "6233");
            request.put("id", id);
            deleteHistoryRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
            LogUtil.d("deleteHistoryRequest-json=" + request.toString());
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload of deleteHistoryRequest selected by its (url, json) parameters; it performs the
     * actual network call.
     */
    private void deleteHistoryRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();

        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<>(
                1, url, jsonObject.toString(), null, null, type,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                            return;
                        }

                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();

                        // On success the dialog stays open while getHistoryRequest reloads; that
                        // response dismisses it and rebuilds both lists, so positions stay aligned
                        // after the removal.
                        if ("9000".equals(retCode)) {
                            getHistoryRequest();//重新获取历史记录
                        } else {
                            dismissProcessDialog();
                            showToast(retMsg);
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
