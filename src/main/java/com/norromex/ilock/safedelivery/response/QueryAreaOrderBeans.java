/*
 * Models an area-order response as a Serializable tree: a list of orders, each with sender and
 * receiver details, addresses with detail and ll variants, timing, appointment, distance, courier
 * and sn fields, plus a nested price object.
 */
package com.norromex.ilock.safedelivery.response;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM computes one from the class shape, so adding or
 * removing fields makes forms serialized before the change unreadable.
 */
public class QueryAreaOrderBeans implements Serializable {

    public String status;
    public String message;
    public String code;

    public List<DatasBean> datas;

    public static class DatasBean implements Serializable {
        public String send_address;
        public String reqtime;
        public String rece_code;
        public String send_code;
        public String orderid;
        public String send_address_detail;
        public String receipt_address_detail;
        public String order_type;
        public String isAppointOrder;
        public String sender_name;
        public String sender_phnumber;
        public String receipt_name;
        public String receipt_phnumber;
        public String receipt_address;
        public String deliver_order_time;
        public String is_appointment_order;
        public String send_address_ll;
        public String receipt_address_ll;
        public String remark;
        public String status;
        public String take_order_time;
        public String is_deliver_order;


        /**
         * An object holding about_price, not a plain string like the other fields.
         */
        public BuscinessPriceBean busciness_price;
        public String receiving_distance;
        public String delivery_distance;
        /**
         * The only int field here; the rest are strings or the price object.
         */
        public int transporttype;
        public String cargo_phone;
        public String courier_id;
        public String extension_num;
        public String article_type;
        public String appointment_date;
        public String sn;
        public String workTime;
        public String same_city;
        public String order_phnumber;


        /**
         * Must stay Serializable too, or serializing a DatasBean that holds one throws
         * NotSerializableException.
         */
        public static class BuscinessPriceBean implements Serializable {
            public String about_price;
        }
    }
}
