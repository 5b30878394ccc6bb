/*
 * Carries the QR-code check parameters; the one-argument constructor sets only sn and leaves phone
 * and seedVal null.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 二维码校验传递参数
 */
public class LockRequest {

    public String sn;
    public String phone;
    public String seedVal;

    public LockRequest(String sn) {
        this.sn = sn;
    }

    public LockRequest(String sn, String phone, String seedVal) {
        this.sn = sn;
        this.phone = phone;
        this.seedVal = seedVal;
    }
}
