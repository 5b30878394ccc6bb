/*
 * Response envelope whose datas reports four string results: trainResult, bindResult,
 * idResultDriver and idResultRunner.
 */
package com.norromex.ilock.safedelivery.response;

public class IsStatusBeans {

    public String code;
    public String status;
    public String message;
    public DatasBean datas;

    public static class DatasBean {

        public String trainResult;
        public String bindResult;
        public String idResultDriver;
        public String idResultRunner;

    }
}
