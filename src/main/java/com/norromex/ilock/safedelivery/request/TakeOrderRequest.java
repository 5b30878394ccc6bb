/*
 * Carries the courier, lock and order details sent when an order is taken, as fourteen public
 * string fields filled by one constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class TakeOrderRequest {

    /**
     * courierId : 快递员id
     * courierName : 快递员名字
     * courierNum : 快递员编码
     * courierPhone : 快递员手机号
     * courierType : 快递员类型
     * sn : 锁编号
     * receivingDistance : 接单距离
     * receivingPlantime : 接单预计用时
     * deliveryPlantime : 送单预计用时
     * totalDistance : 总距离
     * tool : 接单工具
     */

    public String courierId;
    public String courierName;
    public String courierNum;
    public String courierPhone;
    public String courierType;
    /**
     * orderId, union_type and orderType are not in the field list above, but the constructor sets
     * them like the rest.
     */
    public String orderId;
    public String sn;
    public String receivingDistance;
    public String receivingPlantime;//接单预计用时
    public String deliveryPlantime;//送单预计用时
    public String totalDistance;//总距离
    public String tool;//接单工具

    public String union_type;//联运方式

    public String orderType;

    /**
     * All arguments are positional Strings, so the caller's order must match this list exactly:
     * swapping two, such as receivingDistance and totalDistance, still compiles but stores each
     * value in the other's field. Nothing is checked or converted, so distances and planned times
     * arrive as text and may be null.
     */
    public TakeOrderRequest(String courierId, String courierName, String courierNum, String courierPhone, String courierType, String orderId, String sn, String receivingDistance, String receivingPlantime, String deliveryPlantime, String totalDistance, String tool, String union_type, String orderType) {
        this.courierId = courierId;
        this.courierName = courierName;
        this.courierNum = courierNum;
        this.courierPhone = courierPhone;
        this.courierType = courierType;
        this.orderId = orderId;
        this.sn = sn;
        this.receivingDistance = receivingDistance;
        this.receivingPlantime = receivingPlantime;
        this.deliveryPlantime = deliveryPlantime;
        this.totalDistance = totalDistance;
        this.tool = tool;
        this.union_type = union_type;
        this.orderType = orderType;
    }
}
