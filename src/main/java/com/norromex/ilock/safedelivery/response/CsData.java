/*
 * A minimal result with an int code and a msg string, unlike the string codes in the other
 * envelopes.
 */
package com.norromex.ilock.safedelivery.response;

public class CsData {
    public int code;
    public String msg;
}
