/*
 * Holds a response with a list of DatasBean entries, each with an id, question text and an isFlag
 * boolean.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class QueryQuestionBeans {

    public String status;
    public String code;
    public String message;
    public List<DatasBean> datas;

    /**
     * DatasBean is a non-static inner class, so each instance belongs to an enclosing
     * QueryQuestionBeans.
     */
    public class DatasBean {

        public boolean isFlag;
        public String id;
        public String question;
    }
}
