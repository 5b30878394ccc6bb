/*
 * Holds a response envelope whose data carries one imageBase string.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

public class WxPayBeans {

  public String code;
  public String message;
  public DatasBean datas;
  public String status;

  public static class DatasBean {

    public String imageBase;
  }
}
