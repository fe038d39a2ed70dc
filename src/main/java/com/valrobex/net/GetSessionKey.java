/*
 * Requests a session key from the server, stores it in UserSaveDataGlobal, and can resend a
 * request that was built before any key existed. Both getSessionKey overloads call the listener
 * straight away when a key is already stored. Otherwise they make sure a random number is stored,
 * RSA-encrypt it as the appKey, read the device id, and POST a GetSessionKeyRequest through the
 * shared Volley queue. On success the response handler saves the key and rebuilds the pending
 * CustomJsonRequest with a body encrypted by getRequestBodyAfterEncryption.
 * setOnSessionKeyGetListener must run before either overload, because the cached-key path and
 * errorListener call the listener without a null check.
 */
package com.valrobex.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.application.SmkApplication;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.GetSessionKeyRequest;
import com.valrobex.net.bean.response.GetSessionKeyResponse;
import com.valrobex.utils.VolleyUtil;
import com.valrobex.utils.encryption.AESSecurity;
import com.valrobex.utils.encryption.RSASecurity;
import com.valrobex.utils.encryption.SecurityRequest;
import com.valrobex.utils.encryption.getRandom;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取会话key
 * @ClassName: GetSessionKey
 */
public class GetSessionKey {
    /**
     * Called after a cached key, after any parsed response (with or without a stored key) and
     * after a network error, so it marks completion rather than success; whether a key arrived
     * shows only through UserSaveDataGlobal.getSessionKey().
     */
    private OnSessionKeyGetListener mOnSessionKeyGetListener;
    private Map<String, Request> requestMap;
    /**
     * A Volley failure is reported the same way as a finished request: the listener fires, no key
     * is stored, and nothing is retried here.
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mOnSessionKeyGetListener.onSessionKeyGet();
        }
    };
    /**
     * The queue comes from VolleyUtil and takes both the key request and any rebuilt request.
     */
    public RequestQueue requestQueue;

    public void setOnSessionKeyGetListener(OnSessionKeyGetListener onSessionKeyGetListener) {
        this.mOnSessionKeyGetListener = onSessionKeyGetListener;
    }

    /**
     * Passes the application context to VolleyUtil, whatever Context the caller supplies.
     */
    public GetSessionKey(Context context) {
        requestQueue = VolleyUtil.getInstance(context.getApplicationContext()).getRequestQueue();
    }

    /**
     * baseRequest is the request to resend once a key arrives, and the response handler casts it
     * to CustomJsonRequest; if a key is already stored, only the listener fires and baseRequest is
     * not resent here.
     */
    public void getSessionKey(Request baseRequest) {
        if (StringUtil.isNotBlank(UserSaveDataGlobal.getSessionKey())) {
            mOnSessionKeyGetListener.onSessionKeyGet();
        } else {
            // The random number is created once and stored, so later key requests reuse the same
            // value while it stays stored.
            if (StringUtil.isBlank(UserSaveDataGlobal.getRandomNum())) {
                UserSaveDataGlobal.setRandomNum(getRandom.getRandom());
            }
            // The stored random number is encrypted with the embedded RSA public key, so only the
            // holder of the matching private key can read it.
            String appKey = RSASecurity.encrypt(UserSaveDataGlobal.getRandomNum(),"MIGfMA0GCSoHRTk3ASXNCBQCM3GYLXADcQSGbXMO5+AjVZf3FCepRUpii5THlH9wg2R5SbAeIOI41VeCLkRaQGjwhRqo9wZARaLs0au/6jbnSkdnDCKCGq9sCL1H116WsP03GYT/arK6jHmQXEQOCGXqjmBLesa4BSFA1C5/XrGBqG3L2Z308eAya1GumBiPT2JC/CHYTXOoKsl5fbQDOWWY");
            Context context1 = SmkApplication.getContext();
            TelephonyManager TelephonyMgr = (TelephonyManager) SmkApplication.getContext().getSystemService(context1.TELEPHONY_SERVICE);
            // On Android, TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
            String szImei = TelephonyMgr.getDeviceId();
            GetSessionKeyRequest getSessionKeyRequest = new GetSessionKeyRequest(appKey, szImei);
            getSessionKeyRequest("https://app.citycard.example/web/AppServletConfigure", getSessionKeyRequest,baseRequest);
            Log.d("CustomJsonRequest", "GetSessionKey" + getSessionKeyRequest.toString());
        }
    }

