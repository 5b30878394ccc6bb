/*
 * Holds a response whose datas object repeats the status, code and message fields and carries its
 * own datas string.
 */
package com.norromex.ilock.safedelivery.response;

public class QueryIdTypeBeans {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    public static class DatasBean {

        public String status;
        public String code;
        public String datas;
        public String message;
    }
}
