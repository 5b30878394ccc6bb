/*
 * Holds a response whose DatasBean carries times, ids, an address, a date, a long add_time and the
 * integers tool and result. Both classes implement Serializable, so the whole object can go
 * through Java serialization.
 */
package com.norromex.ilock.safedelivery.response;

import java.io.Serializable;

public class TranOkBeans implements Serializable {

    public String status;
    public String code;
    public String message;
    public DatasBean datas;

    /**
     * DatasBean must stay Serializable, because default serialization of TranOkBeans also writes
     * the datas field and would throw NotSerializableException otherwise.
     */
    public static class DatasBean implements Serializable {

        public int tool;
        public String train_time_end;
        public String train_time_start;
        public String id;
        public long add_time;
        public int result;
        public String train_address;
        public String courier_id;
        public String train_id;
        public String train_date;
    }
}
