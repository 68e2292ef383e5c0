package com.jc.hjc_android.model;

/**
 * Body of android/version/load.do. type 1 = forced update.
 */
public class UpdateModel {
    private int androidVersion;
    private int type;
    private String filePath;

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }
}
