package com.jc.hjc_android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page WebActivity opens, passed as the "URL" extra.
 */
public class WebModel implements Parcelable {
    private String title;
    private String url;
    private boolean goHome;

    public WebModel() {
    }

    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    protected WebModel(Parcel in) {
        title = in.readString();
        url = in.readString();
        goHome = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeByte((byte) (goHome ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebModel> CREATOR = new Creator<WebModel>() {
        @Override
        public WebModel createFromParcel(Parcel in) {
            return new WebModel(in);
        }

        @Override
        public WebModel[] newArray(int size) {
            return new WebModel[size];
        }
    };
}
