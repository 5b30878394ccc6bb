/*
 * Holds status, code, message and datas as four plain strings, with no behaviour.
 */
package com.norromex.ilock.safedelivery.response;

public class SuccessBeans {
    public String status;
    public String code;

    public String message;
    public String datas;
}
