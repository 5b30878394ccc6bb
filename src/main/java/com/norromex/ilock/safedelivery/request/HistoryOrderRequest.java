/*
 * Wraps the courier number used to look up that courier's past orders.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 获取历史订单（courierNum）
 */
public class HistoryOrderRequest {
    public String courierNum;

    public HistoryOrderRequest(String courierNum) {
        this.courierNum = courierNum;
    }
}
