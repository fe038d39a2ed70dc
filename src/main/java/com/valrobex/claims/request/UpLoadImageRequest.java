/*
 * Builds an image upload request with fixed function code 1004, the photo data, a type and a photo
 * name, each put under its own key.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 功能：上传图片的请求参数bean
 */
public class UpLoadImageRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String PHOTO = "photo";
    private static String TYPE = "type";
    private static String PHOTONAME = "photoName";

    /**
     * Values for the type argument; the constructor does not check type against them.
     */
    public static final String TYPE_APPLY = "1";
    public static final String TYPE_REPLACE = "2";

    public UpLoadImageRequest(String photo, String type, String photoName) {
        try {
            put(FUNCODE, "1004");
            put(PHOTO, photo);
            put(TYPE, type);
            put(PHOTONAME, photoName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
