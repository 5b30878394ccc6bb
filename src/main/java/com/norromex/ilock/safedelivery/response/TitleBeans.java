/*
 * Pairs a title string with an isFlag boolean, with no behaviour.
 */
package com.norromex.ilock.safedelivery.response;

public class TitleBeans {

    public String title;
    public boolean isFlag;
}
