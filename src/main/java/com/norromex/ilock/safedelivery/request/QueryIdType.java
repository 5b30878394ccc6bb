/*
 * Wraps the courier id used when querying question types.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 查询问题种类
 */
public class QueryIdType {
    
    public String courierId;

    public QueryIdType(String courierId) {
        this.courierId = courierId;
    }
}
