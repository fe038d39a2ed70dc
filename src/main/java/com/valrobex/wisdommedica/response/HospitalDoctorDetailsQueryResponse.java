/*
 * Details of one doctor: status code and text, count strings, and a single nested Doctor holding
 * identity, photo, position, skill, sex and three groups of place, time text and fee. The first
 * six Doctor fields start null, while the rest start as empty strings, so their getters return ""
 * rather than null when nothing overwrites them.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class HospitalDoctorDetailsQueryResponse implements Serializable{

    private String ret_code;

    private String ret_info;

    private Doctor doctor;

    private String total_count;

    private String page_coun;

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

    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * Doctor is a non-static inner class, so creating one needs an enclosing
     * HospitalDoctorDetailsQueryResponse instance.
     */
    public class Doctor implements Serializable{
        private String id;

        private String name;

        private String photo;

        private String position;

        private String especial_skill;

        private String sex;

        /**
         * place, time_str and register_fee form one group; the special_time_str, specital_place
         * and specital_register_fee fields and the expert_ fields form two more of the same shape.
         */
        private String place = "";

        private String time_str = "";

        private String register_fee = "";

        private String special_time_str = "";

        private String specital_place = "";

        private String specital_register_fee = "";

        private String expert_timeStr = "";

        private String expert_place = "";

        private String expert_register_fee = "";

        /**
         * Defaults to empty like the fields above; a null check is still needed if whatever fills
         * the object writes null into it.
         */
        private String doct_display = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPosition() {
            return position;
        }

        public String getEspecial_skill() {
            return especial_skill;
        }

        public String getSex() {
            return sex;
        }

        public String getPlace() {
            return place;
        }

        public String getTime_str() {
            return time_str;
        }

        public String getRegister_fee() {
            return register_fee;
        }

        public String getSpecial_time_str() {
            return special_time_str;
        }

        public String getSpecital_place() {
            return specital_place;
        }

        public String getSpecital_register_fee() {
            return specital_register_fee;
        }

        public String getExpert_timeStr() {
            return expert_timeStr;
        }

        public String getExpert_place() {
            return expert_place;
        }

        public String getExpert_register_fee() {
            return expert_register_fee;
        }

        public String getDoct_display() {
            return doct_display;
        }
    }
}
