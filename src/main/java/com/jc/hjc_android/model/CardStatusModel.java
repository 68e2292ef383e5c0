/*
 * Wraps one int cardStatus, which reads 0 until setCardStatus is called because int fields default
 * to zero.
 */
package com.jc.hjc_android.model;

public class CardStatusModel {
    private int cardStatus;

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }
}
