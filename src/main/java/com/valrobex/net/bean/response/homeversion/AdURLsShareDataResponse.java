/*
 * Carries one home-page ad's detail URL and sharing fields as strings, and is Serializable so it
 * can travel in a Bundle. Only the share URL, title and content have setters. A caller can rewrite
 * those before passing the object on, while the picture URL, share flag and share image stay as
 * received.
 */
package com.valrobex.net.bean.response.homeversion;

import java.io.Serializable;

/**
 * 首页广告的详情地址和分享内容（isShare 为 "1" 时可分享），随 Bundle 传给网页
 */
public class AdURLsShareDataResponse implements Serializable {
    private String pic_url;
    private String isShare;
    private String shareUrl;
    private String shareTitle;
    private String shareImage;
    private String shareContent;

    public String getPic_url() {
        return pic_url;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
