/*
 * Holds one page of door-open records, each with a time, a device location and how the door was
 * opened.
 */
package com.jc.hjc_android.ui.smart_community.bean;

import java.util.List;

/**
 * 开门记录（getRecordList）。
 */
public class RecordBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Unlike the notice and subdistrict rows, these rows are not Serializable, so they cannot be
     * put into an Intent as they are.
     */
    public static class RowsBean {
        /** 毫秒时间戳 */
        private long inoutTime;
        private String deviceLocation;
        /** "1" 人脸识别, "2" 白卡, "3" 黑卡, "4" 远程开门 */
        private String openType;

        public long getInoutTime() {
            return inoutTime;
        }

        public String getDeviceLocation() {
            return deviceLocation;
        }

        /**
         * openType is a String, so compare it with equals("4") and not as an int.
         */
        public String getOpenType() {
            return openType;
        }
    }
}
