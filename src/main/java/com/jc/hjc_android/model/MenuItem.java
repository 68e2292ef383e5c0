/*
 * Home-grid entry holding a title, an int image resource id and an int type, all fixed by the
 * constructor.
 */
package com.jc.hjc_android.model;

/**
 * One entry of the home menu grid.
 */
public class MenuItem {
    private String title;
    private int imgResId;
    private int type;

    public MenuItem(String title, int imgResId, int type) {
        this.title = title;
        this.imgResId = imgResId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getType() {
        return type;
    }
}
