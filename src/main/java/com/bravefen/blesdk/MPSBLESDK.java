/*
 * Singleton that links an app to one Bluetooth LE card device, finds its write and notify
 * characteristics, frames hex commands into packets of at most 20 bytes, and rebuilds the device's
 * notification packets into one reply. initialize must run first, because it sets the adapter,
 * handler and preferences that the other methods use. connect calls open, which starts a GATT
 * connection and blocks on the control lock for up to ten seconds until a GATT callback wakes it.
 * sendAPDU, openSEChannel and closeSEChannel all go through sendApdu and exchangeWithData. That
 * method writes through writeCharacteristic, then polls responseBytes and receiveTimes, which
 * onCharacteristicChanged fills on the Bluetooth callback thread, and hands the packets to
 * receiveAPdu.
 */
package com.bravefen.blesdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class MPSBLESDK implements MPSBLE_Standard {
	/**
	 * Both commands start with the bytes 10 01, so writeCharacteristic sends them unframed as a
	 * single packet.
	 */
	private final static String POWER_ON = "1001000103";
	private final static String POWER_OFF = "1001000104";
	private static String NFC_SERVICE = "0000ff10-0000-1000-8000-00805f9b34fb";
	private static String NFC_WRITE = "0000ff11-0000-1000-8000-00805f9b34fb";
	private static String NFC_NOTIFY = "0000ff12-0000-1000-8000-00805f9b34fb";
	private static String NFC_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
	private static String FirmwareVersion = "100300011F";
	/**
	 * Sleep in milliseconds between polls of responseBytes in exchangeWithData.
	 */
	private static int receive_interval_time = 1;
	/**
	 * Sleep in milliseconds between retries of a refused packet write in writeCharacteristic.
	 */
	private static int transfer_interval_time = 1;

	private static final String TAG = "MPSBLESDK";
	private static MPSBLESDK instance;
	private static Context mContext;
	/**
	 * Bound to the main looper; the code here uses it only to drop pending messages in stopScan.
	 */
	private static Handler mHandler;
	private BluetoothManager mBluetoothManager; // 蓝牙管理器
	private BluetoothAdapter mBluetoothAdapter; // 蓝牙适配器
	private BluetoothGatt mBluetoothGatt; // 连接GATT
	IBleScanListener IbleScanListener;
	IBleConnectListener IbleConnectListener;
	/**
	 * Devices already reported in the current scan, so each one reaches the listener once;
	 * startScan empties it.
	 */
	private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private BluetoothGattCharacteristic identifiedCharacter_write = null; // 服务传输通道
	private BluetoothGattCharacteristic identifiedCharacter_notify = null; // 服务传输通道
	/**
	 * Raw notification packets of the reply in progress, appended on the GATT callback thread and
	 * cleared by exchangeWithData after each reply or by a disconnect.
	 */
	private List<byte[]> responseBytes = new ArrayList<byte[]>();
	private static final String API_VERSION = "1.0.0";
	/**
	 * open waits on this lock, and the connection and discovery callbacks notify it.
	 */
	private final Object control = new Object();// 等待/唤醒蓝牙卡连接的同步锁
	public final static int TIME_TO_STOP_SCANNING = 3 * 1000;
	/**
	 * Time the last connect attempt began, used only to log elapsed milliseconds.
	 */
	private long currentTime = 0;
	protected IBleScanListener startScanlistener;
	/**
	 * Set before a reconnect from exchangeWithData or reopen; while true, a failed or dropped link
	 * also wakes the thread waiting in open.
	 */
	private boolean isReconnect = false;
	private volatile boolean isConnected = false; // 是否连接上蓝牙卡
	/**
	 * Packet count announced by the device, taken from the high nibble of the first byte of the
	 * latest notification; for example, a first byte of 0x31 gives 3.
	 */
	private volatile int receiveTimes = 0;  //返回回复次数，如：返回5个包，receiveTimes = 5.
	/**
	 * Stores the last connected address and name so exchangeWithData can reconnect without a new
	 * connect call.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Double-checked locking, so concurrent first calls still build one instance.
	 */
	public static MPSBLESDK getInstance() {
		if (instance == null) {
			synchronized (MPSBLESDK.class) {
				if (instance == null) {
					instance = new MPSBLESDK();
				}
			}
		}
		return instance;
	}

	@SuppressLint("NewApi")
	@Override
	public void initialize(Context context) {
		if (context == null)
			throw new IllegalArgumentException("this context is Null!");
		// Keeps the application context, so the singleton does not hold on to the caller's
		// shorter-lived context.
		mContext = context.getApplicationContext();
		mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE); // 获取蓝牙管理器
		mBluetoothAdapter = mBluetoothManager.getAdapter(); // 获取蓝牙适配器
		mHandler = new Handler(mContext.getMainLooper());
		// Preferences file is named after TAG and shared by open and the reconnect paths.
		sharedPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public Context getContext() {
		return mContext;
	}

	public BluetoothManager getBluetoothManager() {
		return mBluetoothManager;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	@SuppressLint("NewApi")
	@Override
	public void startScan(IBleScanListener bleScanListener) {
		if (bleScanListener == null)
			throw new IllegalArgumentException("this bleScanListener is Null!");

		// Emptying the list lets every device be reported again in the new scan.
		devices.clear();
		IbleScanListener = bleScanListener;
		mBluetoothAdapter.startLeScan(leScanCallback);
	}

	@SuppressLint("NewApi")
	@Override
	public void stopScan(IBleScanListener bleScanListener) {
		if (bleScanListener == null)
			throw new IllegalArgumentException("this bleScanListener is Null!");
		// Replaces the stored listener, but the scan is stopped through the shared leScanCallback,
		// so the listener passed here does not affect which scan stops.
		IbleScanListener = bleScanListener;
		mBluetoothAdapter.stopLeScan(leScanCallback);
		// A null token removes every pending callback and message on mHandler.
		mHandler.removeCallbacksAndMessages(null); // 移除handler中所有
	}

	@Override
	public void connect(String bleAddress, IBleConnectListener bleConnectListener) {
		try {
			if (bleConnectListener == null) 
				throw new IllegalArgumentException("this IbleConnectListener is Null!");
			IbleConnectListener = bleConnectListener;
			// open blocks the calling thread for up to ten seconds. On success the listener has
			// already been called with true from onConnectionStateChange; here it is told only
			// about failure.
			if (!open(bleAddress))
				IbleConnectListener.setResult(false);
		} catch (Exception e) {
			e.printStackTrace();
			if (bleConnectListener != null)
				bleConnectListener.setResult(false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean disconnectDevice() {
		try {
			// Clearing the flag first makes the next exchangeWithData reconnect from the stored
			// address.
			isConnected = false;
			close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean openSEChannel() {
		int index = -1;
		try {
			// sendApdu throws on reconnect failure, write failure or timeout, and all of these end
			// as false.
			String rsp = sendApdu(POWER_ON);
			 // The reply counts as success if the expected hex sequence appears anywhere in it,
			 // not only at the start.
			 index = rsp.indexOf("10110003039000");
		} catch (Exception e) {
			return false;
		}

		if (index != -1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean closeSEChannel() {
		int index = -1;
		try {
			String rsp = sendApdu(POWER_OFF);
			index = rsp.indexOf("10110003049000");
		} catch (Exception e) {
			return false;
		}

		if (index != -1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String sendAPDU(byte[] apduCmd) {
		// Exceptions are only printed, so the caller sees an empty string on any failure.
		String responseApdu = "";
		try {
			// Converted to hex and back again in sendApdu, so the bytes sent match apduCmd.
			String command = ByteUtil.byteArrayToHexString(apduCmd);
			responseApdu = sendApdu(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseApdu;
	}

	@SuppressLint("NewApi")
	private boolean open(String bluetoothid) throws Exception {
		Log.e(TAG, "开始尝试连接设备");

		// Builds the manager and adapter again from the saved context when the adapter is missing;
		// this still needs initialize to have set mContext.
		if (mBluetoothAdapter == null || bluetoothid == null) {
			mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE); // 初始化获取蓝牙管理器
			mBluetoothAdapter = mBluetoothManager.getAdapter(); // 获取蓝牙适配器
		}

		currentTime = System.currentTimeMillis();
		// getRemoteDevice throws IllegalArgumentException for a malformed address; connect catches
		// it and reports false.
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bluetoothid); // 获取远程蓝牙设备
		if (null != device) {
			// Passing false for autoConnect makes this a direct connection attempt; the result
			// arrives later in mGattCallback.
			mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
			// The address is saved as soon as the GATT connection is requested, so later
			// reconnects target this device even if this attempt fails.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("bluetooth_address", device.getAddress());
			editor.putString("bluetooth_name", device.getName());
			editor.apply();
		}

		if (!isConnected) {
			synchronized (control) {  //先获取锁，在使用 wait(),在wait时会释放锁。
				Log.i(TAG, "等待连接蓝牙卡......");
				try { // 调用wait()方法后线程进入等待状态，由回调中的notify()唤醒或超时后继续执行.
					// Wakes early when onServicesDiscovered notifies, whether discovery succeeded
					// or not, or when a failure callback notifies during a reconnect; otherwise it
					// returns after ten seconds.
					control.wait(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The return value depends only on isConnected after the wait, not on why the wait ended.
		if (!isConnected) {
			Log.i(TAG, "Bluetooth connection fail");
			return false;
		} else {
			Log.i(TAG, "Bluetooth connection success");
			return true;
		}

	}

	private boolean reopen() throws Exception {
		if (!isConnected) {
			String bluetoothid = sharedPreferences.getString("bluetooth_address", "");
			Log.i(TAG, "重连设备:设备名称-->" + bluetoothid);

			if (TextUtils.isEmpty(bluetoothid)) {
				return false;
			}
			isReconnect = true;
			open(bluetoothid);
			if (isConnected) {
				return true;
			}
		}

		return false;
	}

	@SuppressLint("NewApi")// 搜索蓝牙回调
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results repeat for each advertisement, so only the first sighting of a device
			// is passed on.
			if (!devices.contains(device)) {// 发现的设备已经存在就不添加了
				devices.add(device);
				BleDeviceBean bleDeviceBean = new BleDeviceBean(device, device.getName(), device.getAddress(), scanRecord, rssi);
				IbleScanListener.setResult(bleDeviceBean);
			}
		}
	};

	@SuppressLint("NewApi")// 蓝牙连接状态
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			Log.e(TAG, "===read===" + UtilFunctions.toHexStringNoBlank(characteristic.getValue()));
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.i(TAG, "连接状态值：" + newState + "-----服务状态值：" + status);
			if (newState == BluetoothProfile.STATE_CONNECTED) {// 连接成功
				if (status == BluetoothGatt.GATT_SUCCESS) {// 下一步：获取蓝牙设备提供的所有服务
					// The flag goes true on link-up, before service discovery, so the
					// characteristics may still be null for a short time.
					isConnected = true;
					IbleConnectListener.setResult(isConnected);
					// discoverServices starts the next step asynchronously; its result arrives in
					// onServicesDiscovered.
					Log.i(TAG, "发现服务:" + mBluetoothGatt.discoverServices());
				} else {
					Log.i(TAG, "服务状态值：" + status);
					// The waiter in open is woken here only during a reconnect.
					if (isReconnect) {
						synchronized (control) {
							if (!isConnected) {
								Log.d(TAG, "与SE 蓝牙卡断开连接:" + (System.currentTimeMillis() - currentTime));
							}
							control.notify();
						}
						isReconnect = false;
					}
					close();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) { // 断开连接
				// Drops the characteristic handles and any partial reply, so stale packets cannot
				// count toward the next exchange.
				isConnected = false;
				identifiedCharacter_write = null;
				identifiedCharacter_notify = null;
				responseBytes.clear();
				receiveTimes = 0;

				Log.i(TAG, "Disconnected from GATT server:" + isConnected);

				if (isReconnect) {
					synchronized (control) {
						if (!isConnected) {
							Log.d(TAG, "与SE 蓝牙卡断开连接:" + (System.currentTimeMillis() - currentTime));
						}
						control.notify();
					}
					isReconnect = false;
				}
				// Releases the GATT object; the next open creates a new one.
				close();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {// 下一步：从所有服务里获取所需要的一个服务
				Log.d(TAG, "onServicesDiscovered方法开始执行");
				// Finds the ff11 and ff12 characteristics and enables notifications before callers
				// may send.
				getSupportedGattServices(gatt);
				// Set even if the ff10 service is absent; writeSingleCharacteristic then refuses
				// every write because the write handle is null.
				isConnected = true; // 已连接具体那个蓝牙卡
			} else {
				Log.e(TAG, "ERROR onServicesDiscovered received:" + status);
			}
			// Notified in every case, so open never has to wait out the full timeout after
			// discovery ends.
			synchronized (control) {
				if (isConnected) {
					Log.d(TAG, "与SE 蓝牙卡连接成功了:" + (System.currentTimeMillis() - currentTime));
				}
				control.notify();
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			Log.i("onCharacteristicWriteL:", "onCharacteristicWrite执行" + status);
			if (status == BluetoothGatt.GATT_SUCCESS) { // 写入/发送成功的指令
				Log.i(TAG, "发送成功的指令：" + UtilFunctions.toHexStringNoBlank(characteristic.getValue()));
			} else {
				Log.e(TAG, "返回的状态码：" + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) { // 用以接收通知数据
			super.onCharacteristicChanged(gatt, characteristic);
			byte[] value = characteristic.getValue();
			if (value == null || value.length == 0) {
				return;
			}
			Log.e(TAG, "===change===" + UtilFunctions.toHexStringNoBlank(characteristic.getValue()));
			String receiveData = UtilFunctions.toHexStringNoBlank(characteristic.getValue());
			// One hex digit is the high nibble of the first byte, the packet count that
			// exchangeWithData compares with the list size.
			String subdata = receiveData.substring(0, 1); 
			receiveTimes = Integer.parseInt(subdata,16);
			Log.i(TAG, "设备回复的条数：" + receiveTimes +"-->"+receiveData);
			// Packets starting with 10 15 are not queued, but they still update receiveTimes.
			if (receiveData.startsWith("1015")) {
			} else {
				responseBytes.add(characteristic.getValue());
			}
			Log.e(TAG, "resonseBytes size = " + responseBytes.size());
		}
	};

	@SuppressLint("NewApi")
	private void getSupportedGattServices(BluetoothGatt gatt) {
		if (gatt == null)
			return;

		// Every service, characteristic and descriptor is logged before the ff10 match is made.
		List<BluetoothGattService> sgattService = gatt.getServices();// 获取服务
		for (BluetoothGattService service : sgattService) {
			Log.e(TAG, "SERVICE = " + service.getUuid().toString());
			List<BluetoothGattCharacteristic> listCharacters = service.getCharacteristics(); // 获取character
			for (BluetoothGattCharacteristic characters : listCharacters) {
				Log.e(TAG, "      character = " + characters.getUuid().toString());
				List<BluetoothGattDescriptor> listDescriptor = characters.getDescriptors();// 获取Descriptor
				for (BluetoothGattDescriptor descriptor : listDescriptor) {
					Log.e(TAG, "                descriptor = " + descriptor.getUuid().toString());
				}
			}

			// UUID.toString yields lowercase text, which matches the lowercase constants exactly.
			if (service.getUuid().toString().equals(NFC_SERVICE)) { // 匹配服务ff10
				for (BluetoothGattCharacteristic Characters : service.getCharacteristics()) { // 遍历服务中所有的字字符
					if (Characters.getUuid().toString().equals(NFC_WRITE)) {
						this.identifiedCharacter_write = Characters;
						Log.e("identifiedCharacter_write1111", "                descriptor = " + Characters.getUuid().toString());
					}
					if (Characters.getUuid().toString().equals(NFC_NOTIFY)) {
						this.identifiedCharacter_notify = Characters;
						setCharacteristicNotification(identifiedCharacter_notify, true);
						Log.e("identifiedCharacter_notify1111", "                descriptor = " + Characters.getUuid().toString());
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")// Enables or disables notification on a given characteristic.
	private boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// This only enables delivery on the phone side; the device also needs its descriptor
		// written.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		if (NFC_NOTIFY.equalsIgnoreCase(characteristic.getUuid().toString())) {
			// Writes ENABLE_NOTIFICATION_VALUE to descriptor 0x2902 so the device starts sending
			// ff12 notifications; the write completes asynchronously.
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(NFC_DESCRIPTOR));
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			boolean bool = mBluetoothGatt.writeDescriptor(descriptor);
			Log.e(TAG, "Notification open success? = " + bool);
			return bool;
		}
		// For any other characteristic, local delivery is still enabled, but the method reports
		// false.
		return false;
	}

	/**
	 * synchronized keeps a single command in flight, since all replies share responseBytes and
	 * receiveTimes. time is a reply timeout in milliseconds. Callers must pass at least two bytes,
	 * because bs[0] and bs[1] are read.
	 */
	private synchronized byte[] exchangeWithData(byte[] bs, long time) throws Exception {
		Log.v("向BLE设备发送指令：", UtilFunctions.toHexStringNoBlank(bs) + "--> connected = " + isConnected);
		// Reconnects lazily to the stored address; the link may have dropped since the last call.
		if (!isConnected) {
			String bluetoothid = sharedPreferences.getString("bluetooth_address", "");
			Log.i(TAG, "重连设备:设备名称-->" + bluetoothid + "  设备指令-->" + UtilFunctions.toHexStringNoBlank(bs));
			isReconnect = true;
			open(bluetoothid);
			if (!isConnected) {
				throw new Exception("设备连接失败！");
			}
		}

		boolean rbool = false;

		// Both branches write the same way; the check only adds a log line.
		if (bs[0] == (byte) 0x00 && bs[1] == (byte) 0xA4) { // 打开蓝牙SE Channel
			Log.i(TAG, "打开蓝牙SE Channal");
			rbool = writeCharacteristic(bs);
		} else {
			rbool = writeCharacteristic(bs);
		}

		long time1 = System.currentTimeMillis();
		// A failed write skips the loop and reaches the final exception.
		while (rbool) {
			if (System.currentTimeMillis() - time1 > time) {// 超时处理
				throw new Exception("返回数据超时");
			}

			try {
				Thread.sleep(receive_interval_time); // 等待去接收回复数据
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 判断返回的data 返回给SDK
			if (responseBytes.size() > 0 && responseBytes.size() == receiveTimes) {
				if (!responseBytes.isEmpty()) {
					byte[] subReceiveApdu = receiveAPdu(responseBytes); // 截取返回结果
					// Cleared before returning, so the next exchange starts empty. If receiveAPdu
					// returns null, polling goes on until the timeout.
					responseBytes.clear(); // 清空返回的value 值
					if (subReceiveApdu != null) {
						Log.d("接收BLE设备返回 apdu :", UtilFunctions.toHexStringNoBlank(subReceiveApdu));
						return subReceiveApdu;
					}
				}
			} else {
				continue;
			}

		}

		throw new Exception("写入失败");
	}

	/**
	 * Returns true once every packet has been handed to the Bluetooth stack; it does not wait for
	 * the device to answer.
	 */
	private boolean writeCharacteristic(byte[] dataBytes) {
		int len = dataBytes.length;
		Log.i(TAG, "writeCharacteristiclen指令长度：" + len);
		boolean writeBol = false;
		long time1 = System.currentTimeMillis();
		// Thanks to && short-circuiting, bytes 2 to 4 are read only when the first two match, so
		// two-byte commands are safe here.
		if (dataBytes[0] == (byte) 0x20 && dataBytes[1] == (byte) 0x01 && dataBytes[2] == (byte) 0x00 && dataBytes[3] == (byte) 0x01
				&& dataBytes[4] == (byte) 0x03) { // 20010001 03
			// Already-framed commands are written once, with no retry.
			writeBol = writeSingleCharacteristic(dataBytes); // 写入指令
		} else if (dataBytes[0] == (byte) 0x10 && ((dataBytes[1] == (byte) 0x01) || (dataBytes[1] == (byte) 0x03))) { // 10 01 / 10 03 开头的指令原样单独发送
			writeBol = writeSingleCharacteristic(dataBytes); // 写入指令
		} else {
			// Fourteen bytes plus the six-byte header fill exactly one 20-byte packet.
			if (len <= 14) {
				byte[] one_apdu_byteArray = sendSingleAPdu(dataBytes); // 组装成完整指令：头4+长度2+apdu长度+apdu
				writeBol = writeSingleCharacteristic(one_apdu_byteArray);
				// BluetoothGatt.writeCharacteristic returns false while another operation is
				// pending, so the packet is retried until it is accepted or ten seconds pass.
				while (!writeBol) { // 一次写入失败，处理
					if (System.currentTimeMillis() - time1 > 10 * 1000) { // 写入超时
						return false;
					}
					try {
						Thread.sleep(transfer_interval_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					writeBol = writeSingleCharacteristic(one_apdu_byteArray);
				}
			} else {
				// The ten-second budget starts once per call, so all packets of a long command
				// share it.
				List<byte[]> more_list_bytes = buildMoreAPdu(dataBytes); // 组装成完整的指令
				for (byte[] individualBytes : more_list_bytes) {
					writeBol = writeSingleCharacteristic(individualBytes);
					while (!writeBol) { // 一次写入失败，处理
						if (System.currentTimeMillis() - time1 > 10 * 1000) { // 写入超时
							return false;
						}
						try {
							Thread.sleep(transfer_interval_time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						writeBol = writeSingleCharacteristic(individualBytes);
					}
				}
			}
		}

		return writeBol;
	}

	@SuppressLint("NewApi")
	private boolean writeSingleCharacteristic(byte[] bytes) {
		Log.e(TAG, "writeCharacteristic写入指令：" + UtilFunctions.toHexStringNoBlank(bytes));
		boolean result = false;
		if (identifiedCharacter_write == null) {
			Log.e(TAG, "identifiedCharacter_write == null");
			return false;
		} else {
			identifiedCharacter_write.setValue(bytes);
			// Write-without-response lets packets go back to back; replies come only through
			// notifications.
			identifiedCharacter_write.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE); // 写类型为：不需要设备回复
			result = mBluetoothGatt.writeCharacteristic(identifiedCharacter_write);
		}

		Log.e(TAG, "writeCharacteristic" + (result ? "写成功！" : "写失败！"));

		return result;
	}

	/**
	 * 组装单APdu 
	 * **/
	private byte[] sendSingleAPdu(byte[] apdu) {
		// Six header bytes, then the APDU. For the 5-byte APDU 00A4040008, this gives 10 02 00 07
		// 00 05 followed by the APDU, 11 bytes in total. Byte 3 is the APDU length plus the 2-byte
		// length field. Only commands of 14 bytes or fewer are passed here.
		byte[] sourceBytes = new byte[apdu.length + 6];
		// 头部按照蓝牙卡相关规定
		sourceBytes[0] = (byte) 0x10;
		sourceBytes[1] = (byte) 0x02;
		sourceBytes[2] = (byte) 0x00;
		sourceBytes[3] = (byte) (apdu.length + 2);
		sourceBytes[4] = (byte) 0x00;
		sourceBytes[5] = (byte) (apdu.length); // 表示指令长度（例如⑤表示指令为：00A4040008）
		System.arraycopy(apdu, 0, sourceBytes, 6, apdu.length);
		return sourceBytes;
	}

	/**
	 * 组装多条apdu：首包携带14个字节的apdu，其余每包最多19个字节
	 */
	private List<byte[]> buildMoreAPdu(byte[] apdu) {
		// Called only for commands longer than 14 bytes.
		List<byte[]> list_apdu = new ArrayList<byte[]>();
		int length = apdu.length; // apdu本身长度；
		int apduLength = apdu.length + 2; // APdu + 长度（2）

		// The estimate is the command length divided by 20, rounded up, and it feeds the total
		// packet count below. For a 40-byte command, this is 2.
		int Icount = (apdu.length) / 20; //按每包20个字节估算分成多少条指令
		if (apdu.length % 20 != 0) {
			Icount += 1;
		}

		int finalApdu_lenth = apdu.length + 5 + Icount; //最终的apdu长度（2+2+1）本身+ 长度 + 校验码
		// For 40 bytes, 40 + 5 + 2 = 47 gives 3 packets, matching the one first packet plus two
		// continuation packets built below.
		int finalLength = finalApdu_lenth / 20; //最终的apdu会被分成多少条指令
		if (finalApdu_lenth % 20 != 0) {
			finalLength += 1;
		}

		byte[] zero_apdu = new byte[20]; //封包后的第一条指令
		byte[] zero_frame_high_apdu = intToByteArray(finalLength); // 取长度（高位和地位）
		byte[] length_apdu = intToByteArray(length);
		byte[] last_apdu_head = intToByteArray(apduLength);

		// Only the low nibble of the count survives the shift into a byte, so counts above 15 do
		// not fit. A count of 3 gives 0x30.
		byte is_high = (byte) (zero_frame_high_apdu[1] << 4); // 封包标识：总包数放在高4位
		zero_apdu[0] = is_high;
		zero_apdu[1] = (byte) (0x02);
		// Bytes 2 and 3 hold the APDU length plus 2, and bytes 4 and 5 hold the APDU length, both
		// big-endian; for 40 bytes, these are 00 2A and 00 28.
		zero_apdu[2] = last_apdu_head[0];
		zero_apdu[3] = last_apdu_head[1];
		zero_apdu[4] = length_apdu[0];
		zero_apdu[5] = length_apdu[1];

		// The first packet carries APDU bytes 0 to 13; the loop below continues at byte 14.
		System.arraycopy(apdu, 0, zero_apdu, 6, 14);
		Log.e("第1条：", UtilFunctions.toHexStringNoBlank(zero_apdu));

		list_apdu.add(zero_apdu);
		// Bytes left after the first packet, each continuation carrying up to 19. For 40 bytes, 26
		// remain, giving 2 more packets.
		int mLength = apdu.length - 14;
		int others_count = mLength / 19;
		if (mLength % 19 != 0) {
			others_count += 1;
		}

		int currCopyBytesStartPos = 14;
		for (int i = 0; i < others_count; i++) {
			byte[] other_apdu = new byte[20];
			// The final packet is sized to the remainder plus its one header byte. For 26
			// remaining bytes, 26 % 19 = 7 gives 8 bytes.
			byte[] last_apdu = new byte[mLength % 19 + 1];
			byte[] last_zero_apdu = new byte[20];
			// The low nibble of is_high is zero, so XOR places the packet index there, giving 0x31
			// and then 0x32 for a count of 3.
			other_apdu[0] = (byte) (is_high ^ (i + 1));
			last_zero_apdu[0] = last_apdu[0] = (byte) (is_high ^ others_count);
			if (i < (others_count - 1)) {
				System.arraycopy(apdu, currCopyBytesStartPos, other_apdu, 1, 19);
				currCopyBytesStartPos += 19;
				list_apdu.add(other_apdu);
					StringBuilder sb = new StringBuilder();
					sb.append(UtilFunctions.toHexStringNoBlank(other_apdu)).append("-->").append(other_apdu[0]);
					Log.e("第" + (i + 2) + "条：", sb.toString());
			} else if (i == (others_count - 1)) {
				// An exact multiple of 19 uses a full 20-byte last packet instead of a short one.
				if (mLength % 19 == 0) {
					System.arraycopy(apdu, currCopyBytesStartPos, last_zero_apdu, 1, 19);
					list_apdu.add(last_zero_apdu);
				} else {
					System.arraycopy(apdu, currCopyBytesStartPos, last_apdu, 1, last_apdu.length - 1);
					list_apdu.add(last_apdu);
				}
				Log.e("最后一条：", UtilFunctions.toHexStringNoBlank(last_apdu));
			}
		}
		return list_apdu;

	}

	/**
	 * 接收设备返回的数据包并拼接成apdu
	 * @param responseList
	 * @return byte[]
	 */
	private byte[] receiveAPdu(List<byte[]> responseList) {
		Log.i("receiveAPdu", "返回的集合长度：" + responseList.size());
		for (byte[] individual_response : responseList) {
			Log.i("receiveAPdus:", "receiveAPdus:" + UtilFunctions.toHexStringNoBlank(individual_response));
		}

		// fragment counts packets consumed. a_little_lenth is the output offset for the next
		// continuation bytes, starting at 14 because the first packet carries 14 data bytes.
		int fragment = 1;
		byte[] subReceiveApdubyte = null;// 拼接长度
		int a_little_lenth = 14; // 第一次导出的apdu 加14 为开始数
		int fLength = 0;
		String total_frameNum;
		int frameNum = 0;
		int totalLength = 0;
		for (byte[] apdu : responseList) {
			Log.i("receiveAPdus:", "receiveAPdus:" + UtilFunctions.toHexStringNoBlank(apdu));
			String stringDate = UtilFunctions.toHexStringNoBlank(apdu);
			// Replies to the two channel commands are returned raw, without reassembly.
			if (stringDate.indexOf("10110003039000") != -1) { // 返回打开SE Channal 的指令回复
				return apdu;
			}
			if (stringDate.indexOf("10110003049000") != -1) { // 返回关闭SE Channal 的指令回复
				return apdu;
			}
			
			String frameType = stringDate.length() >= 4 ? stringDate.substring(2, 4) : "";
			// A second byte of 0x11 with a fifth byte of 0x05 is handled as an error reply. It
			// returns the bytes after the first five of the first packet in the list, whichever
			// packet triggered the check.
			if ("11".equals(frameType) && stringDate.length() >= 10 && "05".equals(stringDate.substring(8, 10))) { // 错误回复处理
				StringBuilder ssstring = new StringBuilder();
				if(responseList.size() > 0){
					byte[]  apdu_new = responseList.get(0);
					if (apdu_new == null || apdu_new.length < 5) {
						throw new IllegalStateException("Invalid response length");
					}
					ssstring.append(ByteUtil.byteArrayToHexString(ByteUtil.selfCopy(apdu_new, 5, apdu_new.length - 5)));
					return ByteUtil.hexStringToByteArray(ssstring.toString());
				}
			}

			// Applies to packets longer than 6 bytes: bytes 4 and 5 give the data length, and the
			// high nibble of byte 0 gives the frame count. Both values are read again from each
			// such packet, so later packets must keep the same nibble to stay in the multi-packet
			// branch.
			if (stringDate.length() > 12) {
				String sublenth = stringDate.substring(8, 12);
				String subpackagenum = stringDate.substring(0, 1);
				fLength = Integer.parseInt(sublenth, 16);
				/*---计算最大的长度---*/
				frameNum = Integer.parseInt(subpackagenum, 16);
				total_frameNum = String.valueOf(frameNum);
				frameNum = Integer.parseInt(total_frameNum);
				// With one frame, the buffer below is fLength + 5 + 1 - 6 = fLength bytes.
				totalLength = (fLength + 5) + frameNum;
			}

			// A first packet of 6 bytes or fewer cannot hold a length field, so it is returned as
			// it came.
			if (stringDate.length() <= 12 && fragment == 1) { // 长度放不全，代表错误（单包直接返回，不需要处理）
				return apdu;
			}

			if (apdu == null || apdu.length <= 0) {
				continue; // 继续循环其他数据
			}

			if (frameNum == 1) { // 单包处理
				if (apdu.length < 6 + fLength) {
					throw new IllegalStateException("Invalid response length");
				}
				subReceiveApdubyte = new byte[totalLength - 6];
				// Single-packet data starts after the six header bytes.
				System.arraycopy(apdu, 6, subReceiveApdubyte, 0, fLength);
			} else {
				if (apdu.length == 20 && fragment == 1) { // 多包：取第一包 6 - 20 字节存放
					if (fLength < a_little_lenth) {
						throw new IllegalStateException("Invalid response length");
					}
					// The buffer is sized to the announced length. For 40 bytes, the first 20-byte
					// packet fills bytes 0 to 13.
					subReceiveApdubyte = new byte[fLength];
					System.arraycopy(apdu, 6, subReceiveApdubyte, 0, a_little_lenth);
					fragment += 1;
					Log.i("subReceiveApdubyte", UtilFunctions.toHexStringNoBlank(subReceiveApdubyte));
				} else if (apdu.length == 20 && fragment > 1) { // 循环，取apdu！=20的字节数组(最后一包数组的大小计算)
					if (subReceiveApdubyte == null || a_little_lenth + 19 > subReceiveApdubyte.length) {
						throw new IllegalStateException("Invalid response length");
					}
					// Each middle packet adds 19 bytes after its one header byte; for 40 bytes,
					// this fills bytes 14 to 32.
					System.arraycopy(apdu, 1, subReceiveApdubyte, a_little_lenth, 19);
					fragment += 1;
					a_little_lenth += 19;
					Log.i("subReceiveApdubyte", UtilFunctions.toHexStringNoBlank(subReceiveApdubyte));
				} else {
					if (subReceiveApdubyte == null || a_little_lenth > subReceiveApdubyte.length
							|| apdu.length - 1 < subReceiveApdubyte.length - a_little_lenth) {
						throw new IllegalStateException("Invalid response length");
					}
					// A packet shorter than 20 bytes is taken as the last one and fills the rest.
					// For 40 bytes, it copies 7 bytes to offsets 33 to 39.
					System.arraycopy(apdu, 1, subReceiveApdubyte, a_little_lenth, subReceiveApdubyte.length - a_little_lenth);
					Log.i("subReceiveApdubyte", UtilFunctions.toHexStringNoBlank(subReceiveApdubyte));
				}
			}

		}

		// Null if the list held nothing to reassemble.
		return subReceiveApdubyte;
	}

	/**
	 * Returns the low two bytes in big-endian order and drops the rest; 42 gives 00 2A.
	 */
	private static byte[] intToByteArray(int a) {
		byte[] targets = new byte[4];
		byte[] apudlenth = new byte[2];
		targets[0] = (byte) ((a >> 24) & 0xFF);
		targets[1] = (byte) ((a >> 16) & 0xFF);
		targets[2] = (byte) ((a >> 8) & 0xFF);
		targets[3] = (byte) (a & 0xFF);
		apudlenth[0] = targets[2];
		apudlenth[1] = targets[3];
		return apudlenth;
	}

	private boolean isConnected() {
		return isConnected;
	}

	private String sendApdu(String command) throws Exception {
		byte[] commandByte = ByteUtil.hexStringToByteArray(command);
		// Gives each reply a 200-second timeout.
		byte[] ret = exchangeWithData(commandByte, 200000);
		return ByteUtil.byteArrayToHexString(ret);

	}

	private void close() {
		if (mBluetoothGatt == null)
			return;

		mBluetoothGatt.close();
		// Nulling the field turns a repeated close into a no-op and clears the handle used by
		// writes.
		mBluetoothGatt = null;
		isConnected = false;
	}

	@Override
	public String getVersion() {
		return API_VERSION;
	}

}
