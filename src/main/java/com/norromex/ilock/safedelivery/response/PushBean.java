/*
 * Six string fields with no constructor, all null until assigned.
 */
package com.norromex.ilock.safedelivery.response;

public class PushBean {

    public String courierId;
    public String orderid;
    public String sn_code;
    public String title;
    public String alert;
    public String remarkBatteryet;
}
