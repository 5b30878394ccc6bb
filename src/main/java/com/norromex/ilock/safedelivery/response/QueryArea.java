package com.norromex.ilock.safedelivery.response;

import java.util.List;

/**
 * Models an area tree two levels deep: datas lists areas, each with id, pid, name, parent name,
 * level and a list of children with the same fields.
 */
public class QueryArea {

    public String status;
    public String message;
    public String code;

    public List<DatasBean> datas;


    /**
     * Both nested classes are non-static, so each instance needs an enclosing instance.
     */
    public class DatasBean {
        public int id;
        public String pid;
        public String areaname;
        public String pname;
        public int level;

        public List<ChildrenBean> children;


        /**
         * Children use a String id where their parents use an int.
         */
        public class ChildrenBean {
            public String id;
            public String pid;
            public String areaname;
            public String pname;
            public int level;

        }
    }
}
