/*
 * Wraps the courier id whose insurance purchase records are fetched.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 获取保险记录
 */
public class QueryBuyRecordRequest {
    public String courierId;

    public QueryBuyRecordRequest(String courierId) {
        this.courierId = courierId;
    }
}
