/*
 * Volley JSON request that encrypts its body and decrypts its response whenever a session key is
 * stored. The constructor encrypts the body through GetSessionKey and keeps the raw arguments in
 * public fields. getHeaders adds device, sequence and MD5 signature headers once a key exists.
 * parseNetworkResponse unwraps the encrypted envelope, reacts to session return codes, and maps
 * the JSON either to a whole type or to one named field. Each stage reads the key from
 * UserSaveDataGlobal at call time, so a key set or cleared between stages changes how the later
 * stages behave.
 */
package com.valrobex.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valrobex.application.SmkApplication;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.JsonUtil;
import com.valrobex.utils.OsDepend;
import com.valrobex.utils.encryption.AESSecurity;
import com.valrobex.utils.encryption.MD5;
import com.valrobex.utils.encryption.SecurityRequest;
import com.valrobex.utils.string.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义请求
 */
public class CustomJsonRequest<T> extends JsonRequest<T> {

    public static final String TAG = CustomJsonRequest.class.getSimpleName();

    /**
     * Holds the body exactly as passed to the constructor, before any encryption. The other fields
     * ending in Before likewise hold the raw constructor arguments, so any code holding the
     * request can read what it was built from.
     */
    public String requestBodyBefore;
    private Context context = null;
    // 编码后的requestBody数据，与requestBodyBefore相比在有sessionKey时进行一次加密
    public String requestBody;
    public int methodBefore;
    public String urlBefore;
    public String keyBefore;
    public Class<T> clazzBefore;
    public Type typeBefore;
    public Response.Listener<T> listenerBefore;
    public Response.ErrorListener errorListenerBefore;
    public Object tagBefore;

    /**
     * One Gson instance per request, used both for the envelope and for the keyed-field path.
     */
    private Gson gson;
    private Class<T> clazz;

    private Type type;

    private String mKey;


    /**
     * make GET request for json
     *
     * @param url
     * @param cls
     * @param type
     * @param listener
     * @param errorListener
     * @param tag
     */
    public CustomJsonRequest(String url, Class<T> cls, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // GET with no body and no key, so the response is mapped as a whole into type.
        this(url, null, cls, type, listener, errorListener, tag);
    }

    public CustomJsonRequest(String url, String key, Class<T> cls, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // GET with no body. A non-null key makes the parser read only that top-level field, into
        // cls.
        this(Method.GET, url, null, key, cls, type, listener, errorListener, tag);
    }

    public CustomJsonRequest(int method, String url, String data, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // Both key and cls are null here, so the parser always takes the type path.
        this(method, url, data, null, null, type, listener, errorListener, tag);
    }

