/*
 * Holds a courier id and a money amount, kept as a string, for a withdrawal.
 */
package com.norromex.ilock.safedelivery.request;

public class WithDrawRequest {

    public String courierId;
    public String money;


    public WithDrawRequest(String courierId, String money) {
        this.courierId = courierId;
        this.money = money;
    }
}
