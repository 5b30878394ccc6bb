/*
 * Holds three string values for a request, each stored unchanged by the constructor and read
 * through public fields.
 */
package com.norromex.ilock.safedelivery.request;

public class SimplecodeRequest {

    public String reqPlatform;
    public String reqTime;
    public String platform;

    public SimplecodeRequest(String reqPlatform, String reqTime, String platform) {
        this.reqPlatform = reqPlatform;
        this.reqTime = reqTime;
        this.platform = platform;

    }
}
