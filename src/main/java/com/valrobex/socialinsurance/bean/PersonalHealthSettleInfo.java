/*
 * Holds one person's settlement breakdown as eighteen String properties: fund payments,
 * thresholds, caps, self-paid parts and descriptive text such as the diagnosis and the
 * institution. No field is computed from another, so the split between pooled payment, account
 * payment and self-paid parts is only as consistent as the values a caller sets. All values stay
 * as text and start as null, so callers must parse amounts and ratios before doing arithmetic.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class PersonalHealthSettleInfo implements Serializable
{
    private String aka130; //():"特病（大额门诊）
    private String bke082; //():"中草药费用
    private String bxje; //():"参保人个人账户支付
    private String bke057; //():"可计费结算费用
    private String bke069; //():"公务员统筹金额
    /**
     * The threshold and the cap below are independent Strings; nothing here checks that the
     * threshold is lower than the cap.
     */
    private String bke030; //():"起付标准
    private String qtjj; //():"其它基金可享受金额
    private String akb021; //():"退休人员统筹金额
    private String bke033; //():"顶级分割金额
    /**
     * A ratio rather than an amount, held as text; its format, fraction or percentage, is not
     * fixed here, so callers must match the source's format.
     */
    private String akc253; //():"特病起付标准比例
    private String bke034; //():"封顶线
    private String ake029; //():"诊断
    private String akc264; //():"免记费用
    private String bke061; //():"丙类药品自负部分
    private String bke058; //():"可计费结算笔数
    private String akb020; //():"基本统筹支付金额
    private String ake010; //():"医疗机构名称
    /**
     * Has no label of its own; its accessors work like the others and store and return the value
     * unchanged.
     */
    private String ake039; 
    
    
    /**
     * The accessors follow a different order from the field declarations, and each pair still
     * reads and writes only its own field.
     */
    public String getAke039()
    {
        return ake039;
    }
    public void setAke039(String ake039)
    {
        this.ake039 = ake039;
    }
    public String getBke082()
    {
        return bke082;
    }
    public void setBke082(String bke082)
    {
        this.bke082 = bke082;
    }
    public String getBke058()
    {
        return bke058;
    }
    public void setBke058(String bke058)
    {
        this.bke058 = bke058;
    }
    public String getBke057()
    {
        return bke057;
    }
    public void setBke057(String bke057)
    {
        this.bke057 = bke057;
    }
    public String getAkb020()
    {
        return akb020;
    }
    public void setAkb020(String akb020)
    {
        this.akb020 = akb020;
    }
    public String getBke069()
    {
        return bke069;
    }
    public void setBke069(String bke069)
    {
        this.bke069 = bke069;
    }
    public String getAkb021()
    {
        return akb021;
    }
    public void setAkb021(String akb021)
    {
        this.akb021 = akb021;
    }
    public String getBxje()
    {
        return bxje;
    }
    public void setBxje(String bxje)
    {
        this.bxje = bxje;
    }
    public String getAke010()
    {
        return ake010;
    }
    public void setAke010(String ake010)
    {
        this.ake010 = ake010;
    }
    public String getBke033()
    {
        return bke033;
    }
    public void setBke033(String bke033)
    {
        this.bke033 = bke033;
    }
    public String getBke034()
    {
        return bke034;
    }
    public void setBke034(String bke034)
    {
        this.bke034 = bke034;
    }
    public String getAka130()
    {
        return aka130;
    }
    public void setAka130(String aka130)
    {
        this.aka130 = aka130;
    }
    public String getQtjj()
    {
        return qtjj;
    }
    public void setQtjj(String qtjj)
    {
        this.qtjj = qtjj;
    }
    public String getBke030()
    {
        return bke030;
    }
    public void setBke030(String bke030)
    {
        this.bke030 = bke030;
    }
    public String getAkc253()
    {
        return akc253;
    }
    public void setAkc253(String akc253)
    {
        this.akc253 = akc253;
    }
    public String getAke029()
    {
        return ake029;
    }
    public void setAke029(String ake029)
    {
        this.ake029 = ake029;
    }
    public String getBke061()
    {
        return bke061;
    }
    public void setBke061(String bke061)
    {
        this.bke061 = bke061;
    }
    public String getAkc264()
    {
        return akc264;
    }
    public void setAkc264(String akc264)
    {
        this.akc264 = akc264;
    }

    
    
}
