/*
 * A device row with a title, a stateNames string and an isFlag, all three set by the constructor.
 */
package com.norromex.ilock.safedelivery.response;

public class DeviceBeans {

    public String title;

    public String stateNames;

    public boolean isFlag;

    public DeviceBeans(String title, String stateNames, boolean isFlag) {
        this.title = title;
        this.stateNames = stateNames;
        this.isFlag = isFlag;
    }
}
