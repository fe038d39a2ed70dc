/*
 * JSON body for a card recharge: the constructor writes the caller's funCode, card number,
 * ggcardno and ggcardpwd under fixed lowercase keys. Because it extends JSONObject, its toString()
 * gives the request body text.
 */
package com.valrobex.net.bean.request.accountrecharge;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @ClassName: 一卡通充值接口
 */
public class RechargeableCardRechargeRequest extends BaseRequest {

    private static String FUNCODE="funCode";
    private static String CARDNO="cardno";
    private static String GGCARDNO="ggcardno";
    private static String GGCARDPWD="ggcardpwd";


    /**
     * With org.json, putting a null value removes that name, so a null argument leaves its key out
     * of the body.
     */
    public RechargeableCardRechargeRequest(String funCode,String cardNo,String ggCardNo,String ggCardPwd ){
        super();
        try {
            this.put(FUNCODE, funCode);
            this.put(CARDNO,cardNo);
            this.put(GGCARDNO,ggCardNo);
            this.put(GGCARDPWD,ggCardPwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
