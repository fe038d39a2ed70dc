package com.valrobex.publicbike.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 单车站点查询
 */

public class PublicBikeSitesRequest extends BaseRequest {

    //请求参数名
    private static String FUNCODE = "funCode";
    private static String NAME = "name";
    private static String PAGENO = "pageNo";
    private static String PAGESIZE = "pageSize";
    private static String LATITUDE = "latitude";
    private static String LONGITUDE = "longitude";
    private static String DISTANCE = "distance";

    /**
     * @param funcode  接口标志
     * @param name     站点名字
     * @param pageNo   起始页数
     * @param pageSize 起始页条数
     * @param latitude 纬度
     * @param longitude 经度
     * @param distance 距离
     */

    public PublicBikeSitesRequest(String funcode, String name, String pageNo, String pageSize, String latitude, String longitude, String distance) {
        try {
            put(FUNCODE, funcode);
            put(NAME, name);
            put(PAGENO, pageNo);
            put(PAGESIZE, pageSize);
            put(LATITUDE, latitude);
            put(LONGITUDE, longitude);
            put(DISTANCE, distance);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
