/*
 * One scanned bracelet. The constructor fixes the platform device, its signal strength and its raw
 * scan record, while version, pairing code and the YXK flag are filled in later through setters.
 */
package com.jc.hjc_android.model;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned BLE bracelet. version is V_1 (first generation SDK), V_2 (second generation) or ""
 * while not yet classified.
 */
public class DeviceBean {
    /**
     * The classification values stored in version; they are compared as strings.
     */
    public static final String V_1 = "1";
    public static final String V_2 = "2";

    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;
    /**
     * Null until setVersion is called; the classified values are V_1 and V_2.
     */
    private String version;
    private String pairingCode;
    private boolean YXK;

    public DeviceBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }

    public boolean isYXK() {
        return YXK;
    }

    public void setYXK(boolean YXK) {
        this.YXK = YXK;
    }
}
