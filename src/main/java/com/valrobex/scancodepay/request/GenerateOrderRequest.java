/*
 * Builds the body for an order request by putting key and value pairs into the inherited
 * BaseRequest during construction. Each key is the string held in the field of the same name, the
 * function code is fixed, and psnId is read from stored user data.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GenerateOrderRequest extends BaseRequest {

    private String funCode="funCode";
    private String psnId="psnId";
    private String flag="flag";
    private String merchantid="merchantid";
    private String amount="amount";
    private String orderdesc="orderdesc";
    private String merStoreId="merStoreId";

    public GenerateOrderRequest(String _flag,String _merchantid,String _amount,String _orderdesc) {
        try {
            this.put(funCode, "1005");
            this.put(psnId, UserSaveDataGlobal.getNetid());
            this.put(flag,_flag);
            this.put(merchantid,_merchantid);
            this.put(amount,_amount);
            this.put(orderdesc,_orderdesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as the four-argument constructor plus the merStoreId key. A JSONException from put is
     * only printed, so the object still returns holding the keys put before the failure.
     */
    public GenerateOrderRequest(String _flag,String _merchantid,String _amount,String _orderdesc,String _merStoreId) {
        try {
            this.put(funCode, "1005");
            this.put(psnId, UserSaveDataGlobal.getNetid());
            this.put(flag,_flag);
            this.put(merchantid,_merchantid);
            this.put(amount,_amount);
            this.put(orderdesc,_orderdesc);
            this.put(merStoreId,_merStoreId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
