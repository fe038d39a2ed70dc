/*
 * Plain holder for one ad entry: a title, an image URL and a detail URL, all strings with getters
 * only.
 */
package com.valrobex.net.bean.response.homeversion;

/**
 * 一条启动页广告：图片地址和点开后的详情地址
 */
public class StartPageBean {
    private String title;
    private String imageUrl;
    private String pic_url;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPic_url() {
        return pic_url;
    }
}
