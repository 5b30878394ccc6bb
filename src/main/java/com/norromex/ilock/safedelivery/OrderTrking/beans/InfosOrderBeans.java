/*
 * Public-field holder for a response of code, message and status strings plus one data object
 * whose figures all arrive as strings.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

public class InfosOrderBeans {

    public DatasBean datas;
    public String code;
    public String message;
    public String status;

    public static class DatasBean {

        public String earnMoney;
        public String orderCount;
        public String id;
        public String workTime;
        public String runDistinct;
        public String nowDay;
        public String courierId;
    }
}
