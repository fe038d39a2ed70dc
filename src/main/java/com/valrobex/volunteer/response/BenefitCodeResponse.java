/*
 * Generic over the type of position, so one class can carry whatever shape the check-in points are
 * parsed into. It holds two time windows, start/finish and activity start/finish, all in seconds
 * as strings. The class has only getters, so its values come from deserialization.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

/**
 * 活动码对应的活动（funcode 1006 的 data）；时间均为秒数字符串，position 为签到点列表
 */
public class BenefitCodeResponse<T> implements Serializable {
    private String card_activityid;
    private String title;
    private String address;
    private String contact;
    private String contact_tel;
    private String start_time;
    private String finish_time;
    private String activity_start_time;
    private String activity_finish_time;
    /**
     * Java serialization of this object succeeds only if the actual value of T is itself
     * serializable at run time.
     */
    private T position;

    public String getCard_activityid() {
        return card_activityid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public String getActivity_finish_time() {
        return activity_finish_time;
    }

    public T getPosition() {
        return position;
    }
}
