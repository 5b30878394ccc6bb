/*
 * Holds the status, code and message header plus an address string and a DatasBean that has no
 * fields.
 */
package com.norromex.ilock.safedelivery.response;

public class TrainSuccessBeans {

    public String status;
    public String code;
    public String message;
    public String address;
    public DatasBean datas;

    public static class DatasBean {

    }
}
