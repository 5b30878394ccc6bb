/*
 * Public-field holder for a response of code, message and status strings plus a list of area rows,
 * each with numeric ids, level, sort and open fields and two names.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

import java.util.List;

public class AllCityBeans {

    public String code;
    public String message;
    public String status;
    public List<DatasBean> datas;

    public static class DatasBean {

        public int id;
        public int parentid;
        public String name;
        public String areaname;
        public int level;
        public int sort;
        public int is_open;
    }
}