    /**
     * Same flow as the overload above, but passes null as the request to resend, so the response
     * handler only stores the key.
     */
    public void getSessionKey() {
        if (StringUtil.isNotBlank(UserSaveDataGlobal.getSessionKey())) {
            mOnSessionKeyGetListener.onSessionKeyGet();
        }else{
            if (StringUtil.isBlank(UserSaveDataGlobal.getRandomNum())) {
                UserSaveDataGlobal.setRandomNum(getRandom.getRandom());
            }
            String appKey = RSASecurity.encrypt(UserSaveDataGlobal.getRandomNum(),"MIGfMA0GCSoHRTk3ASXNCBQCM3GYLXADcQSGbXMO5+AjVZf3FCepRUpii5THlH9wg2R5SbAeIOI41VeCLkRaQGjwhRqo9wZARaLs0au/6jbnSkdnDCKCGq9sCL1H116WsP03GYT/arK6jHmQXEQOCGXqjmBLesa4BSFA1C5/XrGBqG3L2Z308eAya1GumBiPT2JC/CHYTXOoKsl5fbQDOWWY");
            Context context1 = SmkApplication.getContext();
            TelephonyManager TelephonyMgr = (TelephonyManager) SmkApplication.getContext().getSystemService(context1.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            GetSessionKeyRequest getSessionKeyRequest = new GetSessionKeyRequest(appKey, szImei);
            getSessionKeyRequest("https://app.citycard.example/web/AppServletConfigure", getSessionKeyRequest,null);
            Log.d("CustomJsonRequest", "GetSessionKey" + getSessionKeyRequest.toString());
        }


    }

    /**
     * Sends the JSON text of jsonObject as a POST body; the TypeToken carries the full generic
     * type so CustomJsonRequest can parse the reply into GetSessionKeyResponse.
     */
    private void getSessionKeyRequest(final String url, final JSONObject jsonObject, final Request requestBase) {
        Type type = new TypeToken<GetSessionKeyResponse>() {
        }.getType();
        CustomJsonRequest<GetSessionKeyResponse> customJsonRequest = new CustomJsonRequest<GetSessionKeyResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<GetSessionKeyResponse>() {
            public void onResponse(GetSessionKeyResponse response) {
                try {
                    // A null parsed response still notifies the listener, with no key stored.
                    if (response == null) {
                        if (mOnSessionKeyGetListener != null) {
                            mOnSessionKeyGetListener.onSessionKeyGet();
                        }
                    } else {
                        String code = response.getRetCode();
                        // Only a return code of "9000" stores the service key and triggers a
                        // resend; any other code falls through to the listener unchanged.
                        if ("9000".equals(code)) {
                            UserSaveDataGlobal.setSessionKey(response.getServiceKey());
                            // The key must be saved first, because getRequestBodyAfterEncryption
                            // reads it to encrypt the original plain body; every other argument is
                            // copied from the fields the original request kept.
                            if(requestBase!=null){
                                //重新组装
                                CustomJsonRequest repeatRequest = new CustomJsonRequest<>(
                                        ((CustomJsonRequest) requestBase).methodBefore,
                                        ((CustomJsonRequest) requestBase).urlBefore,
                                        GetSessionKey.getRequestBodyAfterEncryption(((CustomJsonRequest) requestBase).requestBodyBefore),
                                        ((CustomJsonRequest) requestBase).keyBefore,
                                        ((CustomJsonRequest) requestBase).clazzBefore,
                                        ((CustomJsonRequest) requestBase).typeBefore,
                                        ((CustomJsonRequest) requestBase).listenerBefore,
                                        ((CustomJsonRequest) requestBase).errorListenerBefore,
                                        ((CustomJsonRequest) requestBase).tagBefore);
                                // The rebuilt request is queued before the listener is notified.
                                requestQueue.add(repeatRequest);
                            }
                        }
                        if (mOnSessionKeyGetListener != null) {
                            mOnSessionKeyGetListener.onSessionKeyGet();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, errorListener, SmkApplication.getContext());
        requestQueue.add(customJsonRequest);
    }

    public interface OnSessionKeyGetListener {
        void onSessionKeyGet();
    }


    /**
     * With no stored key, the body is returned unchanged; with a key, it is AES-encrypted under
     * that key, set into a SecurityRequest, and the Gson JSON of that wrapper is returned. If
     * encryption throws, the wrapper is still built from the initial empty aesBody.
     */
    public static String getRequestBodyAfterEncryption(String requestBodyBefore ){
        if (StringUtil.isNotBlank(UserSaveDataGlobal.getSessionKey())) {
            String aesBody = "";
            try {
                aesBody = AESSecurity.encrypt(requestBodyBefore, UserSaveDataGlobal.getSessionKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SecurityRequest body = new SecurityRequest();
            body.setBody(aesBody);
            Gson gson = new Gson();
            requestBodyBefore = gson.toJson(body);
        }

        return  requestBodyBefore;
    }
    public interface OnResponseListener {
        void onResponse();
    }
}
