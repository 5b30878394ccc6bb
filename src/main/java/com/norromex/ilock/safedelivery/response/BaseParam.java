/*
 * Wraps one BackEquipmentWifiRequest in a param field, stored as given by the constructor.
 */
package com.norromex.ilock.safedelivery.response;

import com.norromex.ilock.safedelivery.request.BackEquipmentWifiRequest;

public class BaseParam {

    public BackEquipmentWifiRequest param;

    public BaseParam(BackEquipmentWifiRequest param) {
        this.param = param;
    }
}
