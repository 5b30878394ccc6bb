/*
 * Pairs a courier id with the id of the order to switch to a delivery order.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 转换派送单
 */
public class RedirectOrderRequest {
    public String courierId;
    public String orderId;
    public RedirectOrderRequest(String courierId, String orderId) {
        this.courierId = courierId;
        this.orderId = orderId;
    }
}
