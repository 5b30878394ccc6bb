/*
 * Response envelope whose datas carries randomCode plus capitalised Message, RequestId, BizId and
 * Code fields, which are separate from the outer lowercase code and message.
 */
package com.norromex.ilock.safedelivery.response;

public class CodeBean {

    public String code;
    public String status;
    public String message;
    public DatasBean datas;


    public static class DatasBean {

        public String randomCode;
        public String Message;
        public String RequestId;
        public String BizId;
        public String Code;

    }
}
