/*
 * Serializable holder for the upgrade reply: retCode and retMsg report the outcome and psnId
 * carries the user number, all as strings set and read only through their own setter and getter.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

/**
 * 用户升级为三级用户（及主账户检测）返回数据，psnId为升级后的用户网络号
 */
public class UserLevelToLv3Response implements Serializable {
    private String retCode;
    private String retMsg;
    private String psnId;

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

    public String getPsnId() {
        return psnId;
    }

    public void setPsnId(String psnId) {
        this.psnId = psnId;
    }
}
