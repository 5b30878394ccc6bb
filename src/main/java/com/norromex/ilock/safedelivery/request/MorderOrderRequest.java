/*
 * Carries phone, courier number, device sn and courier id for creating an order, each set once by
 * the constructor.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 公共昭序比创建订单时数据
 */
public class MorderOrderRequest {
    public String phone;
    public String courierNum;
    public String sn;
    public String courierId;

    public MorderOrderRequest(String phone, String courierNum, String sn, String courierId) {
        this.phone = phone;
        this.courierNum = courierNum;
        this.sn = sn;
        this.courierId = courierId;
    }
}
