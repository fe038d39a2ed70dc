/*
 * JSON body for the session-key call: the constructor puts the given appKey and deviceId under
 * fixed keys, and a JSONException is only printed.
 */
package com.valrobex.net.bean.request;

import org.json.JSONException;

/**
 * @ClassName: 获取会话key的请求
 */
public class GetSessionKeyRequest extends BaseRequest {

    private static String FUNCODE="funCode";
    private static String APPKEY="appKey";
    private static String DEVICEID="deviceId";


    public GetSessionKeyRequest(String appKey,String deviceId){
        super();
        try {
            // The funCode is fixed here, while the other request beans take it as a constructor
            // argument.
            this.put(FUNCODE, "6325");
            this.put(APPKEY,appKey);
            this.put(DEVICEID,deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
