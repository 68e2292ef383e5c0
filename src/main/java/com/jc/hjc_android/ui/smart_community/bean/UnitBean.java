/*
 * One unit or door number of a village, with an int id and its display text.
 */
package com.jc.hjc_android.ui.smart_community.bean;

/**
 * 小区里的单元/门牌（getPositionsByVillageId 的一项）。
 */
public class UnitBean {
    private int id;
    private String position;

    public int getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }
}
