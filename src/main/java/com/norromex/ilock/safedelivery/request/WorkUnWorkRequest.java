/*
 * Holds the courier id, type and sn passed in, plus a courierType taken from
 * SharedPreferencesHelper.
 */
package com.norromex.ilock.safedelivery.request;

import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;

public class WorkUnWorkRequest {

    public String courierId;
    public String type;
    public String sn;
    public String courierType;

    public WorkUnWorkRequest(String courierId, String type, String sn) {
        this.courierId = courierId;
        this.type = type;
        this.sn = sn;
        // Read once at construction under the key courierType, so a later change to the stored
        // value does not reach this object.
        this.courierType = SharedPreferencesHelper.getString("courierType", "");
    }

}
