/*
 * Row for the health card record list: its name, time and type strings are set by the constructor
 * and never changed by the class.
 */
package com.jc.hjc_android.model;

/**
 * One row of the health card record list.
 */
public class CardRecordItem {
    private String name;
    private String time;
    private String type;

    public CardRecordItem(String name, String time, String type) {
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
