package com.jc.hjc_android.model;

import java.util.List;

/**
 * data of tft/accountTransfer.do: the APDUs to send to the card for a load, and the server's
 * transaction keys that go back in accountTransferConfirm.do.
 */
public class AccountModel {
    private List<String> apdu;
    private String centerFlowNo;
    private String transDate;
    private String transTime;
    private String balance;

    public List<String> getApdu() {
        return apdu;
    }

    public String getCenterFlowNo() {
        return centerFlowNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getBalance() {
        return balance;
    }
}
