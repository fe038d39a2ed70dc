/*
 * Shows the user's card list and reloads it from the server each time the screen returns to the
 * foreground. onResume calls getUserInfoRequestData, which checks connectivity and posts a
 * user-info request. Its response listener saves several account flags to UserSaveDataGlobal,
 * filters the returned cards into mCards, passes them to the adapter, and switches between the
 * list and an empty-state layout. Tapping a card whose type is not "01" opens
 * PersonalCardDetailActivity for a result, and an OK result from there closes this screen with OK
 * too. The add action is not started for a result, so on return the list refreshes through
 * onResume.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.adapter.PersonalCardAdapter;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的卡包页面
 */
public class PersonalCardsActivity extends BaseActivity{

    /**
     * Only one of these two views is visible at a time; the response handler swaps them depending
     * on whether any cards came back.
     */
    private ListView mListPersonalCard;
    private RelativeLayout mRlNoCardData;

    private PersonalCardAdapter mCardAdapter;

    /**
     * Item clicks read this list by row position, so it must stay in the same order as the data
     * handed to the adapter in setDatas.
     */
    private List<Card> mCards = new ArrayList<Card>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_cards);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
            // The request runs here rather than in onCreate so the list refreshes after coming
            // back from the add-card or detail screens.
            getUserInfoRequestData();
    }

    private void init() {
        LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.my_card));
        TextView tvIntro = (TextView)findViewById(R.id.tv_action);
        tvIntro.setText(getString(R.string.add_card));
        tvIntro.setOnClickListener(this);

        mRlNoCardData = (RelativeLayout) findViewById(R.id.rl_no_card_data);
        mListPersonalCard = (ListView)findViewById(R.id.list_personal_card);

        mCardAdapter = new PersonalCardAdapter(getActivity());
        mListPersonalCard.setAdapter(mCardAdapter);
        mListPersonalCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The position maps straight into mCards; before the first successful response the
                // list has no rows, so no click can reach here.
                Card c = mCards.get(position);
                if (!c.getCard_type().equals("01")) {
                    Intent intent = new Intent(PersonalCardsActivity.this, PersonalCardDetailActivity.class);
                    intent.putExtra("extra_card_type", c.getCard_type());
                    intent.putExtra("extra_card_num", c.getCard_no());
                    intent.putExtra("extra_card_flag",c.getCardFlag());
                    intent.putExtra("extra_card_status", c.getStatus());
                    // Only types 02, 03 and 06 get a display-name extra; any other openable type
                    // reaches the detail screen without one.
                    if("02".equals(c.getCard_type())){
                        intent.putExtra("extra_card_name", getString(R.string.citizen_card));
                    }else if("03".equals(c.getCard_type())){
                        intent.putExtra("extra_card_name", getString(R.string.expense_card));
                    }else if("06".equals(c.getCard_type())) {
                        intent.putExtra("extra_card_name", getString(R.string.health_card));
                    }
                    // Request code 1001 is what onActivityResult matches on.
                    startActivityForResult(intent,1001);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open, and the next onResume reloads
        // the list.
        if (requestCode == 1001 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_action://跳转到添加卡页面
                intent = new Intent(PersonalCardsActivity.this, PersonalCardAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return PersonalCardsActivity.this;
    }

    private void getUserInfoRequestData() {
        // When offline only a toast is shown; the list and empty-state views keep whatever they
        // showed before.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
        } else {

            // UserInfoRequest is passed where a JSONObject is expected, and its toString() becomes
            // the POST body.
            UserInfoRequest userInfo = new UserInfoRequest();
            userInfoRequest("https://mobapp.citycard.example/web_app/AppServlet3_4",userInfo);
        }
    }
    private void userInfoRequest(String url, JSONObject jsonObject) {

        // Gson uses this TypeToken as the deserialization target when CustomJsonRequest parses the
        // reply.
        Type type = new TypeToken<UserInfoResponse>() {}.getType();
        CustomJsonRequest<UserInfoResponse> request = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(),
                null, null, type, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                dismissProcessDialog();
                if (response == null){
                    showToast(getString(R.string.system_data_error));
                }else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // Only "9000" is handled as success; any other code shows the server's message
                    // and the empty-state layout.
                    if ("9000".equals(retCode)) {

                        // A blank field leaves the previously stored value in place rather than
                        // clearing it.
                        if (StringUtil.isNotBlank(response.getPwdSet())){
                            UserSaveDataGlobal.setHasPayPwd(response.getPwdSet());
                        }

                        if (StringUtil.isNotBlank(response.getNetUserForSfzCheck())){
                            UserSaveDataGlobal.setHasMainAccount(response.getNetUserForSfzCheck());
                        }

                        if (StringUtil.isNotBlank(response.getCertificationFlag())) {
                            UserSaveDataGlobal.setCertificationFlag(response.getCertificationFlag());
                        }

                        List<Card> cards = response.getCards();
                        // When the reply has no cards, mCards and the adapter keep their earlier
                        // contents; only the view visibility and the stored citizen card number
                        // change.
                        if(cards != null && cards.size() > 0){
                            int size = cards.size();
                            // Clearing before the refill keeps repeated onResume reloads from
                            // duplicating entries.
                            mCards.clear();
                            for(int i = 0; i< size; i++) {
                                Card card = cards.get(i);
                                // Types 04 and 05 never enter the list, so a reply with types 02,
                                // 04 and 06 leaves mCards holding 02 and 06. If several 02 cards
                                // arrive, the stored citizen card number ends up as the last
                                // one's.
                                if(!"04".equals(card.getCard_type()) && !"05".equals(card.getCard_type())){
                                    mCards.add(card);
                                    if("02".equals(card.getCard_type())){
                                       UserSaveDataGlobal.setUserCitizenCardNo(card.getCard_no());
                                    }
                                }
                            }
                            UserSaveDataGlobal.setUserCardList(mCards);
                            mCardAdapter.setDatas(mCards);
                            mCardAdapter.notifyDataSetChanged();
                            // The list is shown whenever the raw reply was non-empty, even if
                            // every card was filtered out; a reply with only 04 cards shows an
                            // empty list, not the empty-state layout.
                            mRlNoCardData.setVisibility(View.GONE);
                            mListPersonalCard.setVisibility(View.VISIBLE);
                        }else{
                            UserSaveDataGlobal.setUserCitizenCardNo("");
                            mRlNoCardData.setVisibility(View.VISIBLE);
                            mListPersonalCard.setVisibility(View.GONE);
                        }
                    }else{
                        showToast(retMsg);
                        mRlNoCardData.setVisibility(View.VISIBLE);
                        mListPersonalCard.setVisibility(View.GONE);
                    }
                }
            }
        },errorListener, mRequestTag);
        // errorListener, mRequestTag and requestQueue are not declared in this class and come from
        // BaseActivity.
        requestQueue.add(request);
    }

}
