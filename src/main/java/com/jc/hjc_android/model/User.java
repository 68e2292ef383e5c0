package com.jc.hjc_android.model;

/**
 * The logged-in user. userId, phone and head come from the server; the card fields are written
 * when the bracelet is read. Kept as JSON under the SP key "userInfo".
 */
public class User {
    private String userId;
    private String phone;
    private String head;
    private String cardNum;
    private String guardNum;
    /** balance in cents */
    private String money;
    private String seId;
    private String validityDate;
    /** DeviceBean.V_1 or DeviceBean.V_2 */
    private String version;
    private boolean YXK;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(String guardNum) {
        this.guardNum = guardNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYXK(boolean YXK) {
        this.YXK = YXK;
    }
}
