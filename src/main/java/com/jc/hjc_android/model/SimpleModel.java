/*
 * Status-only response holding messageStatus and message. isSuccess is true only when
 * messageStatus is "00".
 */
package com.jc.hjc_android.model;

public class SimpleModel {
    public String messageStatus;

    public String message;

    String RequestSuccess = "00";
    String RequestFAILED = "01";

    /**
     * Copies both status fields into a new raw BaseModel, whose data field is therefore null.
     */
    public BaseModel toSimpleResponse() {
        BaseModel baseModel = new BaseModel();
        baseModel.messageStatus = messageStatus;
        baseModel.message = message;
        return baseModel;
    }

    public boolean isSuccess() {
        return RequestSuccess.equals(messageStatus);
    }
}
