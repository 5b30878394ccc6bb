/*
 * Holds a response listing DatasBean entries, each with an id, an address, start and end times as
 * strings, a date string, a numeric add_time and a count.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class QueryTrainTimeBeans {

    public String status;
    public String code;
    public String message;
    public List<DatasBean> datas;

    /**
     * A non-static inner class, so each instance is tied to an enclosing QueryTrainTimeBeans.
     */
    public class DatasBean {

        public String id;
        public String train_address;
        public String train_time_start;
        public String train_time_end;
        public String train_date;
        public long add_time;
        public int train_count;
    }
}
