/*
 * Reuses the history query body and changes only funCode, so it sends the same userId.
 */
package com.valrobex.socialinsurance.request;

/**
 * 清空医保转移历史（姓名和身份证号）请求，funCode "2007"; same keys as the history query.
 */
public class ClearNameIdCardHistoryRequest extends HealthIsTransferListRequest{
    public ClearNameIdCardHistoryRequest(){
        super("2007");
    }
}
