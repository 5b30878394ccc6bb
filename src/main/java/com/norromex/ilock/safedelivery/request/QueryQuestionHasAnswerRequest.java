/*
 * Wraps the type used to fetch questions that have answers.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 获取疑问解答数据
 */
public class QueryQuestionHasAnswerRequest {
    public String type;

    public QueryQuestionHasAnswerRequest(String type) {
        this.type = type;
    }
}
