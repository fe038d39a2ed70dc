/*
 * Paged department listing: status code and text, count strings, and a list of nested Department
 * id and name pairs.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;
import java.util.List;

public class HospitalDepartmentQueryResponse implements Serializable{
    private String ret_code;

    private String ret_info;

    private List<Department> list;

    private String total_count;

    private String page_coun;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public List<Department> getList() {
        return list;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getPage_coun() {
        return page_coun;
    }


   /**
    * Department is a non-static inner class, so each instance is tied to an enclosing
    * HospitalDepartmentQueryResponse and needs one to be constructed.
    */
   public class Department implements Serializable{
       private String id;

       private String name;

       public String getId() {
           return id;
       }

       public String getName() {
           return name;
       }
   }
}
