/*
 * Carries a courier id and courier number for a commission withdrawal, both set by the
 * constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class WithDrawCommissionRequest {

    public String courierId;
    public String courierNum;

    public WithDrawCommissionRequest(String courierId, String courierNum) {
        this.courierId = courierId;
        this.courierNum = courierNum;
    }
}
