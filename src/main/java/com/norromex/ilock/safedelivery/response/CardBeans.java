/*
 * Response envelope with status, code and message; datas holds nine independent string fields,
 * none of which is required or checked here.
 */
package com.norromex.ilock.safedelivery.response;

public class CardBeans {

    public String status;
    public String code;
    public String message;

    public DatasBean datas;



    public static class DatasBean {
        public String carImg;
        public String runFront;
        public String runBack;
        public String driverFront;
        public String identityBack;

        public String picture;

        public String identityFront;
        public String health;
        public String identityHand;

    }
}
