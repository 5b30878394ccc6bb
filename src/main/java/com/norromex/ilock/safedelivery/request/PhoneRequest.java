/*
 * One request shape is shared by track lookup, pickup-code retrieval and scan-to-open: it holds
 * the device sn, phone, courier number and id, a code and the order id.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 轨迹查询获取手机号后四位（取货码获取，获取取货码）扫码开箱
 */
public class PhoneRequest {
    public String sn;
    public String phone;
    public String courierNum;
    public String courierId;
    public String code;
    public String orderId;

    public PhoneRequest(String sn, String phone, String courierNum, String courierId, String code, String orderId) {
        this.sn = sn;
        this.phone = phone;
        this.courierNum = courierNum;
        this.courierId = courierId;
        this.code = code;
        this.orderId = orderId;
    }
}
