/*
 * Gson-filled content item holding a title, file and thumbnail paths, a remote URL, outH5 and a
 * creation time. With no setters, its fields change only through reflection such as Gson's.
 */
package com.jc.hjc_android.model;

/**
 * An advertisement, banner, notice or news item.
 */
public class InfoListModel {
    private String title;
    private String filePath;
    private String remoteUrl;
    private String thumbFilePath;
    private String outH5;
    /**
     * Stays 0 when the body omits it.
     */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public String getOutH5() {
        return outH5;
    }

    /** epoch milliseconds */
    public long getCreateTime() {
        return createTime;
    }
}
