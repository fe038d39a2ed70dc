/*
 * Extends VolunteerResponse, so getData returns the list of benefit items, and adds the total
 * count plus the order-type and category option lists.
 */
package com.valrobex.volunteer.response;

import com.valrobex.volunteer.been.PublicBenefitListItem;
import com.valrobex.volunteer.been.PublicBenefitListType;

import java.io.Serializable;
import java.util.List;

public class PublicBenefitListResponse extends VolunteerResponse<List<PublicBenefitListItem>> implements Serializable {
    /**
     * Unlike the parent's fields, each field added here has a setter as well as a getter, so it
     * can be filled or replaced after construction.
     */
    private String totoalcount;                                 // 总条数
    private List<PublicBenefitListType> ordertype;              // 排序方式
    private List<PublicBenefitListType> category;               // 分类

    public List<PublicBenefitListType> getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(List<PublicBenefitListType> ordertype) {
        this.ordertype = ordertype;
    }

    public String getTotoalcount() {
        return totoalcount;
    }

    public void setTotoalcount(String totoalcount) {
        this.totoalcount = totoalcount;
    }

    public List<PublicBenefitListType> getCategory() {
        return category;
    }

    public void setCategory(List<PublicBenefitListType> category) {
        this.category = category;
    }
}
