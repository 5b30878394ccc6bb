/*
 * Reports a finished order entirely as strings: origin and destination, order and courier ids,
 * work time, money earned, distance and planned delivery time, all set in the constructor. No
 * value is parsed or checked here, so numbers reach the server in whatever format the caller
 * supplies.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 订单完成数据（同源订单至此为完成状态,异源订单后台寻源或指派）
 */
public class FinishOrderRequest {
    public String origin;
    public String destination;
    public String orderId;
    public String courierId;
    public String workTime;
    public String earnMoney;
    public String distance;
    public String deliveryPlantime;

    public FinishOrderRequest(String origin, String destination, String orderId, String courierId, String workTime,
                              String earnMoney, String distance, String deliveryPlantime) {
        this.origin = origin;
        this.destination = destination;
        this.orderId = orderId;
        this.courierId = courierId;
        this.workTime = workTime;
        this.earnMoney = earnMoney;
        this.distance = distance;
        this.deliveryPlantime = deliveryPlantime;
    }
}
