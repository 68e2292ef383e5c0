package com.jc.hjc_android.model;

/**
 * Body of mobile/login.do. The phone, password and code fields are the request side.
 */
public class LoginModel extends BaseModel<User> {
    private String phone;
    private String password;
    private String code;

    public String getMessageStatus() {
        return messageStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
