/*
 * Status and message returned by several submit endpoints. messageStatus is text, so success means
 * equals("00").
 */
package com.jc.hjc_android.ui.smart_community.bean;

/**
 * authAdd / checkVerificationCode / visitorApproval 的响应体。messageStatus "00" 表示成功。
 */
public class ResultBean {
    private String messageStatus;
    private String message;

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getMessage() {
        return message;
    }
}