    /**
     * CommendRequestQueue calls this before queuing. parseNetworkResponse passes this context to
     * TapOut, so the context stays null for requests queued any other way.
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    public CustomJsonRequest(int method, String url, String data, String key, Class<T> cls, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // The session key is checked here and again below, and encryption runs in each place. The
        // body Volley sends and the requestBody field therefore come from two separate calls.
        super(method, url, (StringUtil.isBlank(UserSaveDataGlobal.getSessionKey())) ? data : GetSessionKey.getRequestBodyAfterEncryption(data), listener, errorListener);

        requestBodyBefore = data;
        if (!StringUtil.isBlank(UserSaveDataGlobal.getSessionKey())) {
            data = GetSessionKey.getRequestBodyAfterEncryption(data);
        }

        methodBefore = method;
        urlBefore = url;
        requestBody = data;
        keyBefore = key;
        clazzBefore = cls;
        typeBefore = type;
        listenerBefore = listener;
        errorListenerBefore = errorListener;
        tagBefore = tag;

        clazz = cls;

        mKey = key;
        this.type = type;

        gson = new Gson();

        // Sets a 60-second timeout, zero retries and a backoff multiplier of zero, so a timed-out
        // request fails at once instead of being resent.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 0);
        setRetryPolicy(retryPolicy);
        if (tag != null) {
            setTag(tag);
        }

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The base headers are always sent. The session-bound headers below are added only when a
        // key is stored, so requests made before the first key fetch carry no signature.
        Map<String, String> headers = new HashMap<>();
        headers.put("dataType", "json");
        headers.put("x-form-id", "FAKEFORM");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Content-Type", "text/plain; charset=UTF-8");

        Context ctx = SmkApplication.getContext();

        if (StringUtil.isNotBlank(UserSaveDataGlobal.getSessionKey())) {

            // The smId and userName headers are added only when logged in. The signature string
            // below always includes smId, and its userName part comes from the stored mobile, not
            // the user name.
            if (UserSaveDataGlobal.getLoginState()) {
                headers.put("smId", UserSaveDataGlobal.getSmid());
                headers.put("userName", UserSaveDataGlobal.getUsername());
            }
            headers.put("channel", "app");
            headers.put("version", OsDepend.getApkVersion(ctx));
            TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null. Null is replaced by an empty string so that the header
            // and the signature input use the same value.
            String szImei = TelephonyMgr.getDeviceId();
            szImei = (szImei != null) ? szImei : "";
            headers.put("deviceId", szImei);
            // The seq value is the current millisecond time followed by a random integer string,
            // so it differs from request to request.
            String seq = System.currentTimeMillis() + StringUtil.getRandomIntStr();
            headers.put("seq", seq);
            // Fields are joined in a fixed order and end with a constant suffix, so the receiver
            // must build the same string to check the signature. Example: with seq "1000123" and
            // no IMEI, the string begins "seq=1000123&channel=app&deviceId=&userName=".
            String signatureString = "seq=" + seq + "&channel=app&deviceId=" + szImei + "&userName=" + UserSaveDataGlobal.getMobile() + "&smId=" + UserSaveDataGlobal.getSmid() + "||" + "hzsmk";
            try {
                // Hashes the bytes of the platform default charset, then upper-cases the result.
                // If hashing throws, the request still goes out, just without a signature header.
                String signature = MD5.getMD5(signatureString.getBytes()).toUpperCase();
                headers.put("signature", signature);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This header is always empty for JSON requests, because the body travels as the request
        // body. CustomXmlRequest, by contrast, copies its body into this header.
        headers.put("data", "");
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        T t = null;
        String jsonString;
        try {
            // Response bytes are always decoded as UTF-8, whatever charset the response headers
            // declare.
            jsonString = new String(response.data, "utf-8");

            Log.i(TAG, "<parseNetworkResponse> -en- json = " + jsonString);

            // Without a stored key, the text is treated as plain JSON and goes straight to
            // mapping.
            if (StringUtil.isNotBlank(UserSaveDataGlobal.getSessionKey())) {

                SecurityRequest securityRequest = gson.fromJson(jsonString, SecurityRequest.class);
                // 返回码检查出错时只打印异常，继续按原始数据解析
                try {
                    // A blank retCode means no decryption, so the raw envelope text is mapped as
                    // it is. Only envelopes that carry a retCode are inspected and decrypted.
                    if (StringUtil.isNotBlank(securityRequest.getRetCode())) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String retCode = jsonObject.getString("retCode");
                        // For "9210" or "9211", the stored key is cleared and this request fails
                        // with a ParseError. Because the key is now blank, the next
                        // CommendRequestQueue.add starts a new key fetch.
                        if ((retCode != null && retCode.equals("9210")) || (retCode != null && retCode.equals("9211"))) {
                            UserSaveDataGlobal.setSessionKey("");
                            return Response.error(new ParseError());
                        }
                        // For "9205", TapOut is called with this request's context. The
                        // undecrypted envelope text is still mapped and delivered afterwards.
                        if (retCode != null && retCode.equals("9205")) {
                            TapOut tapOut = new TapOut();
                            tapOut.tapeOut(context, "001001", 1000);
                        } else if (StringUtil.isNotBlank(securityRequest.getBody())) {
                            try {
                                // The body is decrypted with the session key as read at this
                                // moment. A decryption error fails the request with a ParseError
                                // that carries the cause.
                                jsonString = AESSecurity.decrypt(securityRequest.getBody(), UserSaveDataGlobal.getSessionKey());
                                Log.i(TAG, "<parseNetworkResponse> -de- json = " + jsonString);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return Response.error(new ParseError(e));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With a null key, the whole text is mapped into type through JsonUtil. Otherwise only
            // the top-level field named by mKey is mapped into clazz. If that field is absent,
            // Gson receives null and returns null.
            if (mKey == null) {
                t = JsonUtil.json2Any(jsonString, type);
            } else {
                JsonObject object = gson.fromJson(jsonString, JsonObject.class);
                t = gson.fromJson(object.get(mKey), clazz);
            }

            // The cache entry is built from the response headers, so Volley's caching follows the
            // server's cache-control headers.
            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "<parseNetworkResponse> -- UnsupportedEncodingException");
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "<parseNetworkResponse> -- JsonSyntaxException");
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
