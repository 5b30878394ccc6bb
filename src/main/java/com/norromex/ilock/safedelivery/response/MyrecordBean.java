/*
 * Response envelope with a list of records, each giving an int num, a double commission and the
 * courier_id and busciness_id strings.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class MyrecordBean {

    public String status;
    public String message;
    public String code;

    public List<DatasBean> datas;

    public static class DatasBean {
        public int num;
        public double commission;
        public String courier_id;
        public String busciness_id;
    }
}
