/*
 * Read-only detail record: title, department name, contact name and phone, category, headcounts
 * and address, all strings filled by deserialization. signup_people and recruit_people are counts
 * stored as strings and must be parsed before they are compared.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

/**
 * 公益活动详情（funcode 1005 的 data）
 */
public class PublicBenefitDetailResponse implements Serializable {
    private String title;
    private String department_name;
    private String contact;
    private String contact_phone;
    private String category;
    private String signup_people;
    private String recruit_people;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getCategory() {
        return category;
    }

    public String getSignup_people() {
        return signup_people;
    }

    public String getRecruit_people() {
        return recruit_people;
    }

    public String getAddress() {
        return address;
    }
}
