/*
 * Models a paged banner response: datas holds int paging counters and a list of rows, each with a
 * name, image address, link URL, two date strings and an int id.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class BannerBeans {

    public String status;

    public DatasBean datas;
    public String code;
    public String message;

    public static class DatasBean {
        public int currentPage;
        public int currentResult;
        public int showCount;
        public int totalPage;
        public int totalResult;

        public List<RowsBean> rows;

        public static class RowsBean {
            public String name;
            public String img_address;
            public String link_url;
            public String effective_date;
            public String create_date;
            public int id;
        }
    }
}
