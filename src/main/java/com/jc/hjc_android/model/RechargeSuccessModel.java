/*
 * Carries a single notRefresh flag, which is false until setNotRefresh changes it.
 */
package com.jc.hjc_android.model;

public class RechargeSuccessModel {
    private boolean notRefresh;

    public boolean isNotRefresh() {
        return notRefresh;
    }

    public void setNotRefresh(boolean notRefresh) {
        this.notRefresh = notRefresh;
    }
}
