/*
 * Login response envelope; datas holds the courier's ids, number, phone, name, type, sn and role
 * as strings, with credit as an int.
 */
package com.norromex.ilock.safedelivery.response;

public class LoginBean {

    public String code;
    public String status;
    public String message;
    public DatasBean datas;

    /**
     * Non-static inner class, so each instance needs an enclosing LoginBean.
     */
    public class DatasBean {

        public String courierId;

        public String code;
        public String courier_num;
        public String phone;
        public String name;
        public int credit;
        public String id;
        public String courier_type;
        public String appraise;
        public String sn;
        public String templateCode;
        public String role;

    }
}
