/*
 * Base activity that drives fitness-test registration. checkBeforeRegister checks login, user
 * level and the citizen card, then goRegisterOrUnRegisterOrModify opens the registration screen,
 * offers cancellation, or refuses a second school registration. getCitizenState refreshes the
 * cached card data, then asks the server for the card's registration state. That response fills
 * the committed place and campus fields, mCheckState and mIsRegistered, then calls the overridable
 * setRegisterView hook. A successful cancellation reloads the state the same way, and the state
 * should be loaded before goRegisterOrUnRegisterOrModify runs because its branch reads those
 * fields.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campusfitness.request.RegisterStateOrUnregisterRequest;
import com.valrobex.campusfitness.response.FitnessUnregisterResponse;
import com.valrobex.campusfitness.response.MyFitnessStateResponse;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.PersonalCardAddActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BaseRegisterActivity extends BaseActivity {
    /**
     * Set from the ischeck value of each state response and null until one arrives;
     * goRegisterOrUnRegisterOrModify treats any value other than "0" or "1", including null, as a
     * plain registration.
     */
    protected String mCheckState = null;  //是否允许修改登记信息

    /**
     * These selection fields and the two flags are static, so every instance of this class and its
     * subclasses in the process shares them, and a value set on one screen is still there on the
     * next; gotoRegister forwards the four codes and names as extras.
     */
    protected static String mCsCode = null;
    protected static String mCsName = null;
    protected static String mXxCode = null;
    protected static String mXxName = null;
    /**
     * Written by the state response when it returns 9000 or 9002; other codes leave the previous
     * value in place.
     */
    protected static boolean mIsRegistered = false;
    protected static boolean mIsRegisteredSchool = false;
    /**
     * When true, an already registered school no longer blocks modification in
     * goRegisterOrUnRegisterOrModify.
     */
    protected boolean mIsCampusMainPage = false; // 是否是校内健身主界面

    protected static String mAddress = null;

    /**
     * Place and campus already committed on the server, copied from every non-null state response
     * before its return code is checked, so a failed response can overwrite them with null.
     */
    protected String mCommittedCsCode = null;
    protected String mCommittedCsName = null;
    protected String mCommittedXxCode = null;
    protected String mCommittedXxName = null;


    /**
     * Logged-out users go to login with request code 0. Users above level 1 go straight to the
     * card check. Other users first have their level refreshed through getUserBaseInfo, and if it
     * is still 1 or below they are sent to real-name authentication with request code 1.
     */
    protected void checkBeforeRegister() {
        Intent intent = new Intent();
        if (UserSaveDataGlobal.getLoginState()) {
            if (UserSaveDataGlobal.getUserLevel() > 1) {
                if (checkCardStateAndType()) {
                    goRegisterOrUnRegisterOrModify();
                }
            } else {
                // The level is read again inside the callback because the first test used the
                // cached value from before getUserBaseInfo refreshed it.
                getUserBaseInfo(new OnUserLevelGetListener(){
                    @Override
                    public void getLevelSuccess() {
                        if (UserSaveDataGlobal.getUserLevel() <= 1) {
                            showDlgObj.showAlertConfirm(getString(R.string.please_add_citizen_card_first),new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(getActivity(),RealNameAuthenticationActivity.class);
                                    // The same userSystem and activityType extras as the login
                                    // branch, so both screens receive identical context.
                                    in.putExtra("userSystem", "0004");
                                    in.putExtra("activityType", 14);
                                    startActivityForResult(in, 1);
                                    showDlgObj.dismiss();
                                }
                            });
                        } else {
                            if (checkCardStateAndType()) {
                                goRegisterOrUnRegisterOrModify();
                            }
                        }
                    }
                });

            }
        } else {
            // Request codes 0, 1 and 2 tell the login, authentication and card-add screens apart
            // for whatever handles onActivityResult.
            intent.setClass(getActivity(), CitizenCardLoginActivity.class);
            intent.putExtra("userSystem", "0004");
            intent.putExtra("activityType", 14);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The branch depends on mIsRegistered and mCheckState from the last state response. For
     * example, a user who is registered, has mCheckState "1" and mIsRegisteredSchool true, and is
     * not on the campus main page, gets only the already-registered notice. The same user on the
     * campus main page is offered modification.
     */
    protected void goRegisterOrUnRegisterOrModify() {
        if (!mIsRegistered) {
            gotoRegister();
        } else if ("0".equals(mCheckState)) {  //已报名,不能修改登记信息,显示“取消报名”
            showDlgObj.showAlertConfirm(getString(R.string.cancel_register_hint), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消报名
                    showDlgObj.dismiss();
                    // The network is checked only when the user confirms, so no cancellation
                    // request is sent while offline.
                    if (NetworkCheck.isNetworkAvailable(getActivity())) {
                        setUnRegisterRequest();
                    } else {
                        showToast(getString(R.string.network_has_disconnected));
                    }
                }
            });
        } else if ("1".equals(mCheckState)) {  //允许修改登记信息,显示“修改报名”
            if (mIsRegisteredSchool && !mIsCampusMainPage) {  // 如果是已报名选择了学校且不是校内主界面，则不能再报名
                showDlgObj.showAlertConfirm2(getString(R.string.already_registered_hint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDlgObj.dismiss();
                    }
                });
            } else {  // 已报名,允许修改登记信息
                showDlgObj.showAlertConfirm(getString(R.string.modify_register_hint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDlgObj.dismiss();
                        gotoRegister();
                    }
                });
            }
        } else {  //未知情况，显示“我要报名”
            // Any other mCheckState while registered, such as null left by an earlier response,
            // falls back to opening registration.
            gotoRegister();
        }
    }

    /**
     * Returns true only when the card number is non-null and non-empty, the card status is "0",
     * the card type is "3", the user is logged in and the network is available. Several failing
     * paths show a dialog, but the login, null and network tests fail silently. For example, a
     * null card number with status "0" and type "3" returns false with no dialog, because the
     * empty-string test misses null.
     */
    protected boolean checkCardStateAndType() {
        boolean result = false;
        boolean bLoginState = UserSaveDataGlobal.getLoginState();
        String cardNo = UserSaveDataGlobal.getUserCitizenCardNo();
        String cardStat = UserSaveDataGlobal.getCitizenCardStat();
        String citizenCardType = UserSaveDataGlobal.getCitizenCardType();
        // Only an empty string opens the add-card prompt, with request code 2; a null number skips
        // it and is caught by the null test below.
        if ("".equals(cardNo)) {
            showDlgObj.showAlertConfirm(getString(R.string.please_add_citizen_card_first), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalCardAddActivity.class);
                    intent.putExtra("activityType", 14);
                    startActivityForResult(intent, 2);
                    showDlgObj.dismiss();
                }
            });
        } else {
            // A blank card type counts as an abnormal state and shows the error dialog even when
            // the status is "0".
            if ("0".equals(cardStat) && !StringUtil.isBlank(citizenCardType)) {
                //卡状态正常，则判断卡种
                if ("2".equals(citizenCardType)) {
                    //学生卡不要求进行体质测试登记
                    showDlgObj.showAlertDialog(getResources().getString(R.string.student_card_don_not_need_to_register), getResources().getString(R.string.know));
                } else if ("1".equals(citizenCardType)) {
                    //儿童卡不要求进行体质测试登记
                    showDlgObj.showAlertDialog(getResources().getString(R.string.child_card_can_not_need_to_register), getResources().getString(R.string.know));
                }
                // Types "2" and "1" still reach these tests after their notice, and return false
                // here because only type "3" sets the result.
                if (bLoginState) {
                    if (cardNo != null) {
                        if (NetworkCheck.isNetworkAvailable(this)) {
                            //在线
                            if ("3".equals(citizenCardType)) {
                                result = true;
                            }
                        }
                    }
                }
            } else {
                //卡状态异常
                showDlgObj.showAlertDialog(getResources().getString(R.string.citizen_card_states_is_wrong), getResources().getString(R.string.know));
            }
        }
        return result;
    }

    /*
    *获取市民卡信息
    * */
    protected void getCitizenState() {
        // Caches the name, status and type from the card-info response, then reruns the card check
        // on the fresh values. Only if the check passes is the registration state requested.
        // Otherwise both dialogs are dismissed here, because no state response will arrive to
        // close them.
        setQueryCardInfoRequest(UserSaveDataGlobal.getUserCitizenCardNo(), new QueryCardInfo(){
            @Override
            public void getCardInfo(Object object) {
                QueryCardInfoResponse queryCardInfoResponse = (QueryCardInfoResponse) object;
                // A null response keeps the old cached values, and the check still runs on them.
                if (queryCardInfoResponse != null) {
                    UserSaveDataGlobal.setName(queryCardInfoResponse.getUsername());
                    UserSaveDataGlobal.setCitizenCardStat(queryCardInfoResponse.getCardStat());
                    UserSaveDataGlobal.setCitizenCardType(queryCardInfoResponse.getCardType());
                }
                if (checkCardStateAndType()) {
                    setFitnessStateRequest(UserSaveDataGlobal.getUserCitizenCardNo());
                } else {
                    dismissProcessDialog();
                    dismissShowDialog();
                }
            }
        });
    }

    /**
     * 查询该市民卡已报名的情况
     *
     * @param cardNo
     */
    protected void setFitnessStateRequest(String cardNo) {
        // The unregister request uses the same request class with function code "21" instead.
        String funcode = "22";
        String smid = UserSaveDataGlobal.getSmid();
        // Long plus String concatenates, so the trade number is the millisecond time followed by
        // the random digit string, not their sum.
        String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();
        RegisterStateOrUnregisterRequest fitnessStateRequest = new RegisterStateOrUnregisterRequest(funcode, cardNo, tradeNum, smid);

        String url = "https://mobapp.example/web_portal/QmjsServlet";
        getFitnessStateRequest(url, fitnessStateRequest);
    }

    /**
     * Both dialogs are dismissed on every response that reaches this listener; network errors go
     * to the inherited errorListener instead. With 9000 the card counts as registered only when
     * both rstate and ischeck are present. Any other code shows the unregistered view, but only
     * 9002 also clears mIsRegistered.
     */
    protected void getFitnessStateRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the generic response type so the JSON can be
        // parsed into MyFitnessStateResponse.
        Type type = new TypeToken<MyFitnessStateResponse>() {
        }.getType();
        CustomJsonRequest<MyFitnessStateResponse> request = new CustomJsonRequest<MyFitnessStateResponse>
                (Request.Method.POST, url, jsonObject.toString(),
                        type, new Response.Listener<MyFitnessStateResponse>() {
                    @Override
                    public void onResponse(MyFitnessStateResponse response) {
                        dismissProcessDialog();
                        dismissShowDialog();
                        // A null response shows a toast and leaves every field and the view
                        // unchanged.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetcode();//返回码

                            mCommittedXxCode = response.getXxcode();  //校区的代码
                            mCommittedXxName = response.getXxname();  //校区名称
                            mCommittedCsCode = response.getCscode();   //场所代码
                            mCommittedCsName = response.getCsname();//场所名称

                            String rState = response.getRstate();  //审核状态
                            mCheckState = response.getIscheck();  //登记信息能否修改标识(0:不允许修改;1:可以修改)

                            if ("9000".equals(retCode)) {
                                if (rState == null || mCheckState == null) {  //未登记或者数据异常
                                    mIsRegistered = false;
                                } else {
                                    mIsRegistered = true;
                                }
                                if (mIsRegistered) {  //已报名
                                    setRegisterView(true, mCheckState, mCommittedXxName);
                                } else {  //未报名
                                    setRegisterView(false, null, null);
                                }
                            } else {
                                if ("9002".equals(retCode)) {  //未登记
                                    mIsRegistered = false;
                                    setRegisterView(false, null, null);
                                } else {
                                    setRegisterView(false, null, null);
                                }
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 体质测试登记供用户选择是否取消报名
     */
    private void setUnRegisterRequest() {
        String funcode = "21";
        String cardNo = UserSaveDataGlobal.getUserCitizenCardNo();
        String smid = UserSaveDataGlobal.getSmid();
        String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();
        RegisterStateOrUnregisterRequest fitnessStateRequest = new RegisterStateOrUnregisterRequest(funcode, cardNo, tradeNum, smid);

        String url = "https://mobapp.example/web_portal/QmjsServlet";
        unRegisterRequest(url, fitnessStateRequest);
        // Shown after the request is queued; the listener that dismisses it runs later, when the
        // response arrives.
        showProcessDialog(getString(R.string.wait));
    }

    private void unRegisterRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<FitnessUnregisterResponse>() {
        }.getType();
        CustomJsonRequest<FitnessUnregisterResponse> request = new CustomJsonRequest<FitnessUnregisterResponse>
                (Request.Method.POST, url, jsonObject.toString(),
                        type, new Response.Listener<FitnessUnregisterResponse>() {
                    @Override
                    public void onResponse(FitnessUnregisterResponse response) {
                        // On 9000 the card is rechecked and, if it passes, the state is reloaded.
                        // The early return leaves the progress dialog open, so the state listener
                        // closes it. If the recheck fails or another code arrives, the dialog is
                        // closed at the end. The server's retmsg is shown when non-empty,
                        // otherwise a generic connection error.
                        dismissShowDialog();
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetcode();
                            String retMsg = response.getRetmsg();
                            if ("9000".equals(retCode)) {//成功
                                if (checkCardStateAndType()) {
                                    setFitnessStateRequest(UserSaveDataGlobal.getUserCitizenCardNo());
                                    return;
                                }
                            } else {
                                if (retMsg != null && !"".equals(retMsg)) {
                                    showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
                                } else {
                                    showDlgObj.showAlertDialog(getString(R.string.connection_error), getString(R.string.ok));
                                }
                            }

                            // Reached after a non-9000 code, or after a 9000 whose card recheck
                            // failed.
                            dismissProcessDialog();
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Passes both the current selection and the committed values, plus mIsRegistered and
     * mCheckState, so the next screen can tell a new registration from a modification; any of
     * these may be null.
     */
    protected void gotoRegister() {
        // 进入报名界面
        Intent intent = new Intent(getActivity(), FitnessRegisterActivity.class);
        intent.putExtra("csCode", mCsCode);
        intent.putExtra("csName", mCsName);
        intent.putExtra("xxCode", mXxCode);
        intent.putExtra("xxName", mXxName);

        intent.putExtra("committedCsCode", mCommittedCsCode);
        intent.putExtra("committedCsName", mCommittedCsName);
        intent.putExtra("committedXxCode", mCommittedXxCode);
        intent.putExtra("committedXxName", mCommittedXxName);
        intent.putExtra("isRegistered", mIsRegistered);
        intent.putExtra("checkState", mCheckState);
        startActivity(intent);
    }

    /**
     * Empty hook called after each state response for subclasses to update their UI; isCheck and
     * committedXxName are null whenever the card is treated as unregistered.
     */
    protected void setRegisterView(boolean isRegistered, String isCheck, String committedXxName) {}

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
