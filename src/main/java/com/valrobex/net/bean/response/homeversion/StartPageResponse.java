/*
 * Common reply plus the list of start-page entries; the getter returns the held list, not a copy.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.response.CommonResponse;

import java.util.List;

/**
 * 启动页广告（6318）
 */
public class StartPageResponse extends CommonResponse {
    private List<StartPageBean> datas;

    public List<StartPageBean> getDatas() {
        return datas;
    }
}
