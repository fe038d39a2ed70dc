/*
 * Three generic name fields hold one history entry; which field holds what is fixed only by the
 * class doc, so any code that fills or reads it must keep that order.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * One transfer history entry: name1 the name, name2 the relation code (1 子女, 2 配偶, else
 * 父母), name3 the ID number.
 */
public class NameAndIdCardBean implements Serializable
{
    private String name1;//():"姓名"
    /**
     * Kept as the code string; this bean never maps it to a label.
     */
    private String name2;//():"与本人关系代码"
    private String name3;//():"身份证号码"
    
    public String getName1()
    {
        return name1;
    }
    public void setName1(String name1)
    {
        this.name1 = name1;
    }
    public String getName2()
    {
        return name2;
    }
    public void setName2(String name2)
    {
        this.name2 = name2;
    }
    public String getName3()
    {
        return name3;
    }
    public void setName3(String name3)
    {
        this.name3 = name3;
    }
}
