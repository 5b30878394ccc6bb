/*
 * Public-field holder for a response of code, message and status strings plus a single data object
 * of profile, bank, area and status fields. Most values arrive as strings; id, status,
 * work_status, credit, verify_result and buy_flag are ints and appraise is a double.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

public class TitleInfosBeans {

    public String code;
    public DatasBean datas;
    public String message;
    public String status;

    public static class DatasBean {

        public String runner;
        public String driver;
        public String commission;
        /**
         * This int status is separate from the envelope's string status field.
         */
        public int status;
        public String courier_type;
        public int id;
        public String name;
        public String city;
        public String phone;
        public String identity;
        public String education;
        public String register_time;
        public String modify_time;
        public String position;
        public String hometown;
        public int work_status;
        public String courier_num;
        public String bank_card;
        public String bank_phone;
        public String cash;
        public String money_area;
        public String sn;
        public int credit;
        public String money_area_city;
        public int verify_result;
        public int buy_flag;
        public String money_area_name;
        public String bank_name;
        public double appraise;
        public String setup_flag;
    }
}
