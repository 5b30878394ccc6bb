/*
 * A feedback question entry that also carries code, status and message; the constructor sets only
 * question_type and question, so isFlag starts false.
 */
package com.norromex.ilock.safedelivery.response;

public class FeedBackTitleBeans {

    public String id;
    public String question_type;
    public String question;
    public String code;
    public String status;
    public String message;

    public FeedBackTitleBeans(String question_type, String question) {
        this.question_type = question_type;
        this.question = question;
    }

    public boolean isFlag;
}
