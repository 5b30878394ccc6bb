/*
 * Holds a courier id together with the bank card number, bank name, bank-registered phone and
 * opening bank used to bind a card, all set by the constructor.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 绑定银行卡
 */
public class BindCardRequest {
    public String courierId;
    public String bankCard;
    public String bankName;
    public String bankPhone;
    public String openbank;

    public BindCardRequest(String courierId, String bankCard, String bankName, String bankPhone, String openbank) {
        this.courierId = courierId;
        this.bankCard = bankCard;
        this.bankName = bankName;
        this.bankPhone = bankPhone;
        this.openbank = openbank;
    }
}
