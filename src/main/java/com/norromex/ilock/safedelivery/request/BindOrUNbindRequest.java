/*
 * Carries the order id, device sn, courier id and phone; the same shape serves both the
 * scan-to-bind call and the unbind call.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 扫码绑定，解除绑定请求实体
 */
public class BindOrUNbindRequest {
    public String orderid;
    public String sn;
    public String courierId;
    public String phone;

    public BindOrUNbindRequest(String orderid, String sn, String courierId, String phone) {
        this.orderid = orderid;
        this.sn = sn;
        this.courierId = courierId;
        this.phone = phone;
    }
}
