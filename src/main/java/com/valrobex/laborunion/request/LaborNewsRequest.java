/*
 * Serializable news-query bean with function code "1006", holding the page number and page size as
 * strings; they are set once by the constructor, since there are no setters.
 */
package com.valrobex.laborunion.request;

import java.io.Serializable;

/**
 * 功能编码为1006 编码是String类型
 * 此类的作用：查询资讯
 *
 */
public class LaborNewsRequest implements Serializable
{
    private String FunCode = "1006";

    private String pageNo;

    private String pageSize;

    public LaborNewsRequest(String pgNo, String pgSize)
    {
        this.pageNo = pgNo;
        this.pageSize = pgSize;
    }

	public String getFunCode() {
		return FunCode;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

}
