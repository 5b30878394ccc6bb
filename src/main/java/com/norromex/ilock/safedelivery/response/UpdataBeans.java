/*
 * Holds a response whose DatasBean carries command, remark, address and current_version strings,
 * with no behaviour.
 */
package com.norromex.ilock.safedelivery.response;

public class UpdataBeans {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    public static class DatasBean {

        public String command;
        public String remark;
        public String address;
        public String current_version;
    }
}
