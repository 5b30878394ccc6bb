/*
 * Holds a response with the status, code and message header and a single datas string.
 */
package com.norromex.ilock.safedelivery.response;

public class SimpleCodeBean {

    public String status;
    public String code;
    public String message;
    public String datas;
}
