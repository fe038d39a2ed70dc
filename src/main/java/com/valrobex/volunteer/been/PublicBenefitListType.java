/*
 * Read-only name and value pair for one filter option, filled only by deserialization.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

/**
 * 公益活动筛选项（排序方式、分类）：名称与取值
 */
public class PublicBenefitListType implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
