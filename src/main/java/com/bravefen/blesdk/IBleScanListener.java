package com.bravefen.blesdk;

/**
 * Receives each device found by a scan.
 */
public interface IBleScanListener {
	void setResult(BleDeviceBean bleDeviceBean);
}
