/*
 * Models a response whose datas is a list of groups, each with an id, a double price and its own
 * list of orders giving order id, both addresses, over date and delivery distance.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class HistoryThreeOrderBeans {

    public String code;
    public String status;
    public String message;

    public List<DatasBean> datas;

    public static class DatasBean {
        public String id;
        public double price;

        public List<ListBean> list;

        public static class ListBean {
            public String orderid;
            public String receipt_address;
            public String send_address;
            public String over_date;
            public String delivery_distance;

        }
    }
}
