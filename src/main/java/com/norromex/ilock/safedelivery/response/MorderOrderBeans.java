/*
 * Response envelope whose datas is one order: id, platform type, sender and receiver names, phones
 * and addresses, transport capacity id, name and phone, send and receive codes and request time,
 * all strings.
 */
package com.norromex.ilock.safedelivery.response;

public class MorderOrderBeans {

    public String status;

    public DatasBean datas;

    public String message;

    public String code;


    public static class DatasBean {
        public String orderid;
        public String platformtype;
        public String sender_name;
        public String sender_phnumber;
        public String receipt_name;
        public String receipt_phnumber;
        public String send_address;
        public String receipt_address;
        public String transportcapty_id;
        public String transportcapty_name;
        public String transportcapty_phnumber;
        public String send_code;
        public String rece_code;
        public String reqtime;

    }
}
