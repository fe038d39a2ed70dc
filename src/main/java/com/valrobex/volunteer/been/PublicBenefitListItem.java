/*
 * Read-only record for one activity in the list: id, title, thumbnail, distance, county, signed-up
 * and wanted headcounts, and the recruiting window. Every field, counts included, is a string, so
 * callers must parse values before doing arithmetic or comparisons.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

/**
 * 公益活动列表项（funcode 1004）；招募起止时间为秒数字符串
 */
public class PublicBenefitListItem implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String distance;
    private String county;
    private String signup_people;
    private String recruit_people;
    /**
     * The value is in seconds, so multiply it by 1000 before using it as Java milliseconds.
     */
    private String recruit_start_time;
    private String recruit_finish_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDistance() {
        return distance;
    }

    public String getCounty() {
        return county;
    }

    public String getSignup_people() {
        return signup_people;
    }

    public String getRecruit_people() {
        return recruit_people;
    }

    public String getRecruit_start_time() {
        return recruit_start_time;
    }

    public String getRecruit_finish_time() {
        return recruit_finish_time;
    }
}
