/*
 * Holds the insurance purchase fields, all as strings; ShoppingPresenter sends it through
 * DataManager.postShopping without the AES wrapping that SgPresenter uses.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 快递员购买保险
 */
public class ShoppingRequest {
    public String phone;
    public String money;
    public String payType;
    public String buyTime;
    public String courierId;

    public ShoppingRequest(String phone, String money, String payType, String buyTime, String courierId) {
        this.phone = phone;
        this.money = money;
        this.payType = payType;
        this.buyTime = buyTime;
        this.courierId = courierId;
    }
}
