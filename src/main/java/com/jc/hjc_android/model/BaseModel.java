/*
 * Generic response wrapper around a payload of type T. getCode and getMsg return messageStatus and
 * message.
 */
package com.jc.hjc_android.model;

public class BaseModel<T>{
    public T data;

    public T getData() {
        return data;
    }


    public String getCode() {
        return messageStatus;
    }

    public String getMsg() {
        return message;
    }

    public String messageStatus;

    public String message;

    String RequestSuccess = "00";
    String RequestFAILED = "01";

    public boolean isSuccess() {
        // Calling equals on the constant "00" makes a null messageStatus give false instead of
        // throwing.
        return RequestSuccess.equals(messageStatus);
    }
}
