/*
 * Contract for a phone lock request carrying six order and courier fields.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface PhoneLockView {

    void requestDataInfo(String sn, String phone, String courierNum, String courierId, String code, String orderId);
}
