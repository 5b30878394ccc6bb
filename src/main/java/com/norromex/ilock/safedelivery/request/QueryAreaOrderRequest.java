/*
 * Carries the home-page order list query: courier id and type, device imei, location, order type,
 * rule, page and rows, tool, area name, city code and app version code.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 首页订单列表获取参数
 */
public class QueryAreaOrderRequest {
    public String courierId;
    public String imei;
    public String courierType;
    public String location;
    public String orderType;
    public String rule;
    public String page;
    public String rows;
    public String tool;
    public String areaName;
    public String versionCode;
    public String city_code;

    /**
     * The argument order differs from the field order. city_code comes before versionCode here,
     * and because both are strings, swapping them at a call site still compiles.
     */
    public QueryAreaOrderRequest(String courierId, String imei, String courierType, String location, String orderType,
                                 String rule, String page, String rows, String tool, String areaName, String city_code, String versionCode) {
        this.courierId = courierId;
        this.imei = imei;
        this.location = location;
        this.orderType = orderType;
        this.rule = rule;
        this.page = page;
        this.rows = rows;
        this.tool = tool;
        this.areaName = areaName;
        this.versionCode = versionCode;
        this.courierType = courierType;
        this.city_code = city_code;
    }
}
