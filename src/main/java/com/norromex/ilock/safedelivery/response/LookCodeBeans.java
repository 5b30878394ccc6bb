/*
 * Response envelope whose datas holds a single romlokstate string.
 */
package com.norromex.ilock.safedelivery.response;

public class LookCodeBeans {

    public String status;
    public String message;

    public DatasBean datas;
    public String code;

    public static class DatasBean {

        public String romlokstate;

    }
}
