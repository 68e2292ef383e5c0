package com.jc.hjc_android.model;

/**
 * Body of ewallet/getBalance and ewallet/saveEWallet. Also posted on the bus after a coupon is
 * redeemed.
 */
public class WalletModel {
    private String messageStatus;
    private String message;
    private String data;

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
