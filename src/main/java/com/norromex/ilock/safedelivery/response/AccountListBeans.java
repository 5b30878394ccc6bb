/*
 * Models a response with status, code and message plus a list of withdrawal records, each holding
 * two ids, a withdrawTime string and a double money amount.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class AccountListBeans {

    public String status;
    public String code;
    public String message;

    public List<DatasBean> datas;


    public static class DatasBean {

        public String id;
        public String courierId;
        public String withdrawTime;
        public double money;

    }
}
