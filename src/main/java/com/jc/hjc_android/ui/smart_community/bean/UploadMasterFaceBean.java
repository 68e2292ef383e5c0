/*
 * Response of the photo upload endpoints. statusCode is compared as the text "200", and picUrl
 * carries the stored image's address on success.
 */
package com.jc.hjc_android.ui.smart_community.bean;

/**
 * upload / uploadIdcard 的响应体。statusCode "200" 表示成功，picUrl 为图片地址。
 */
public class UploadMasterFaceBean {
    private String statusCode;
    private String message;
    private String picUrl;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
