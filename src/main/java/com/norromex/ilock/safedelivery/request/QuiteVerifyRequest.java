/*
 * Holds sn, phone and order id; QuiteVerifyPresenter turns it into JSON and encrypts it before
 * sending.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 取件掉校验code传递参数
 */
public class QuiteVerifyRequest {
    public String sn;
    public String phone;
    public String orderid;

    public QuiteVerifyRequest(String sn, String phone, String orderid) {
        this.sn = sn;
        this.phone = phone;
        this.orderid = orderid;
    }
}
