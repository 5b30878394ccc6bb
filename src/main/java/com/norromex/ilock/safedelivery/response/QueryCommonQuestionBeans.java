/*
 * Holds a paged response: DatasBean carries the page counters and the rows of one page, each row a
 * question with its answer, a model_type and an orderby value.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class QueryCommonQuestionBeans  {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    public static class DatasBean {
        /**
         * Paging values are kept exactly as received; nothing here checks that currentPage stays
         * within totalPage.
         */
        public int currentPage;
        public int currentResult;
        public int totalPage;
        public int showCount;
        public int totalResult;
        public List<RowsBean> rows;

        public static class RowsBean {
            public int id;
            public int model_type;
            public String question;
            public String answer;
            public int orderby;
        }
    }
}
