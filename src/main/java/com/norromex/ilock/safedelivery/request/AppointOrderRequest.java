/*
 * Carries the parameters for assigning an order to a specific courier: that courier's id, name,
 * number and phone, plus the order id and device sn.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 接未来已派订单传递参数(指定快递员)
 */
public class AppointOrderRequest {
    public String courierId;
    public String courierName;
    public String courierNum;
    public String courierPhone;
    public String orderid;
    public String sn;

    public AppointOrderRequest(String courierId, String courierName, String courierNum, String courierPhone, String orderid, String sn) {
        this.courierId = courierId;
        this.courierName = courierName;
        this.courierNum = courierNum;
        this.courierPhone = courierPhone;
        this.orderid = orderid;
        this.sn = sn;
    }
}
