package com.bravefen.blesdk;

/**
 * Receives the connection state after connect().
 */
public interface IBleConnectListener {
	void setResult(boolean isConnected);
}
