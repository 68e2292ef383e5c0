package com.bravefen.blesdk;

import android.content.Context;

/**
 * The operations of the first generation bracelet SDK.
 */
public interface MPSBLE_Standard {
	void initialize(Context context);

	void startScan(IBleScanListener bleScanListener);

	void stopScan(IBleScanListener bleScanListener);

	void connect(String bleAddress, IBleConnectListener bleConnectListener);

	boolean disconnectDevice();

	boolean openSEChannel();

	boolean closeSEChannel();

	/** Sends one APDU and returns the reply (data + SW) as hex. */
	String sendAPDU(byte[] apduCmd);

	String getVersion();
}
