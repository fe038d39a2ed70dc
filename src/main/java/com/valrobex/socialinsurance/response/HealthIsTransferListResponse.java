/*
 * Plain reply bean shared by the history query and its clear call, with a string code and message
 * and a list of entries, all set and read through getters and setters.
 */
package com.valrobex.socialinsurance.response;

import com.valrobex.socialinsurance.bean.NameAndIdCardBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the transfer history query and of its clear: top-level retCode ("9000" ok), retMsg and
 * the history entries in data (null when the server sends none).
 */
public class HealthIsTransferListResponse implements Serializable {
    private String retCode;
    private String retMsg;
    private List<NameAndIdCardBean> data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * Returned as stored, with no copy and no empty-list default, so callers must check for null
     * before iterating.
     */
    public List<NameAndIdCardBean> getData() {
        return data;
    }

    public void setData(List<NameAndIdCardBean> data) {
        this.data = data;
    }
}
