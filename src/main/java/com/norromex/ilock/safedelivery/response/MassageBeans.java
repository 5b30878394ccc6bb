/*
 * Models a response with a total count and a list of rows, each with alarm handling text, a warn
 * start time, an int read_state, an id and an isFlag that starts false.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class MassageBeans {

    public String status;
    public String message;

    public DatasBean datas;
    public String code;

    public static class DatasBean {

        public int totalResult;

        public List<RowsBean> rows;

        public static class RowsBean {

            public String alarm_handing;


            public String warn_start_time;


            public int read_state;

            public String id;


            public boolean isFlag;
        }
    }
}
