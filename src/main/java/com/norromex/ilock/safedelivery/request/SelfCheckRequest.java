/*
 * Sends a device's platform type and sn_code when the device starts up.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 设备启动请求参数
 */
public class SelfCheckRequest {
    public String platformtype;
    public String sn_code;
    public SelfCheckRequest(String platformtype, String sn_code) {
        this.platformtype = platformtype;
        this.sn_code = sn_code;
    }
}
