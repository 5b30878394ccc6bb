/*
 * Plain holder for a status code and description, a message, a platform type, a request time and a
 * phone number string.
 */
package com.norromex.ilock.safedelivery.response;

public class SgDataBeans {

    public String statusCode;
    public String platformtype;
    public String statusDesc;
    public String msg;
    public String reqtime;
    public String phnumber;
}
