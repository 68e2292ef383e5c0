package com.jc.hjc_android.model;

import java.io.Serializable;

/**
 * A recharge order (bill/getListBill.do, bill/getBillByCardId) or a card record built locally.
 * payMoney is in yuan, e.g. "12.34". payStatus "0" = wallet, "1" = times. transferStatus "1" =
 * already loaded onto the card.
 */
public class RechargeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String payMoney;
    private String payTime;
    private String payType;
    private String payStatus;
    private String businessStatus;
    private String subject;
    private String code;
    private String transferStatus;
    private int tftQcTryNum;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getSubject() {
        return subject;
    }

    public String getCode() {
        return code;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public int getTftQcTryNum() {
        return tftQcTryNum;
    }
}
