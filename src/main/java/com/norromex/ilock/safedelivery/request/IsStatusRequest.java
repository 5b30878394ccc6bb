/*
 * Wraps the courier id whose credit status is checked.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 验证快递员信用状态
 */
public class IsStatusRequest {
    public String courierId;

    public IsStatusRequest(String courierId) {
        this.courierId = courierId;
    }
}
