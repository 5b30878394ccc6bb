/*
 * Pairs a courier number with a version code string, both set by the constructor.
 */
package com.norromex.ilock.safedelivery.response;

public class HistoryBaseDatas {

    public String courierNum;
    public String versionCode;

    public HistoryBaseDatas(String courierNum, String versionCode) {
        this.courierNum = courierNum;
        this.versionCode =versionCode;
    }
}
