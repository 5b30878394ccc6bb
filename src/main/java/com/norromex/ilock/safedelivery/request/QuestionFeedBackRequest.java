/*
 * Carries a courier's feedback: question_type, a picture value and a comment. The no-argument
 * constructor leaves all four fields null so they can be filled one at a time.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 反馈问题
 */
public class QuestionFeedBackRequest {
    public String courierId;
    public String question_type;
    public String picture;
    public String comment;
    public QuestionFeedBackRequest() {
    }

    public QuestionFeedBackRequest(String courierId, String question_type, String picture, String comment) {
        this.courierId = courierId;
        this.question_type = question_type;
        this.picture = picture;
        this.comment = comment;
    }
}
