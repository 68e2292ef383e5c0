/*
 * Response of remoteDoorOpen. statusCode is text, so success is a string comparison with "200",
 * not a number check.
 */
package com.jc.hjc_android.ui.smart_community.bean;

/**
 * remoteDoorOpen 的响应体。statusCode "200" 表示已开门。
 */
public class OpenDoorBean {
    private String statusCode;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
