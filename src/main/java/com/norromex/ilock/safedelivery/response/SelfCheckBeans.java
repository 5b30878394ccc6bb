/*
 * Holds a response whose DatasBean carries a set of state strings, a version string, a channel
 * string, a batteryt string and an integer eql.
 */
package com.norromex.ilock.safedelivery.response;

public class SelfCheckBeans {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    /**
     * A non-static inner class, so each instance is tied to an enclosing SelfCheckBeans.
     */
    public class DatasBean {

        public String batteryState;
        public String rssiState;
        public String romlokstate;
        public String gpsState;
        public String wifiState;
        public String boxVersion;
        public int eql;
        public String channel;
        public String batteryt;

    }
}
