/*
 * Contract for a bind or unbind call keyed by order, sn, courier and phone.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface BIndOrUNbindView {
    void requestDataInfo(String orderId, String sn, String courierId, String phone);
}
