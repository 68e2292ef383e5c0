/*
 * Wraps a native library session for secure password input. The constructor asks the native side
 * for an int session handle, and every instance method passes that handle and its arguments to one
 * native call, returning the result unchanged. Besides the handle, the Java side keeps only the
 * name and the algorithm mode, and the mode decides which native routine getEncResult uses. A
 * static root check runs on its own by starting a su process. After dispose the handle is kept and
 * is still passed to any later call.
 */
package com.galtaria.secsuite.keyboardguard;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;

public class KbGuardJNILib {
	/**
	 * Holds -1 only until the constructor stores the value returned by initNativeSession.
	 */
	private int sessionHandle = -1;
	private String name = null;
	/**
	 * Mirrors the last value given to setAlgorithmMode and is 0 until then; getEncResult compares
	 * it with 2.
	 */
	private int mode;

	private native long getNativeVersion(int sessionHandle);

	private native int getNativeVerify(int sessionHandle);

	private native String getNativeEncResult(int sessionHandle);

	private native int delNativeLastChar(int sessionHandle);

	private native String getNativeChecksum(int sessionHandle, int mode);

	private native void setNativeDictFilter(int sessionHandle, String dictPath);

	private native void setNativeNonce(int sessionHandle, String nonce);

	private native void setNativeMaxLength(int sessionHandle, int length);

	private native void setNativeMinLength(int sessionHandle, int length);

	private native void setNativeRegex(int sessionHandle, String regex);

	private native boolean setNativePublicKeyDER(int sessionHandle, String pk);

	private native int getNativeComplexLevel(int sessionHandle);

	private native void disposeNativeSession(int sessionHandle);

	private native String getNativeLastErrorCode(int sessionHandle);

	private native int initNativeSession(Context android_context, String name);

	private native boolean setNativeLicense(int sessionHandle, String license);

	private native String getNativeKBProtocol(int sessionHandle);

	private native boolean syncNativeKBProtocol(int sessionHandle, String version);

	private native int putNativeChar(int sessionHandle, String keyIndex);

	private native void clearNativeAllChar(int sessionHandle);

	private native int getNativeLength(int sessionHandle);

	private native String getNativeDeviceInfo(int handle);

	private native void setNativeAlgorithmMode(int sessionHandle, int mode);

	private native String getNativeEncResultSM(int sessionHandle, int ecc_mode, int iv_type);

	static {
		// Runs once when the class is initialized, so the native methods are bound before any
		// constructor runs; if the library cannot be loaded, class initialization fails with an
		// UnsatisfiedLinkError.
		System.loadLibrary("keyboardGuard"); //$NON-NLS-1$
	}

	public KbGuardJNILib(Context android_context, String name) {
		sessionHandle = initNativeSession(android_context, name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dispose() {
		disposeNativeSession(sessionHandle);
	}

	public long getVersion() {
		return getNativeVersion(sessionHandle);
	}

	public int verify() {
		return getNativeVerify(sessionHandle);
	}

	/**
	 * Static, so it needs no session; it only delegates to hasRootAccess.
	 */
	public static boolean isRoot() {
		return hasRootAccess();
	}

	/**
	 * Starts a su process, writes exit to its standard input and waits for it to end; an exit
	 * status of 0 gives true, while a non-zero status or any exception, such as exec throwing
	 * because su is absent, gives false. Being static synchronized, concurrent calls start one
	 * process at a time, and the finally block closes the stream and destroys the process on every
	 * path.
	 */
	private static synchronized boolean hasRootAccess() {
		boolean root_access = false;
		DataOutputStream os = null;
		Process process = null;

		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int result = process.waitFor();
			if (result == 0) {
				root_access = true;
			}
		} catch (Exception e) {
			// no thing to do
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return root_access;
	}

	public String getLastErrorCode() {
		return getNativeLastErrorCode(sessionHandle);
	}

	public String getEncResult() throws UnsupportedEncodingException {
		// Mode 2 takes the SM routine with both extra arguments fixed at 0; any other mode,
		// including the default 0, takes the plain routine.
		if (mode == 2) {
			return getEncResultSM(0, 0);
		} else {
			return getNativeEncResult(sessionHandle);
		}
	}

	private String getEncResultSM(int ecc_mode, int iv_type) throws UnsupportedEncodingException {
		return getNativeEncResultSM(sessionHandle, ecc_mode, iv_type);
	}

	public String getChecksum(int mode) {
		return getNativeChecksum(sessionHandle, mode);
	}

	public void setDictFilter(String dictPath) {
		setNativeDictFilter(sessionHandle, dictPath);
	}

	public void setNonce(String nonce) {
		setNativeNonce(sessionHandle, nonce);
	}

	public void setMaxLength(int len) {
		setNativeMaxLength(sessionHandle, len);
	}

	public void setMinLength(int len) {
		setNativeMinLength(sessionHandle, len);
	}

	public void setRegex(String regex) {
		setNativeRegex(sessionHandle, regex);
	}

	public boolean setpublicKeyDER(String public_key) {
		return setNativePublicKeyDER(sessionHandle, public_key);
	}

	public int getComplexLevel() {
		return getNativeComplexLevel(sessionHandle);
	}

	public boolean setLicense(String license) {
		return setNativeLicense(sessionHandle, license);
	}

	public void setAlgorithmMode(int mode) {
		// The field is stored before the native call so that getEncResult chooses its routine from
		// the same mode the native session was given.
		this.mode = mode;
		setNativeAlgorithmMode(sessionHandle, mode);
	}

	public String getKbProtocol() {

		return getNativeKBProtocol(sessionHandle);
	}

	public boolean syncKBProtocol(String protocol) {

		return syncNativeKBProtocol(sessionHandle, protocol);
	}

	public int getLength() {
		return getNativeLength(sessionHandle);
	}

	public void pushPwdChar(String index) {
		// The int returned by the native call is discarded, so callers get no sign of whether the
		// character was accepted.
		putNativeChar(sessionHandle, index);
	}

	public void popPwdChar() {
		// As with pushPwdChar, the native return value is dropped.
		delNativeLastChar(sessionHandle);
	}

	public void setPwdEidtextClear() {
		clearNativeAllChar(sessionHandle);
	}

	public String getDeviceInfo() {
		return getNativeDeviceInfo(sessionHandle);
	}

}
