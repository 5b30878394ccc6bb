/*
 * Pairs a device's sn_code with its wifistate, wifisid and wifipasswd, all set once by the
 * constructor.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * wifi热点信息
 */
public class BackEquipmentWifiRequest {
    public String sn_code;
    public String wifistate;
    public String wifisid;
    public String wifipasswd;
    public BackEquipmentWifiRequest(String sn_code, String wifistate, String wifisid, String wifipasswd) {
        this.sn_code = sn_code;
        this.wifistate = wifistate;
        this.wifisid = wifisid;
        this.wifipasswd = wifipasswd;
    }
}
