/*
 * Checked exception carrying a numeric code and a text; the text is also passed to super, so
 * getMessage and getMsg return the same string.
 */
package com.jc.hjc_android.common.net.exception;

/**
 * 请求失败：业务状态码（或 HTTP 状态码，-1 表示无码）和提示文字。
 */
public class ApiException extends Exception {
    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
