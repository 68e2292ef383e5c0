/*
 * Drives a single BLE peripheral through Android's GATT API: it scans, connects, finds the read,
 * write and notify characteristics of one filtered service, and exchanges hex-string APDU commands
 * and responses. Ble_Connect starts a chain that runs in gattCallback: connection, service
 * discovery, findCharacteristics with notification enablement, and startPolling once a 0100
 * notification arrives. Commands go through Ble_WriteData or sendAPDU, which send 20-byte chunks
 * through writeCharacteristicAndWait and then block in waitForReceive until
 * onCharacteristicChanged fills apduUtil.buffer. The volatile flags and apduUtil.buffer are shared
 * between the caller's thread, the GATT callback thread and timer threads. Writes go out only
 * while isServicesDiscovered is true and isOuttime is false.
 */
package com.lorleza;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class BleQuasavex {
    private static final String VERSION = "2.1.4";

    /**
     * Compared against the service UUID after toUpperCase, so this string must stay upper-case or
     * no service will ever match.
     */
    private static String serviceUuidFilter="0000FF10-0000-1000-8000-00805F9B34FB";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Passed to both startLeScan and stopLeScan; a scan can only be stopped with the same callback
     * instance that started it.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Set by Ble_Connect and nulled by Ble_Disconnect; every send method dereferences it without a
     * null check, so a connection must exist first.
     */
    public BluetoothGatt mBluetoothGatt;

    private Context context;
    /**
     * Holds the response state: pendingData and buffer are cleared before each exchange and filled
     * from notifications.
     */
    public ApduUtil apduUtil;

    /**
     * These UUIDs are filled only by findCharacteristics and stay null until services have been
     * discovered.
     */
    private UUID readCharUuid;//main read char id
    private UUID readServiceUuid;//main service id
    private UUID writeCharUuid;//main write char id
    private UUID writeServiceUuid ;//main service id
    private UUID notifyCharUuid;//main notify char id
    private UUID notifyServiceUuid;//main service id

    /**
     * Volatile because GATT callbacks, Timer threads and FutureTask threads all read and write
     * these flags without locks.
     */
    public volatile boolean isScaning = false;
    public volatile boolean isConnecting = false;
    public volatile boolean isBleWrite = false;
    public volatile boolean isOuttime = false;
    public volatile boolean isServicesDiscovered = false;
    public volatile boolean isDisConnected = false;


    /**
     * Only stores the adapter and scan callback; no Bluetooth operation happens until a scan or
     * connect method is called.
     */
    public BleQuasavex(BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback leScanCallback) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.leScanCallback = leScanCallback;
        apduUtil = new ApduUtil();
    }


    /**
     * Sending discovery commands
     */
    private void startPolling(){
        // Starts a Timer whose first run is immediate and whose later runs are 2000 ms apart; each
        // run sends "00" and treats a "01" reply as the signal to set isConnecting.
        final Timer timer = new Timer();
        // A one-element array so the anonymous TimerTask can increment a counter that outlives
        // each run.
        final int[] i = {0};
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean ble_writeStatus = false;
                i[0]++;
                Log.e("BleQuasavex", "");
                // Ends polling once the link is lost or any earlier wait has timed out; in both
                // cases isOuttime is left true.
                if (!isServicesDiscovered|| isOuttime) {
                    Log.e("BleQuasavex", "");
                    isOuttime = true;
                    isConnecting = false;
                    timer.cancel();
                    return;
                }
                // A scan that starts in the meantime also stops polling, without marking a
                // timeout.
                if (isScaning) {
                    Log.e("BleQuasavex", "........");
                    isConnecting = false;
                    timer.cancel();
                    return;
                }



                // Goes through Ble_WriteData with 10 steps of 100 ms for the write and 10 for the
                // reply, so one run can block for about two seconds.
                String str_cardDetected = Ble_WriteData("00", 10, 10);
                if (str_cardDetected != null && str_cardDetected.equals("01")) {
                    ble_writeStatus = true;
                }

                // Only an exact "01" reply ends polling with success; null, a status word or any
                // other data leaves isConnecting false and polling continues.
                if (ble_writeStatus) {
                    isConnecting = true;
                    timer.cancel();
                    Log.e("BleQuasavex", "");
                } else {
                    isConnecting = false;
                }
                //当i>15，BLE无响应，停止发送指令
                if (i[0] <= 15) return;

                // Reached when the counter passes 15, that is on the 16th run, so polling gives up
                // after 16 attempts that start about 30 seconds apart in total.
                Log.e("BleQuasavex", "");
                isOuttime = true;
                isConnecting = false;
                timer.cancel();
            }
        }, 0, 2000);
    }

    /**
     * find service
     */
    private void findCharacteristics(BluetoothGatt gatt){
        // Scans the services of the current connection and keeps only the one whose UUID matches
        // serviceUuidFilter.
        for (BluetoothGattService bluetoothGattService : mBluetoothGatt.getServices()) {
            // UUID.toString gives lower case, so it is upper-cased before comparison with the
            // filter.
            if(!bluetoothGattService.getUuid().toString().toUpperCase().equals(serviceUuidFilter)){
                continue;
            }
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                int charaProp = bluetoothGattCharacteristic.getProperties();

                // A characteristic can set several of the three roles at once. If several
                // characteristics share a property, the last one listed wins.
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0){
                    readServiceUuid = bluetoothGattService.getUuid();
                    readCharUuid = bluetoothGattCharacteristic.getUuid();

                    Log.e("BleQuasavex", "read_chara=" + readCharUuid);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0){
                    writeServiceUuid = bluetoothGattService.getUuid();
                    writeCharUuid = bluetoothGattCharacteristic.getUuid();

                    Log.e("BleQuasavex", "write_chara1=" + writeCharUuid);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    notifyServiceUuid = bluetoothGattService.getUuid();
                    notifyCharUuid = bluetoothGattCharacteristic.getUuid();

                    Log.e("BleQuasavex", "notify_chara=" + notifyCharUuid);
                }
            }
        }

        // Notification is enabled only when a notify characteristic was found.
        // setCharacteristicNotification routes notifications locally, and writing
        // ENABLE_NOTIFICATION_VALUE to this descriptor tells the peripheral to send them.
        if (notifyCharUuid!=null && notifyServiceUuid != null) {
            mBluetoothGatt.setCharacteristicNotification(mBluetoothGatt.getService(notifyServiceUuid).getCharacteristic(notifyCharUuid), true);
            BluetoothGattDescriptor descriptor = mBluetoothGatt.getService(notifyServiceUuid).getCharacteristic(notifyCharUuid).getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }


    /**
     * Receives all GATT events. Success on connect leads to discovery, discovery leads to
     * characteristic setup, notifications feed apduUtil.buffer, and write confirmations release
     * writeCharacteristicAndWait.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        /****************************************************************************
         * BLE 设备连接返回包
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e("BleQuasavex", "onConnectionStateChange()");
            // A non-success status is handled as a disconnect whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("BleQuasavex", "GATT_SUCCESS");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Discovery results come back in onServicesDiscovered; no command can be sent
                    // before that.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e("BleQuasavex", "STATE_DISCONNECTED");
                    // After close, this gatt object cannot be reused, so a new Ble_Connect is
                    // needed.
                    gatt.close();
                    isConnecting = false;
                    isServicesDiscovered = false;
                    isDisConnected = true;
                }
            } else {
                // isDisConnected set here makes Ble_WriteData skip its follow-up command.
                Log.e("BleQuasavex", status + "");
                mBluetoothGatt.close();
                isConnecting = false;
                isServicesDiscovered = false;
                isDisConnected = true;
            }
        }
        /****************************************************************************
         * BLE 服务发现返回包
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.e("BleQuasavex", "onServicesDiscovered()");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isConnecting = false;
                // isServicesDiscovered is set only after the UUIDs are filled, so no write can
                // start before the write characteristic is known.
                findCharacteristics(gatt);
                isServicesDiscovered = true;
            } else {
                Log.e("BleQuasavex", status + "");
                mBluetoothGatt.close();
                isConnecting = false;
                isServicesDiscovered = false;
                isDisConnected = true;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Each notification is hex-encoded and passed to reassembleFrame. waitForReceive
            // returns as soon as the value stored in buffer is non-null.
            String receivedHex = ApduUtil.toHex(characteristic.getValue());
            apduUtil.buffer = apduUtil.reassembleFrame(receivedHex);

            Log.e("BleQuasavex", "CharacteristicChanged");
            //收到0100后开始轮询
            if (receivedHex.equals("0100")) {
                // The exact payload 0100 starts a new polling timer each time it arrives.
                startPolling();
            }
        }

        /****************************************************************************
         * BLE 写数据返回包
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e("BleQuasavex", "onCharacteristicWrite()  status=" + status);
            // Clearing this flag ends the busy-wait loop in writeCharacteristicAndWait for the
            // chunk just written.
            isBleWrite = false;
        }
    };

    /**********************************************************************************************
     * 连接设备
     */
    public void Ble_Connect(BluetoothDevice bluetoothDevice, Context mContext) {
        // Stores the context that Ble_AuthConnect later reuses, and clears response state and
        // timeout flags so an earlier session cannot affect the new one.
        context = mContext;
        apduUtil.pendingData = null;
        apduUtil.buffer = null;
        isOuttime = false;
        isDisConnected = false;
        // An active discovery is stopped first through Ble_StopScanDevice, which also clears
        // isScaning.
        if (bluetoothAdapter.isDiscovering()) {
            Ble_StopScanDevice();
        }
        // On API 23 and later the LE transport is forced. autoConnect is false in both branches,
        // so the call makes a direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, gattCallback);
        }
    }

    /***********************************************************************************************
     *
     * @param uid  广播地址
     * @param filter  设备名过滤参数
     */
    public Boolean Ble_AuthConnect(BluetoothAdapter bluetoothAdapter,String uid,String filter) {
        // Returns false for a null address or adapter, for an address that getRemoteDevice
        // rejects, and for a device whose name is not exactly filter. A device with no name throws
        // inside the try and also returns false.
        try {
            if (null == uid || null == bluetoothAdapter) {
                return false;
            }

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(uid);
            Log.e("BleQuasavex", device.getName());
            if (device == null) {
                return false;
            }
            if (!device.getName().equals(filter)) {
                return false;
            }
            // Uses the context stored by an earlier Ble_Connect call, not one passed in here.
            Ble_Connect(device, context);
        } catch (IllegalArgumentException exception) {
            return false;
        } catch (Exception exception) {
            return false;
        }
        return true;
    }


    /**
     * 断开连接
     */
    public void Ble_Disconnect(){
        // Resets every flag and the response buffers before touching the connection, so the state
        // is cleared even when no connection exists.
        apduUtil.pendingData = null;
        apduUtil.buffer = null;
        isScaning = false;
        isConnecting = false;
        isBleWrite = false;
        isOuttime = false;
        isServicesDiscovered = false;
        isDisConnected = false;

        if (mBluetoothGatt == null) {
            return;
        }

        // Both disconnect and close are called, and the reference is dropped; any later send needs
        // a new Ble_Connect.
        mBluetoothGatt.disconnect();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }


    /**
     * 开始扫描设备
     */
    public void Ble_StartScanDevice() {
        Log.e("BleQuasavex","StartScanDevice");
        // Runs until Ble_StopScanDevice or Ble_Connect stops it; no time limit applies here.
        isScaning = true;
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * 停止扫描设备
     */
    public void Ble_StopScanDevice(){
        // Clearing isScaning also ends a running Ble_ScanDevice timer and a running startPolling
        // timer on their next tick.
        isScaning = false;
        bluetoothAdapter.stopLeScan(leScanCallback);
        Log.e("BleQuasavex","stopScanDevice");
    }

    /**
     *
     * @param time:总的扫描时间，单位毫秒
     */
    public void Ble_ScanDevice(int time) {
        // Also clears isOuttime and isDisConnected, so a later connection starts without a stale
        // timeout.
        bluetoothAdapter.startLeScan(leScanCallback);
        isScaning = true;
        isOuttime = false;
        isDisConnected = false;
        final int[] ms = {0};
        final Timer timer = new Timer();
        // The timer ticks every 20 ms, so time is turned into a tick count. For example, 5000
        // gives 250 ticks, about 5 seconds. A time under 20 gives 0, which the counter never
        // equals after its first increment, so that scan runs until isScaning is cleared
        // elsewhere.
        final int num = time / 20;
        Log.e("BleQuasavex","num"+num);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ms[0]++;
                if (isScaning) {
                    if (ms[0] == num) {
                        timer.cancel();
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        isScaning = false;
                        Log.e("BleQuasavex","");
                    }
                }else{
                    // Another caller already cleared isScaning; the timer still cancels itself and
                    // calls stopLeScan.
                    timer.cancel();
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    isScaning = false;
                    Log.e("BleQuasavex","");
                }
            }
        }, 0, 20);
    }


    /**
     * 关机
     */
    public void Ble_PowerOff(int timeOut){
        byte[] commandBytes = null;

        // A fixed command written as one raw chunk with no framing and no wait for a reply; only
        // the write confirmation is awaited.
        commandBytes = HexUtil.hexToBytes("1001000104");
        BluetoothGattCharacteristic bluetoothGattCharacteristic = mBluetoothGatt.getService(writeServiceUuid).getCharacteristic(writeCharUuid);
        writeCharacteristicAndWait(bluetoothGattCharacteristic, commandBytes,timeOut);
    }

    /**
     * 发送原始指令，waitTime为0时不等待响应
     */
    public String Ble_PrivateAPDU(String privateCode, int timeOut, int waitTime){
        String result = "";
        byte[] commandBytes = null;

        // The hex is sent as given, without buildFrames and without 20-byte splitting, so
        // privateCode must already be a complete frame that fits in one write.
        commandBytes = HexUtil.hexToBytes(privateCode);
        BluetoothGattCharacteristic bluetoothGattCharacteristic = mBluetoothGatt.getService(writeServiceUuid).getCharacteristic(writeCharUuid);
        writeCharacteristicAndWait(bluetoothGattCharacteristic, commandBytes,timeOut);
        // With waitTime 0 the method returns an empty string as soon as the write step ends.
        if (waitTime == 0) {
            return result;
        }
        // buffer is not cleared first, unlike sendAPDU, so this wait ends at once if buffer
        // already holds a value.
        result = waitForReceive(waitTime);
        return result;
    }

    /**
     * 发送私有指令
     * @param waitTime:响应APDU等待时间
     * @param order:私有指令序号
     */
    public String Ble_SendPrivateOrder(int timeOut,int waitTime, int order) {
        String result = "";
        // The command comes from ApduUtil. Orders not listed below send nothing and return an
        // empty string.
        String command = apduUtil.getCommand(order);
        switch (order) {
            case ApduUtil.GET_BLE_VERSION:
            case ApduUtil.GET_COS_VERSION:{
                String result1 = Ble_WriteData(command, timeOut,waitTime);
                // A 4-character reply is a bare status word. If it begins with 67, the command's
                // last byte is replaced by the status's second byte and sent again. For example,
                // "6710" turns a command ending in "00" into one ending in "10".
                if (result1 != null && result1.length() == 4) {
                    if (result1.substring(0, 2).equals("67")) {
                        command = command.substring(0, command.length() - 2) + result1.substring(2, 4);
                        result = Ble_WriteData(command, timeOut,waitTime);
                    }else {
                        result = result1;
                    }
                }else {
                    result = result1;
                }
            }
            break;

            case ApduUtil.CHECK_PAIR:
            case ApduUtil.GET_SEID:
            case ApduUtil.GET_RF:
            case ApduUtil.GET_UID:
            case ApduUtil.GET_M1_STATE:
                // These orders take the reply from Ble_WriteData as it is, including any automatic
                // follow-up that it performs.
                result = Ble_WriteData(command, timeOut,waitTime);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * 写数据处理过程
     * @param command:主机命令APDU
     * @param timeOut:完整APDU传输等待时间
     * @param waitTime:响应APDU等待时间
     * @return:响应APDU
     */
    public String Ble_WriteData(String command, int timeOut, int waitTime){
        // Only a 4-character reply, a bare ISO 7816 status word, can trigger one follow-up
        // command; data replies are returned as they are.
        String str_return = sendAPDU(command, timeOut, waitTime);
        if (str_return == null || str_return.length() != 4) {
            return str_return;
        }
        // 61xx means more response bytes are waiting, so GET RESPONSE (00C00000) is sent with xx
        // as the length. For example, "6110" gives "00C0000010".
        if (str_return.substring(0, 2).equals("61") && str_return.length() == 4) {
            if (isDisConnected) return str_return;
            command = "00C00000" + str_return.substring(2, 4);
        } else if (str_return.substring(0, 2).toUpperCase().equals("6C")) {
            if (isDisConnected) return str_return;
            // 6Cxx means the expected length was wrong, so the command's last byte is replaced
            // with xx and sent again. For example, "00B0000000" with "6C08" becomes "00B0000008".
            command = command.substring(0, command.length() - 2) + str_return.substring(2, 4);
        }else {
            return str_return;
        }
        // At most one follow-up is sent; its reply is returned even if it is another 61xx or 6Cxx.
        str_return = sendAPDU(command, timeOut, waitTime);
        return str_return;
    }

    /**********************************************************************************************
     * 发送私有指令
     * @param order            私有指令
     * @param timeOut        发送指令完成等待时间，若传输时间过长，会发生超时
     * @param tmpcmd        mifare_one指令参数
     * @return：响应码
     */
    public String Ble_SendPrivateOrder(int timeOut, int waitTime,int order, String tmpcmd) {
        String result = "";
        switch (order) {
            case ApduUtil.SET_M1_DEFAULT:
            case ApduUtil.SET_M1_DELECT:
            case ApduUtil.SET_M1_ADD: {
                // Only the three M1 orders build and send a command; every other order returns an
                // empty string without writing.
                result = Ble_WriteData(apduUtil.buildM1Command(order,tmpcmd), timeOut,waitTime);
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**********************************************************************************************
     * 解析私有指令的响应数据
     * @param index  执行的是哪一步操作（0-6为基本操作）
     * @param str_ReceiveData  函数处理后的数据信息字符串
     */
    public void Ble_AnalysePrivateOrder(int index, String str_ReceiveData) {
        String str_tmp;
        switch (index) {
            case ApduUtil.CHECK_PAIR: //配对状态
                // Replies here are hex strings that end in a 4-character status word, which the
                // cases below strip before storing data.
                if (str_ReceiveData.equals("01")) {
                    apduUtil.setPairState("");
                } else {
                    apduUtil.setPairState("");
                }
                break;

            case ApduUtil.GET_SEID://读取SEID
                //长度为4时只有状态字，SEID为空
                if (str_ReceiveData.length() == 4) {
                    apduUtil.setSeidValue("");
                } else {
                    // Everything before the final status word is the SEID.
                    str_tmp = str_ReceiveData.substring(0, str_ReceiveData.length() - 4);
                    apduUtil.setSeidValue(str_tmp);
                }
                break;

            case ApduUtil.GET_RF://寻卡
                // A reply holding only a status word clears all six stored values. Otherwise only
                // the tags that are present overwrite their values, and the others keep their
                // earlier values.
                if (str_ReceiveData.length() == 4) {
                    apduUtil.setRfATQAValue("");
                    apduUtil.setRfATSValue("");
                    apduUtil.setRfCIDValue("");
                    apduUtil.setRfUIDValue("");
                    apduUtil.setRfFWIValue("");
                    apduUtil.setRfSAKValue("");
                    break;
                }
                // Walks tag-length-value records over the data part only. For example, "01024400"
                // sets tag 1 (ATQA) to "4400", and "02041122334" + "4" sets the UID to "44332211".
                int dataLength = str_ReceiveData.length() - 4;
                for (int i = 0; i < dataLength; ) {
                    // The tag is parsed as decimal, not hex; the tags handled are 0 to 5, so both
                    // readings agree for them.
                    int int_tag = Integer.valueOf(str_ReceiveData.substring(i, i + 2));
                    i += 2;
                    // The length is a hex byte count, so the value spans twice that many
                    // characters.
                    int int_len = Integer.valueOf(str_ReceiveData.substring(i, i + 2), 16);
                    i += 2;
                    String str_value = "";
                    // A zero length stores an empty string and moves on to the next tag.
                    if (int_len > 0) {
                        str_value = str_ReceiveData.substring(i, i + int_len * 2);
                        i += int_len * 2;
                    }
                    switch (int_tag) {
                        case 0:
                            apduUtil.setRfSAKValue(str_value);
                            break;
                        case 1:
                            apduUtil.setRfATQAValue(str_value);
                            break;
                        case 2:
                            String dataTmp = "";
                            // Tag 2 reverses the byte order, taking pairs from last to first, so
                            // the UID is stored in the opposite order from the one received.
                            for (int j = 0; j < int_len; j++) {
                                dataTmp += str_value.substring((int_len - j - 1) * 2, 2 * (int_len - j));
                            }
                            apduUtil.setRfUIDValue(dataTmp);
                            break;
                        case 3:
                            apduUtil.setRfATSValue(str_value);
                            break;
                        case 4:
                            apduUtil.setRfFWIValue(str_value);
                            break;
                        case 5:
                            apduUtil.setRfCIDValue(str_value);
                            break;
                    }
                }
                break;

            case ApduUtil.GET_COS_VERSION: //读SE卡应用版本
                //长度为4时只有状态字，版本为空
                if (str_ReceiveData.length() == 4) {
                    apduUtil.setCosVersionValue("");
                } else {
                    str_tmp = str_ReceiveData.substring(0, str_ReceiveData.length() - 4);
                    apduUtil.setCosVersionValue(str_tmp);
                }
                break;

            case ApduUtil.GET_BLE_VERSION:
                if (str_ReceiveData.length() == 4) {
                    apduUtil.setBleVersionValue("");
                } else {
                    // The version text ends at the first "00" in the string, and the characters
                    // before it are turned into text. For example, "4142" becomes "AB".
                    str_tmp = str_ReceiveData.substring(0, str_ReceiveData.indexOf("00"));
                    Log.e("ContentValues", "Ble_AnalysePrivateOrder: "+str_tmp);
                    apduUtil.setBleVersionValue(HexUtil.hexToText(str_tmp));
                }
                break;
            case ApduUtil.GET_UID:
                break;
            case ApduUtil.GET_M1_STATE:
                break;
        }
    }


    /** 获取库版本号 */
    public String Ble_Version() {
        return VERSION;
    }


    /**********************************************************************************************
     * 等待被赋值
     * @param seconds 等待次数，每次100毫秒
     * @return 返回包
     */
    protected String waitForReceive(final int seconds) {
        // Blocks the caller for up to seconds × 100 ms. For example, 30 allows 3 seconds. The work
        // runs on a new thread, but get() waits for it, so the caller cannot continue until a
        // reply, a timeout or a disconnect.
        try {
            FutureTask<String> receiveTask = new FutureTask<>(new Callable<String>() {
                public String call() throws InterruptedException {
                        Log.e("BleQuasavex", "wait receive....");

                        int totalTime = 0;
                        // The loop also ends when isServicesDiscovered is cleared by a disconnect
                        // callback, and then returns whatever buffer holds, possibly null.
                        while (apduUtil.buffer==null && totalTime < seconds && isServicesDiscovered){
                            ++totalTime;
                            Thread.sleep(100);
                            Log.e("BleQuasavex", "receive sleeptime =" + String.valueOf(totalTime * 100));
                        }

                        // A timeout sets isOuttime, which blocks later writes and stops polling
                        // until Ble_Connect, Ble_ScanDevice or Ble_Disconnect clears it. A count
                        // of zero or less skips the loop and marks a timeout at once.
                        if (totalTime>=seconds)
                        {
                            isOuttime=true;
                            Log.e("BleQuasavex", "error：" +" wait timeout!....");
                        }
                        return apduUtil.buffer;
                    }
            });
            new Thread(receiveTask).start();
            return receiveTask.get();
        } catch (Exception exception) {
            exception.printStackTrace();
			// Interruption or a failure inside the task reaches the caller as an unchecked
			// RuntimeException with an empty message.
			throw new RuntimeException("");
        }
    }




    /**********************************************************************************************
     * 底层读写数据
     * @param sendData  发送的指令
     * @param timeOut  写入等待次数，每次100毫秒，超过则超时
     * @return 返回包
     */
    protected String writeCharacteristicAndWait(final BluetoothGattCharacteristic characteristic, final byte[] sendData,final int timeOut){
        try {
            FutureTask<String> writeTask = new FutureTask<>(new Callable<String>() {
                public String call() throws InterruptedException {
                String result = "";
                int totalTime = 0;
                // Nothing is written while services are undiscovered or a timeout is already
                // recorded; that case also sets isOuttime, so every later chunk in the same send
                // is skipped.
                if (isServicesDiscovered&&!isOuttime) {
                    // The flag is raised before writeCharacteristic so that a fast
                    // onCharacteristicWrite cannot clear it before the wait starts.
                    isBleWrite = true;
                    characteristic.setValue(sendData);
                    mBluetoothGatt.writeCharacteristic(characteristic);
                    Log.e("BleQuasavex", result);
                    // Waits in 100 ms steps for the write confirmation. For example, timeOut 10
                    // allows one second per chunk.
                    while (isBleWrite&&totalTime<timeOut&&isServicesDiscovered)
                    {
                        ++totalTime;
                        Thread.sleep(100);
                        result =String.valueOf(totalTime*100);
                        Log.e("BleQuasavex", result);
                    }
                    if (totalTime>=timeOut) {
                        isOuttime=true;
                        Log.e("BleQuasavex", "error wait timeout!....");
                    }
                }else {
                    isOuttime=true;
                }
                // Returns apduUtil.buffer, not a write status; callers that send chunks ignore
                // this value and read the reply through waitForReceive.
                result=apduUtil.buffer;
                return result;
                }
            });
            new Thread(writeTask).start();
            return writeTask.get();
        } catch (Exception exception) {
            exception.printStackTrace();
			throw new RuntimeException("");
        }
    }

    /**********************************************************************************************
     * 发送APDU数据
     * @param command 发送给机具的指令
     * @param timeOut 写入等待次数，每次100毫秒，超过则超时
     * @param waitTime 等待数据时间
     * @return 返回包
     */
    public String sendAPDU(String command,int timeOut,int waitTime) {
        // Both buffers are cleared before sending, so waitForReceive only ends on data that
        // arrives after this command.
        apduUtil.pendingData = null;
        apduUtil.buffer = null;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = mBluetoothGatt.getService(writeServiceUuid).getCharacteristic(writeCharUuid);

        // A null or empty command sends nothing and returns null, but the buffers are still
        // cleared.
        if (!TextUtils.isEmpty(command)) {
            Log.e("BleQuasavex", "writeData: length=" + command.length());

            // The command is wrapped by buildFrames before being turned into bytes, so the byte
            // count here can differ from command.length()/2.
            String sendData = apduUtil.buildFrames(command);
            byte[] frameBytes = HexUtil.hexToBytes(sendData);
            // Writes are limited to 20 bytes, the default ATT payload, so longer frames are split.
            // For example, 45 bytes gives 3 chunks of 20, 20 and 5, and exactly 40 gives 2 chunks.
            if (frameBytes.length > 20) {
                int packetCount;
                if (frameBytes.length % 20!= 0) {
                    packetCount= frameBytes.length / 20 + 1;
                } else {
                    packetCount= frameBytes.length / 20;
                }
                // Each chunk waits for its own write confirmation before the next is sent, which
                // keeps the chunks in order on the link.
                for (int i = 0; i < packetCount; i++) {
                    byte[] byteValue;
                    if (i == (packetCount - 1)) {
                        byteValue = new byte[(frameBytes.length-i*20)];
                        System.arraycopy(frameBytes, i * 20, byteValue, 0, frameBytes.length -i * 20);
                    } else {
                        byteValue = new byte[20];
                        System.arraycopy(frameBytes, i * 20, byteValue, 0, 20);
                    }
                    writeCharacteristicAndWait(bluetoothGattCharacteristic, byteValue,timeOut);
                }
            }else {
                writeCharacteristicAndWait(bluetoothGattCharacteristic, frameBytes, timeOut);
            }
            // The reply is awaited only once, after the last chunk has been written.
            return waitForReceive(waitTime);
        }
        return null;
    }

}
