/*
 * Holds one page of notices. Each row is Serializable so a single notice can be passed whole to
 * the detail page.
 */
package com.jc.hjc_android.ui.smart_community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表（getNoticeList）。
 */
public class NoticeItemBean {
    /**
     * Null when the response carries no rows, so callers must check it before iterating.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /** 放进 Intent 传给详情页 */
    public static class RowsBean implements Serializable {
        /** 毫秒时间戳 */
        private long createTime;
        /**
         * Every field must stay Serializable (primitives and String here), because the whole row
         * is put into an Intent.
         */
        private String title;
        /** 0 小区公告, 5 社区公告 */
        private int noticeType;
        private String village;
        private String street;
        private String photo;
        /** HTML 正文 */
        private String fullTextContent;

        public long getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getVillage() {
            return village;
        }

        public String getStreet() {
            return street;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * Returns the HTML exactly as received; rendering it is left to the caller.
         */
        public String getFullTextContent() {
            return fullTextContent;
        }
    }
}
