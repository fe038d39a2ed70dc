/*
 * One wallet transaction row. Its public fields are named exactly as the server sends them. Only
 * getMONEY changes its value, turning the stored amount from fen into yuan text through
 * StringUtil.
 */
package com.valrobex.net.bean.response.walletquery;

import com.valrobex.utils.string.StringUtil;

import java.io.Serializable;

/**
 * 钱包交易查询明细数据
 */
public class WalletDataTypeResponse implements Serializable {

    public String NUM; //交易顺序号
    public String TRADETIME;  //交易时间
    public String TRADETYPE; //交易类型码
    public String ROWNUM_; //当前行数，大于该值才继续返回
    public String MONEY;  //	交易金额

    public String getNUM() {
        return NUM;
    }

    public String getMONEY() {
        return StringUtil.changeF2Y(MONEY,false); //金额，分转元
    }

    public String getTRADETIME() {
        return TRADETIME;
    }

    public String getTRADETYPE() {
        return TRADETYPE;
    }

    public String getROWNUM_() {
        return ROWNUM_;
    }
}
