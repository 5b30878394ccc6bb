/*
 * Carries one question record for a courier: the question id, a picture value and a comment, all
 * set once by the constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class AddQuestionRecordRequest {
    public String courierId;
    public String questionId;
    public String picture;
    public String comment;

    public AddQuestionRecordRequest(String courierId, String questionId, String picture, String comment) {
        this.courierId = courierId;
        this.questionId = questionId;
        this.picture = picture;
        this.comment = comment;
    }
    
}
