/*
 * Manages one Bluetooth LE GATT link to a device that exchanges hex-encoded, framed messages:
 * scanning for 5 s, connecting, discovering services, choosing write and notify characteristics,
 * and subscribing to notifications. Ble_WriteData frames a hex command into 20-byte packets,
 * writes them one at a time, then blocks until notification frames reassemble into a reply. The
 * gatt client, chosen UUIDs, volatile flags and reply strings are shared between callbacks on
 * Bluetooth threads and polling worker threads. Ble_Connect must run first and
 * isServicesDiscovered must be true before Ble_WriteData; after Ble_Disconnect the callback closes
 * the client.
 */
package com.quasavex.keydomlibrary;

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
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bravefen.blesdk.ByteUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class BleData {
    private static final String TAG = "ble_tag";
    /**
     * Set by Ble_Connect; the callbacks, Ble_ServiceAndChara, Ble_WriteData and Ble_Disconnect all
     * use it, so Ble_Connect must run before any of them.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * The flags are volatile because Bluetooth callback threads write them while polling loops or
     * the app read them. isConnecting runs from Ble_Connect until discovery ends or the link
     * fails; isBleWrite marks one outstanding characteristic write; isServicesDiscovered is true
     * once UUIDs are chosen and the subscription has been requested.
     */
    public volatile boolean isScaning = false;
    public volatile boolean isConnecting = false;
    public volatile boolean isBleWrite = false;
    public volatile boolean isServicesDiscovered = false;

    /**
     * Filled by Ble_ServiceAndChara; for each property the last matching characteristic in
     * discovery order wins.
     */
    private UUID write_UUID_chara, read_UUID_chara, notify_UUID_chara, indicate_UUID_chara;
    private UUID write_UUID_service, read_UUID_service, notify_UUID_service, indicate_UUID_service;

    /**
     * Last complete reply from Ble_ReceiveMsg; it stays null while frames of a reply are still
     * arriving, which is what Ble_WaitReceive polls for.
     */
    public volatile String ble_receive_string;
    /**
     * Payload being reassembled across notification frames; Ble_WriteData clears it before each
     * command.
     */
    private String receive_all;
    private static final String HEX = "0123456789abcdef";
    /** Longest wait, in ms, for a write's callback and for the reply. */
    private static final long WAIT_TIME = 5 * 1000;


    /**
     * Scans for 5000 ms and then stops; the no-argument Handler binds to the calling thread's
     * Looper, so the caller needs one, such as the main thread. Results go to callback, and this
     * method only clears isScaning when the timer fires.
     */
    public void Ble_StartScanDevice(final BluetoothAdapter mBluetoothAdapter, final BluetoothAdapter.LeScanCallback callback) {
        mBluetoothAdapter.startLeScan(callback);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(callback);
                isScaning = false;
                Log.e(TAG, "搜索结束...");
            }
        }, 5000);
    }

    public void Ble_StopScanDevice(BluetoothAdapter mBluetoothAdapter, BluetoothAdapter.LeScanCallback callback) {
        isScaning = false;
        mBluetoothAdapter.stopLeScan(callback);
        Log.e(TAG, "stopScanDevice");
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "onConnectionStateChange()");
            // A non-success status goes to the else branch whatever newState is, and there the
            // stored client is closed.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e(TAG, "连接成功");
                    // Being connected is not enough to write; onServicesDiscovered must first pick
                    // the characteristics.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // An ordinary disconnect (Ble_Disconnect, or the device ending the link) ends
                    // the client as a failed connection does.
                    gatt.close();
                    isConnecting = false;
                    isServicesDiscovered = false;
                }
            } else {
                Log.e(TAG, "连接失败==" + status);
                mBluetoothGatt.close();
                isConnecting = false;
                isServicesDiscovered = false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Discovery ends the connecting phase whether or not it succeeded; on failure
            // isServicesDiscovered stays false.
            isConnecting = false;
            Log.e(TAG, "onServicesDiscovered()" + "---建立连接");
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.close();
                return;
            }
            Ble_ServiceAndChara(gatt);
            // Set only after the UUIDs are chosen, so a caller waiting on this flag can then call
            // Ble_WriteData.
            isServicesDiscovered = true;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e(TAG, "onCharacteristicWrite()  status=" + status + ",value=" + ByteUtil.byteArrayToHexString(characteristic.getValue()));
            // Releases the spin loop in Ble_WaitWrite so the next 20-byte chunk can go out; status
            // is only logged, so a failed write also releases it.
            isBleWrite = false;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] bytes = characteristic.getValue();
            Log.e(TAG, "CharacteristicChanged------->" + bytes2hex(bytes));
            // Each notification is one frame; Ble_ReceiveMsg returns null until the last frame, so
            // this field stays null until a full reply is in.
            ble_receive_string = Ble_ReceiveMsg(bytes2hex(bytes));
            Log.e(TAG, "ble_receive_string------->" + ble_receive_string);
        }
    };

    /**
     * Walks every characteristic of every service and records its UUID and its service's UUID
     * under each property it has; WRITE and WRITE_NO_RESPONSE both fill the write fields.
     */
    private void Ble_ServiceAndChara(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                final int charaProp = gattCharacteristic.getProperties();
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    read_UUID_chara = gattCharacteristic.getUuid();
                    read_UUID_service = gattService.getUuid();
                    Log.e("TAG", "read_chara=" + read_UUID_chara + "----read_service=" + read_UUID_service);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    write_UUID_chara = gattCharacteristic.getUuid();
                    write_UUID_service = gattService.getUuid();
                    Log.e("TAG", "write_chara=" + write_UUID_chara + "----write_service=" + write_UUID_service);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    write_UUID_chara = gattCharacteristic.getUuid();
                    write_UUID_service = gattService.getUuid();
                    Log.e("TAG", "write_chara=" + write_UUID_chara + "----write_service=" + write_UUID_service);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    notify_UUID_chara = gattCharacteristic.getUuid();
                    notify_UUID_service = gattService.getUuid();
                    Log.e("TAG", "notify_chara=" + notify_UUID_chara + "----notify_service=" + notify_UUID_service);
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    indicate_UUID_chara = gattCharacteristic.getUuid();
                    indicate_UUID_service = gattService.getUuid();
                    Log.e("TAG", "indicate_chara=" + indicate_UUID_chara + "----indicate_service=" + indicate_UUID_service);
                }
            }
        }
        // Without a notify characteristic no subscription is made, so onCharacteristicChanged
        // receives nothing and Ble_WaitReceive times out.
        if (notify_UUID_chara == null) {
            return;
        }
        // Enabling locally only routes notifications to the callback; the device also needs its
        // Client Characteristic Configuration descriptor (0x2902) written with the enable value
        // below.
        mBluetoothGatt.setCharacteristicNotification(
                mBluetoothGatt.getService(notify_UUID_service).getCharacteristic(notify_UUID_chara), true);
        Log.e("TAG", "setCharacteristicNotification()");

        BluetoothGattDescriptor descriptor = mBluetoothGatt.getService(notify_UUID_service)
                .getCharacteristic(notify_UUID_chara).getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    public void Ble_Connect(BluetoothDevice device, Context context) {
        isConnecting = true;
        // autoConnect is true in both branches; from API 23 the LE transport is forced, older
        // versions use the overload without a transport argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = device.connectGatt(context, true, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(context, true, gattCallback);
        }
    }

    public void Ble_Disconnect() {
        // Only starts the disconnect; close and flag resets happen in onConnectionStateChange on
        // STATE_DISCONNECTED.
        mBluetoothGatt.disconnect();
    }

    /**
     * 写入数据
     */
    public String Ble_WriteData(String content) {
        // Clearing both before writing keeps an earlier reply from ending Ble_WaitReceive and
        // starts reassembly fresh.
        receive_all = null;
        ble_receive_string = null;
        // Needs the write UUIDs from a finished service discovery.
        BluetoothGattService writeGattService = mBluetoothGatt.getService(write_UUID_service);
        final BluetoothGattCharacteristic writeGattChara = writeGattService.getCharacteristic(write_UUID_chara);
        // 获取到GATT服务,并从GATT服务中获取特征值
        if (!TextUtils.isEmpty(content)) {
            // content is hex text; Ble_SplitPackge turns it into 20-byte frames placed back to
            // back, so the chunks below line up with frame borders.
            final byte[] writeByte = ByteUtil.hexStringToByteArray(Ble_SplitPackge(content));
            Log.e("TAG", "writeData: length=" + writeByte.length);
            if (writeByte.length > 20) {
                // Rounds up: 56 bytes give 56 / 20 = 2 with remainder 16, so 3 chunks of 20, 20
                // and 16 bytes.
                int packetNum = writeByte.length % 20 != 0 ? writeByte.length / 20 + 1 : writeByte.length / 20;
                for (int i = 0; i < packetNum; i++) {
                    byte[] data;
                    if (i == packetNum - 1) {
                        data = new byte[writeByte.length - i * 20];
                        System.arraycopy(writeByte, i * 20, data, 0, writeByte.length - i * 20);
                    } else {
                        data = new byte[20];
                        System.arraycopy(writeByte, i * 20, data, 0, 20);
                    }
                    // Each chunk waits for its write callback before the next starts, since an
                    // Android GATT client handles one operation at a time.
                    Ble_WaitWrite(writeGattChara, data);
                }
            } else {
                Ble_WaitWrite(writeGattChara, writeByte);
            }
            // Returns the reassembled reply payload, without frame headers.
            return Ble_WaitReceive();
        }
        return null;
    }

    /**
     * Two lowercase hex digits per byte; masking after the shift drops sign extension, so byte -1
     * (0xff) gives "ff".
     */
    private static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // 转换成十六进制的字符串形式
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX.charAt((bytes[i] >> 4) & 0x0f)).append(HEX.charAt(bytes[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * 补足4位(前面补零)
     */
    private String AddtoBit4(String position) {
        // The argument is hex text, so half its length is the byte count; for example 100
        // characters give 50, hex "32", padded to "0032". Odd lengths drop the half byte, and four
        // or more hex digits are left unpadded.
        int leng = position.length() / 2;
        position = Integer.toHexString(leng);
        switch (position.length()) {
            case 1:
                position = "000" + position;
                break;
            case 2:
                position = "00" + position;
                break;
            case 3:
                position = "0" + position;
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * 分包
     */
    private String Ble_SplitPackge(String content) {
        String data = "", pos = "";
        String count;
        int countInt;
        // The first frame holds an 8-character header (count digit, position digit, "02", 4-digit
        // length) plus 32 content characters; later frames hold a 2-character header plus 38. Both
        // make 40 characters, which is 20 bytes.
        if (content.length() <= 32) {
            countInt = 1;
        } else {
            // Example: 100 characters leave 68 after the first frame, 68 % 38 = 30, so 68 / 38 + 2
            // = 3 frames.
            if ((content.length() - 32) % 38 == 0) {
                countInt = (content.length() - 32) / 38 + 1;
            } else {
                countInt = (content.length() - 32) / 38 + 2;
            }
        }

        if (content.length() > 32) {
            count = Integer.toHexString(countInt);
            pos = Integer.toHexString(0);
            data += count + pos + "02" + AddtoBit4(content) + content.substring(0, 32);
            for (int i = 1; i < countInt - 1; i++) {
                pos = Integer.toHexString(i);
                // Middle frames i = 1..countInt-2 take content[(i-1)*38+32, i*38+32); for 100
                // characters that is content[32, 70).
                data += count + pos + content.substring((i - 1) * 38 + 32, i * 38 + 32);
            }
            count = Integer.toHexString(countInt);
            pos = Integer.toHexString(countInt - 1);
            // The last frame takes what is left, here content[70, 100), so it may be shorter than
            // 40 characters.
            data += count + pos + content.substring((countInt - 2) * 38 + 32, content.length());
        } else {
            // A single frame has count 1 and position 0.
            count = "1";
            pos = "0";
            data += count + pos + "02" + AddtoBit4(content) + content;
        }
        return data;
    }

    /**
     * 拼包
     */
    private String Ble_ReceiveMsg(String data) {
        if (data == null) {
            return null;
        }
        // Frames are taken in arrival order; the first hex digit is the frame count and the second
        // this frame's position.
        String packgeCount = data.substring(0, 1);
        String packgePosition = data.substring(1, 2);

        if (packgeCount.equals("0")) {
            // 单包作废
            return null;
        } else if (packgeCount.equals("1")) {
            // Index 8 skips the 8-character first-frame header, matching the layout
            // Ble_SplitPackge builds.
            receive_all = data.substring(8, data.length());
        } else {
            if (packgePosition.equals("0")) {
                //取有效数据的那一段
                receive_all = data.substring(8, data.length());
            } else {
                //取有效数据的那一段
                receive_all = receive_all + data.substring(2, data.length());
            }
        }

        // Count minus position is 1 only on the last frame, for example count 3 and position 2;
        // then the whole payload is returned.
        int lastPacket = Integer.parseInt(packgeCount, 16) - Integer.parseInt(packgePosition, 16);
        if (lastPacket == 1) {
            return receive_all;
        }
        return null;
    }


    /**
     * Blocks the caller until onCharacteristicWrite clears isBleWrite, so only one characteristic
     * write is outstanding at a time. A refused write or a wait longer than WAIT_TIME is a failure;
     * any failure is rethrown as RuntimeException.
     */
    private String Ble_WaitWrite(final BluetoothGattCharacteristic charaWrite, final byte[] value) {
        try {
            //使用FutureTask
            FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Set before the write starts so a fast onCharacteristicWrite cannot clear it
                    // before it is set and leave the loop spinning.
                    isBleWrite = true;
                    charaWrite.setValue(value);
                    if (!mBluetoothGatt.writeCharacteristic(charaWrite)) {
                        throw new Exception("写入失败");
                    }
                    long start = System.currentTimeMillis();
                    // Busy-wait with no sleep; it ends when the callback clears the volatile flag
                    // or after WAIT_TIME.
                    while (isBleWrite) {
                        if (System.currentTimeMillis() - start > WAIT_TIME) {
                            throw new Exception("写入超时");
                        }
                        Log.e("ble_tag", "wait write...");
                    }
                    // Ble_WriteData ignores this return value.
                    return ble_receive_string;
                }
            });
            new Thread(task).start();
            // get() blocks the calling thread until the task ends; an exception from call arrives
            // wrapped in ExecutionException, and only its stack trace is printed.
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("错误");
        }
    }

    /**
     * Ble_ReceiveMsg leaves ble_receive_string null for non-final frames, so this returns only
     * once the last frame of the reply has arrived; after WAIT_TIME it throws RuntimeException.
     */
    private String Ble_WaitReceive() {
        try {
            //使用FutureTask
            FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    long start = System.currentTimeMillis();
                    // Busy-wait on the volatile field that onCharacteristicChanged sets.
                    while (ble_receive_string == null) {
                        if (System.currentTimeMillis() - start > WAIT_TIME) {
                            throw new Exception("接收超时");
                        }
                        Log.e("ble_tag", "wait receive....");
                    }
                    return ble_receive_string;
                }
            });
            new Thread(task).start();
            // Blocks the caller as in Ble_WaitWrite; a timeout surfaces as the RuntimeException
            // below.
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("错误");
        }
    }
}
