/*
 * A named item whose isFlag starts false, since the constructor sets only name.
 */
package com.norromex.ilock.safedelivery.response;

public class CarBeans {
    public String name;
    public boolean isFlag;

    public CarBeans(String name) {
        this.name = name;
    }
}
