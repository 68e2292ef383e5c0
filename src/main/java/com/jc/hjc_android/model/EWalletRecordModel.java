/*
 * Gson target for the whole response body rather than a BaseModel envelope, so the status is this
 * object's own messageStatus field and the single record is the nested Record.
 */
package com.jc.hjc_android.model;

/**
 * Whole body of ewallet/getRecord: one wallet record in data.
 */
public class EWalletRecordModel {
    private String messageStatus;
    private String message;
    private Record data;

    public String getMessageStatus() {
        return messageStatus;
    }

    public Record getData() {
        return data;
    }

    public static class Record {
        /**
         * Left at 0 when the body omits it.
         */
        private long createTime;
        private String orderNo;
        private String money;

        /** epoch milliseconds */
        public long getCreateTime() {
            return createTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getMoney() {
            return money;
        }
    }
}
