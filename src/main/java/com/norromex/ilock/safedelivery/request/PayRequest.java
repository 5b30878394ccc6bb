/*
 * Pairs an id with a courier number to fetch income records.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 获取入账记录请求参数
 */
public class PayRequest {
    public String id;
    public  String courierNumber;

    public PayRequest(String id, String courierNumber) {
        this.id = id;
        this.courierNumber = courierNumber;
    }
}
