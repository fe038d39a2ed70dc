/*
 * Builds the paged public benefit list request with the function code fixed at 1004 and the
 * volunteer id read from UserSaveDataGlobal, while search text, area, category, order, paging and
 * coordinates come from the caller. Every value, including page numbers and coordinates, is put as
 * a string.
 */
package com.valrobex.volunteer.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PublicBenefitListRequest extends BaseRequest {
    private static String FUNCODE = "funcode";                      // 功能码
    private static String ZYZID = "zyzid";                          // 志愿者Id
    private static String SEARCH_TITLE = "search_title";            // 搜索Title
    private static String CITY = "city";                            // 城市
    private static String COUNTY = "county";                        // 区
    private static String CATEGORY = "category";                    // 分类ID
    private static String ORDERTYPE = "ordertype";                  // 排序
    private static String PAGE = "page";                            // 页数
    private static String PAGESIZE = "pagesize";                    // 每页数量
    private static String EARTH_LNG = "earth_lng";                  // 经度
    private static String EARTH_LAT = "earth_lat";                  // 纬度

    /**
     * Parameters arrive as strings in the order title, city, county, category, order type, page,
     * page size, longitude, latitude; swapping two of them still compiles, so callers must keep
     * this order.
     */
    public PublicBenefitListRequest(String search_title, String city, String county, String category, String order_type,
                                    String page, String page_size, String earth_lng, String earth_lat) {
        // A JSONException from any put is printed and swallowed, so the keys after the failing one
        // are left out.
        try {
            // 功能码
            put(FUNCODE, "1004");

            // 志愿者Id
            put(ZYZID, UserSaveDataGlobal.getVolunteerId());

            // 搜索Title
            put(SEARCH_TITLE, search_title);

            // 城市
            put(CITY, city);

            // 区
            put(COUNTY, county);

            // 分类ID
            put(CATEGORY, category);

            // 排序
            put(ORDERTYPE, order_type);

            // 页数
            put(PAGE, page);

            // 每页数量
            put(PAGESIZE, page_size);

            // 经度
            put(EARTH_LNG, earth_lng);

            // 纬度
            put(EARTH_LAT, earth_lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
