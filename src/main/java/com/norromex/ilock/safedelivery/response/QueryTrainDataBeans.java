/*
 * Holds a response whose datas is a plain list of strings under the usual status, code and message
 * header.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class QueryTrainDataBeans {

    public String status;
    public String code;
    public String message;
    public List<String> datas;

}
