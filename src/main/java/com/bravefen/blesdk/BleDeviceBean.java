/*
 * Holds one scan hit: the platform BluetoothDevice with its advertised name, address, raw scan
 * record bytes and RSSI, all set once by the constructor, which stores the scan record array as
 * given.
 */
package com.bravefen.blesdk;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan.
 */
public class BleDeviceBean {
	private BluetoothDevice bluetoothDevice;
	private String name;
	private String address;
	private byte[] scanRecord;
	private int rssi;

	public BleDeviceBean(BluetoothDevice bluetoothDevice, String name, String address, byte[] scanRecord, int rssi) {
		this.bluetoothDevice = bluetoothDevice;
		this.name = name;
		this.address = address;
		this.scanRecord = scanRecord;
		this.rssi = rssi;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}

	public int getRssi() {
		return rssi;
	}
}
