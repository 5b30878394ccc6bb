/*
 * Wraps a single string param, set by the constructor.
 */
package com.norromex.ilock.safedelivery.response;

public class BaseDatas {

    public String param;

    public BaseDatas(String param) {
        this.param = param;
    }
}
