/*
 * Models a history-order response: a list of orders, each with sender and receiver details, codes,
 * distances, price, dates, lock and order states, mostly as strings.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class HistoryOrderBeans {

    public String status;
    public String message;
    public String code;

    public List<DatasBean> datas;
    /**
     * DatasBean and IdBean are non-static inner classes, so each instance holds a reference to an
     * enclosing instance and cannot be created with a plain new from outside without one.
     */
    public class DatasBean {

        /**
         * Identifies the record by four int parts rather than one string.
         */
        public IdBean id;
        public String delivery_distance;
        public String receipt_address;
        public String send_address;
        public String reqtime;
        public String status;
        public String lockstate;
        public String platformtype;
        public String orderid;
        public String sender_name;
        public String sender_phnumber;
        public String receipt_name;
        public String receipt_phnumber;
        public String price;
        /**
         * appraise is a double, while price and the distances stay strings.
         */
        public double appraise;
        public String send_code;
        public String rece_code;
        public String transportcapty_id;
        public String transportcapty_name;
        public String transportcapty_phnumber;
        public String finish_time;
        public String over_date;
        public String total_distance;
        public String distance;
        public String create_date;
        public String rece_state;
        public String send_state;

        public class IdBean {
            public int timestamp;
            public int machineIdentifier;
            public int processIdentifier;
            public int counter;

        }
    }
}
