/*
 * Plain holder for six strings: times, seId, validityDate and three values ending in Res. Each is
 * read and written only through its own getter and setter, with no checks or conversion.
 */
package com.jc.hjc_android.model;

public class ApduModel {
    /**
     * Stored as a String rather than a number, so any formatting or parsing is up to the caller.
     * Every field stays null until its setter is called.
     */
    private String times;
    private String seId;
    private String validityDate;
    private String cardNumRes;
    private String moneyRes;
    private String pairingCodeRes;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getCardNumRes() {
        return cardNumRes;
    }

    public void setCardNumRes(String cardNumRes) {
        this.cardNumRes = cardNumRes;
    }

    public String getMoneyRes() {
        return moneyRes;
    }

    public void setMoneyRes(String moneyRes) {
        this.moneyRes = moneyRes;
    }

    public String getPairingCodeRes() {
        return pairingCodeRes;
    }

    public void setPairingCodeRes(String pairingCodeRes) {
        this.pairingCodeRes = pairingCodeRes;
    }
}
