/*
 * Read-only holder for one remotely openable door. It has no setters, so its values come only from
 * parsing the door-list response, and the field names must match that response's keys.
 */
package com.jc.hjc_android.ui.smart_community.bean;

/**
 * 可远程开的门（remoteDoorOpenList 的一项）。cardNo、cardType、deviceId 原样用于 remoteDoorOpen。
 */
public class DoorBean {
    private String position;
    private String deviceTypeId;
    private String cardNo;
    private String cardType;
    private String deviceId;

    public String getPosition() {
        return position;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
