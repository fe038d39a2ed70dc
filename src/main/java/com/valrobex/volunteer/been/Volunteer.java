/*
 * Read-only volunteer profile: id, names, description, service hours, ranking and avatar. Hours
 * and ranking are strings like the other fields, so they must be parsed before any arithmetic or
 * ordering.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

/**
 * 志愿者信息（funcode 1001 的 data）；hours_system 为系统服务时长（小时）
 */
public class Volunteer implements Serializable {
    private String zyzid;
    private String real_name;
    private String nickname;
    private String description;
    private String hours_system;
    private String ranking;
    private String avatar;

    public String getZyzid() {
        return zyzid;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getHours_system() {
        return hours_system;
    }

    public String getRanking() {
        return ranking;
    }

    public String getAvatar() {
        return avatar;
    }
}
