/*
 * Holds the sn, phone, courier number, courier id and order id that SgPresenter turns into JSON
 * and AES-256 encrypts before posting.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 生鲜订单
 */
public class SgRequest {

    public String sn;
    public String phone;
    public String courierNum;
    public String courierId;
    public String orderId;

    public SgRequest(String sn, String phone, String courierNum, String courierId, String orderId) {
        this.sn = sn;
        this.phone = phone;
        this.courierNum = courierNum;
        this.courierId = courierId;
        this.orderId = orderId;
    }
}
