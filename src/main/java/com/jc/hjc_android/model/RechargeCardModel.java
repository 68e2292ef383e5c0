/*
 * Carries two boolean flags, both false until set. The flag isRecharge is written by setRecharge
 * and read by isRecharge().
 */
package com.jc.hjc_android.model;

public class RechargeCardModel {
    private boolean isRecharge;

    private boolean notRefresh;

    public boolean isNotRefresh() {
        return notRefresh;
    }

    public void setNotRefresh(boolean notRefresh) {
        this.notRefresh = notRefresh;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }
}
