/*
 * Gson-filled record of a bound device with no setters; a missing defaultStatus reads as false and
 * a missing id as 0.
 */
package com.jc.hjc_android.model;

/**
 * A device bound to the user (deviceManagement/getList.do).
 */
public class DeviceModel {
    private int id;
    private String deviceName;
    private String pairingCode;
    private boolean defaultStatus;

    public int getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public boolean getDefaultStatus() {
        return defaultStatus;
    }
}
