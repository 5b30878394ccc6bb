/*
 * Response envelope whose datas object declares no fields of its own.
 */
package com.norromex.ilock.safedelivery.response;

public class AddIdentifyBeans {

    public String status;
    public String message;

    public String code;

    public DatasBean datas;

    public class DatasBean {
    }
}
