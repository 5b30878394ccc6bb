/*
 * Supplies, keyed by courier id, the vehicle details that AddIdentifyRequest's full constructor
 * leaves unset: plate and frame numbers, the two transport permit photos, the plate photo and a
 * vehicle photo.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 完善基础数据
 */
public class CompleteDriverRequest {
    public String courierId;
    public String carNum;       //车牌号
    public String driverNum;    //车架号
    public String runFront;      //运输证正面
    public String runBack;       //运输证反面
    public String driverFront;  //车牌正面
    public String carImg;       //车辆照片

    /**
     * Leaves every field null so the fields can be filled one at a time.
     */
    public CompleteDriverRequest() {
    }

    public CompleteDriverRequest(String courierId, String carNum, String driverNum, String runFront, String runBack, String driverFront, String carImg) {
        this.courierId = courierId;
        this.carNum = carNum;
        this.driverNum = driverNum;
        this.runFront = runFront;
        this.runBack = runBack;
        this.driverFront = driverFront;
        this.carImg = carImg;
    }
}
