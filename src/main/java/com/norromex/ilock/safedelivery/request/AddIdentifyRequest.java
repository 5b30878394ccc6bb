/*
 * Holds a courier's registration details as public string fields. These cover personal identity
 * data, work area and city, courier type, images of identity and health documents, the two
 * invitation ids and vehicle details. The full constructor fills fifteen of these fields. The six
 * vehicle fields (carNum, driverNum, carImg, runFront, runBack and driverFront) stay null unless
 * they are assigned directly. The class implements Serializable, so it can be written with Java
 * serialization.
 */
package com.norromex.ilock.safedelivery.request;

import java.io.Serializable;

/**
 * 基础数据
 */
public class AddIdentifyRequest implements Serializable {
    public String courierId;
    public String phone;
    public String name;
    public String identity;
    public String hometown;
    public String education;
    public String moneyArea;
    public String city;
    public String courierType;
    public String identityFront;
    public String identityBack;
    public String identityHand;
    public String health;
    public String inviteNum;    //邀请id（被邀请的id）
    public String carNum;       //车牌号
    public String driverNum;    //车架号
    public String carImg;       //车辆照片
    public String runFront;      //运输证正面
    public String runBack;       //运输证反面
    public String driverFront;  //车牌正面
    public String courierNum;   //邀请码（要邀请的id）

    /**
     * Leaves every field null so that callers can set only the fields they need, including the
     * vehicle fields.
     */
    public AddIdentifyRequest() {
    }

    public AddIdentifyRequest(String courierId, String phone, String name, String identity, String hometown,
                              String education, String moneyArea, String city, String courierType, String identityFront, String identityBack,
                              String identityHand, String health, String inviteNum,String courierNum) {
        this.courierId = courierId;
        this.phone = phone;
        this.name = name;
        this.identity = identity;
        this.hometown = hometown;
        this.education = education;
        this.moneyArea = moneyArea;
        this.city = city;
        this.courierType = courierType;
        this.identityFront = identityFront;
        this.identityBack = identityBack;
        this.identityHand = identityHand;
        this.health = health;
        this.inviteNum = inviteNum;
        this.courierNum = courierNum;
    }

    @Override
    public String toString() {
        // toString prints courierNum under the label "Invitation" and leaves out all six vehicle
        // fields, so logs built from it show no vehicle data.
        return "AddIdentifyRequest{" +
                "courierId='" + courierId + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", identity='" + identity + '\'' +
                ", inviteNum='" + inviteNum + '\'' +
                ", Invitation='" + courierNum + '\'' +
                ", hometown='" + hometown + '\'' +
                ", education='" + education + '\'' +
                ", moneyArea='" + moneyArea + '\'' +
                ", city='" + city + '\'' +
                ", courierType='" + courierType + '\'' +
                ", identityFront='" + identityFront + '\'' +
                ", identityBack='" + identityBack + '\'' +
                ", identityHand='" + identityHand + '\'' +
                ", health='" + health + '\'' +
                '}';
    }
}
