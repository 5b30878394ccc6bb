/*
 * Holds a response with a status, code and message header and one DatasBean, which carries a url
 * and a list of DataListBean records. All members are plain public fields with no behaviour or
 * checks.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class QueryBuyRecordBeans {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    public static class DatasBean {

        public String url;
        public List<DataListBean> dataList;

        public static class DataListBean {
            public int id;
            public int order_state;
            public String img_url;
            public String courier_number;
            public String equipment_detail;
            /**
             * Stored as a double, so the amount is subject to binary floating-point rounding.
             */
            public double money;
            public String payment_number;
            public int pay_type;
            public String buy_time;
            public String add_time;
        }
    }
}
