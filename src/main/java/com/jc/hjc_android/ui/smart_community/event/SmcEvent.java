/*
 * Mutable bus event that carries only an int type. type stays 0 until setType is called, so a
 * sender must set it before posting.
 */
package com.jc.hjc_android.ui.smart_community.event;

/**
 * 智慧社区总线事件。type 1001：认证/访客记录有变化，列表需刷新。
 */
public class SmcEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
