package com.jc.hjc_android.model;

/**
 * Body of healthCard/registry. code "10000" means success.
 */
public class HealthAddCardResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
