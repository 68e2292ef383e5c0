package com.jc.hjc_android.model;

/**
 * A feedback category or question. select is client state only.
 */
public class FeedbackModel {
    private String id;
    private String text;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
