/*
 * Holds a response header with an empty DatasBean, and gives a readable toString of all four
 * fields.
 */
package com.norromex.ilock.safedelivery.response;

public class TextBeans {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    @Override
    public String toString() {
        // datas is printed through its own toString, which DatasBean does not override, so it
        // shows the default class-name-and-hash form, or null.
        return "TextBeans{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", datas=" + datas +
                '}';
    }

    public static class DatasBean {
    }
}
