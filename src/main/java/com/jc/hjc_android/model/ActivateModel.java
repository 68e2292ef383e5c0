/*
 * Holds one capdu string and a list of further ActivateModel objects, so an instance can carry a
 * single command or nest a sequence of them.
 */
package com.jc.hjc_android.model;

import java.util.List;

public class ActivateModel {
    private List<ActivateModel> capduList;
    private String capdu;

    public List<ActivateModel> getCapduList() {
        return capduList;
    }

    public void setCapduList(List<ActivateModel> capduList) {
        this.capduList = capduList;
    }

    public String getCapdu() {
        return capdu;
    }

    public void setCapdu(String capdu) {
        this.capdu = capdu;
    }
}
