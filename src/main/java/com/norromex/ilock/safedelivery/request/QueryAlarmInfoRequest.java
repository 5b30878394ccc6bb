/*
 * Requests one page of alarm records for a device. The constructor takes page and rows first,
 * before sn_code and platformtype.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 查询报警信息请求参数
 */
public class QueryAlarmInfoRequest {
    public String sn_code;
    public String platformtype;
    public String page;
    public String rows;

    public QueryAlarmInfoRequest(String page, String rows, String sn_code, String platformtype) {
        this.page = page;
        this.rows = rows;
        this.sn_code = sn_code;
        this.platformtype = platformtype;
    }
}
