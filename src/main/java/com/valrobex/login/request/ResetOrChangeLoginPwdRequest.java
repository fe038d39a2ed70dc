/*
 * Builds the JSON body shared by password reset and password change. The caller's action string is
 * sent as given. Every key, including both the old password and the verification code, is put on
 * every call, whatever the action.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ResetOrChangeLoginPwdRequest extends BaseRequest {

    private static String FUNCODE = "funCode";
    private static String USERID = "userId";
    private static String PASSWORDOLD = "passwordOld";
    private static String PASSWORDNEW = "passwordNew";
    private static String YZM = "yzm";
    private static String ACTION = "action";
    private static String PWDLEVEL = "pwdLevel";
    private static String USERSYSTEM = "userSystem";


    public ResetOrChangeLoginPwdRequest(String funcode, String username, String password_old, String password_new, String verrifyCode, String action, String pwdLevel, String userSystem) {

        try {
            put(FUNCODE, funcode);
            // The value sent under the userId key is the constructor's username argument.
            put(USERID, username);
            put(PASSWORDOLD, password_old);
            put(PASSWORDNEW, password_new);
            put(YZM, verrifyCode);
            put(ACTION, action);
            put(PWDLEVEL, pwdLevel);
            put(USERSYSTEM, userSystem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
