/*
 * Wraps a list of per-month fee rows under the property row; the list is stored as given and stays
 * null until set.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;
import java.util.List;

public class FeeInfogrId implements Serializable
{
    private List<FeeInfogrIdBean> row;

    public List<FeeInfogrIdBean> getRow()
    {
        return row;
    }

    public void setRow(List<FeeInfogrIdBean> row)
    {
        this.row = row;
    }
    
        
}
