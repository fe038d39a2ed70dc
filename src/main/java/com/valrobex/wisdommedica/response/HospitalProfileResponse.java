/*
 * Hospital profile result: status code and text, count strings, and a list of nested Hospital
 * records with contact, descriptive, image and location data. getHospitals exposes the whole list,
 * while getHospital picks one entry by index.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;
import java.util.List;

public class HospitalProfileResponse implements Serializable{

    private String total_count;

    private String page_coun;

    private String ret_code;

    private String ret_info;

    private List<Hospital> hospital;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getPage_coun() {
        return page_coun;
    }

    public List<Hospital> getHospitals() {
        return hospital;
    }

    /**
     * Delegates to List.get, so i must lie in 0 to size minus 1; with two hospitals, index 2
     * throws IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    public Hospital getHospital(int i) {
        return hospital.get(i);
    }

    public class Hospital implements Serializable{
        private String description;

        /**
         * The id is a primitive int, so it reads 0 rather than null when unset, unlike the other
         * Hospital fields, which are all strings.
         */
        private int id;

        private String name;

        private String traffic;

        private String web_site;

        private String tel;

        private String specialty;

        private String logo;

        private String hospital_img;

        private String address;

        /**
         * Longitude and latitude are strings; callers must parse them, for example with
         * Double.parseDouble, before any numeric use.
         */
        private String longitude;

        private String latitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTraffic() {
            return traffic;
        }

        public String getWeb_site() {
            return web_site;
        }

        public String getTel() {
            return tel;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }

        public String getHospital_img() {
            return hospital_img;
        }

        public String getAddress() {
            return address;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
