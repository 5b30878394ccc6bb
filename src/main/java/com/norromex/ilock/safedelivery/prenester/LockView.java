/*
 * Contract for sending a lock command with sn, phone and seed value.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface LockView {

    void requestDataInfo(String sn, String phone, String seedVal);
}
