/*
 * Stand-in for the transit-card bracelet (a BLE device), written for this project: the first generation (MPS
 * firmware, names "HJX_..."/"MPS_BLE_...", reached through MPSBLESDK) and the second (names "QUASAVEX...",
 * "CMCC...", "KD...", reached through com.lorleza.BleQuasavex). It plugs into Robolectric's Bluetooth shadows: scans
 * report it, connectGatt reaches it, and it answers each APDU the app writes, in its generation's framing, from its
 * own card state.
 */
package stub.bracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Bracelet {
    private static final UUID SERVICE = uuid("ff10"), WRITE = uuid("ff11"), NOTIFY = uuid("ff12"), CCCD = uuid("2902");
    private static final String OK = "9000";
    /** Applets: transit (天府通卡), card manager, pairing code, SEID (YXK), issuer security domain. */
    private static final List<String> APPLETS = Arrays.asList("D156000015CCECB8AECDA8BFA8", "A0000001510000",
            "A0000086BA010501", "A0000086BA536569640101", "A000000003000000");
    /** The door applet ("keydomen"): its package (CAP) and its instance. */
    private static final String ISD = "A000000003000000", PACKAGE = "D06B6579646F6D656E", APPLET = PACKAGE + "01";
    /** The bracelets around the running application (one Robolectric test). */
    private static final List<Bracelet> AIR = new CopyOnWriteArrayList<>();
    private static final Random RANDOM = new Random();
    private static Application app;

    public final String name, mac;
    public final BluetoothDevice device;
    private final boolean v1;
    /** Powered on and within reach; it advertises while no phone is connected. */
    public volatile boolean inRange = true;
    /** The next command's answer comes this many ms late (a card at work); -1 while it is held, 0 once it is sent. */
    public volatile long late;

    // the card
    public String cardNo = "3100000000000001", validity = "20301231", pairingCode = "A1B2C3", uid = "1A2B3C4D";
    public String seid = "B234567890123456";
    /** Activation byte 0x1D of EF15: 1 = not activated, 2 = activated. */
    public int status = 2;
    /** Wallet balance in cents. */
    public int balance = 5000;
    /** Records of EF18 (23 bytes as hex), newest first: wallet (DF 1001) and times card (DF 1002). */
    public final List<String> wallet = new ArrayList<>(), times = new ArrayList<>();
    /** EF1A of DF 1002, one slot per month: year (4 digits) + ride count (4 hex). */
    public final String[] rides = new String[12];
    /** Door slots: type (00 empty, 01 entry, 03 default) + serial (4 bytes). */
    public final String[] doors = {"0000000000", "0000000000", "0000000000", "0000000000"};
    /** The door applet: package loaded, instance installed, its personal data (null until personalised). */
    public boolean cap, applet;
    public String doorKey;
    /** Secure channel: sequence counter + card challenge after INITIALIZE UPDATE; "" once authenticated. */
    private String channel;
    private int sequence;
    private String df = "3F00", challenge, pending;
    private int load = -1, onlineSeq;

    private volatile Link link;
    /** Busy: a command waits for its answer until this is cleared. The command APDUs answered so far. */
    public volatile boolean busy;
    public volatile int commands;

    public Bracelet(String name, String mac) {
        this.name = name;
        this.mac = mac;
        v1 = name.startsWith("HJX_") || name.startsWith("MPS_BLE_");
        Arrays.fill(rides, "00000000");
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            AIR.clear();
            new Handler(Looper.getMainLooper()).post(Bracelet::tick);
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        AIR.add(this);
    }

    /** For the start command: the phone's Bluetooth on and one second-generation bracelet in range. */
    public static Bracelet demo() {
        bluetooth(true);
        Bracelet b = new Bracelet("QUASAVEX-HJX-0001", "C0:4A:00:00:00:01");
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        b.pay(200, now);
        b.ride(now);
        return b;
    }

    /** The phone's Bluetooth switched on or off (system settings); off drops every link. */
    public static void bluetooth(boolean on) {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        if (!on) {
            state(BluetoothAdapter.STATE_TURNING_OFF);
            for (Bracelet b : AIR) {
                b.drop(8);
            }
        }
        shadowOf(a).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        state(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
    }

    /** Carried out of reach (or its battery ran out): the link times out. */
    public void lose() {
        inRange = false;
        drop(8);
    }

    /** It ends the link itself, cleanly: the app is told so with status 0 (success). */
    public void hangUp() {
        Link l = link;
        drop(0);
        l.app.onConnectionStateChange(l.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Its link stays up but takes no more writes: each write the phone starts fails. */
    public void jam() {
        shadowOf(link.gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
    }

    /** A payment from the wallet, logged on the card. */
    public void pay(int cents, String yyyyMMddHHmmss) {
        balance -= cents;
        log(wallet, cents, yyyyMMddHHmmss);
    }

    /** A ride on the times card, logged and counted in its month. */
    public void ride(String yyyyMMddHHmmss) {
        log(times, 1, yyyyMMddHHmmss);
        int m = Integer.parseInt(yyyyMMddHHmmss.substring(4, 6)) - 1;
        String year = yyyyMMddHHmmss.substring(0, 4);
        int n = rides[m].startsWith(year) ? Integer.parseInt(rides[m].substring(4), 16) : 0;
        rides[m] = year + String.format("%04X", n + 1);
    }

    public boolean connected() {
        return link != null;
    }

    private void log(List<String> file, int amount, String when) {
        // serial, overdraft limit, amount, type (06 consume), terminal, date + time
        file.add(0, String.format("%04X000000%08X06000000000001", wallet.size() + times.size() + 1, amount) + when);
        if (file.size() > 10) {
            file.remove(10);
        }
    }

    // ---- the air ---------------------------------------------------------------------------------------

    /** Every 300 ms on the main thread: notices links the app closed, and advertises to the running scans. */
    private static void tick() {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        for (Bracelet b : AIR) {
            Link l = b.link;
            if (l != null && shadowOf(l.gatt).isClosed()) {
                b.drop(0);
            } else if (l == null && b.inRange && a.isEnabled()) {
                List<BluetoothAdapter.LeScanCallback> scans;
                try {
                    scans = new ArrayList<>(shadowOf(a).getLeScanCallbacks());
                } catch (RuntimeException e) { // a scan started or stopped meanwhile: next round
                    continue;
                }
                byte[] name = b.name.getBytes();
                byte[] adv = new byte[5 + name.length]; // flags, complete local name
                System.arraycopy(new byte[]{2, 1, 6, (byte) (name.length + 1), 9}, 0, adv, 0, 5);
                System.arraycopy(name, 0, adv, 5, name.length);
                for (BluetoothAdapter.LeScanCallback scan : scans) {
                    scan.onLeScan(b.device, -60, adv);
                }
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(Bracelet::tick, 300);
    }

    private static void state(int state) {
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    private static void broadcast(Intent intent) {
        Application to = RuntimeEnvironment.getApplication();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (to == RuntimeEnvironment.getApplication()) { // not into the next test
                to.sendBroadcast(intent);
            }
        });
    }

    private static void later(long ms, Runnable r) {
        Application at = RuntimeEnvironment.getApplication();
        new Thread(() -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                return;
            }
            if (at == RuntimeEnvironment.getApplication()) {
                r.run();
            }
        }).start();
    }

    /** connectGatt reached this bracelet: its GATT service (ff10: write ff11, notify ff12 + CCCD), then the link. */
    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        Link l = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(l);
        if (!inRange || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return; // nobody answers
        }
        link = l;
        later(50, () -> { // as a radio would: after connectGatt has returned, on another thread
            broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            shadow.notifyConnection(mac);
        });
    }

    /** The link ends: status 0 when the app ended it, else the bracelet went away (the app is told). */
    private void drop(int status) {
        Link l = link;
        if (l == null) {
            return;
        }
        link = null;
        if (status != 0) {
            l.app.onConnectionStateChange(l.gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Sits between the shadow GATT and the app's callback: sees what the app writes, sends notifications back. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final ByteArrayOutputStream in = new ByteArrayOutputStream();
        int expected;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            app.onConnectionStateChange(g, status, state);
            if (state == BluetoothProfile.STATE_DISCONNECTED && link == this) {
                drop(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
            if (!v1) {
                later(100, () -> send(new byte[]{1, 0})); // second generation: "ready"; the app then polls
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue();
            app.onCharacteristicWrite(g, c, status);
            if (link == this) {
                receive(v);
            }
        }

        synchronized void send(byte[] value) {
            notify.setValue(value);
            app.onCharacteristicChanged(gatt, notify);
        }

        /** One written packet: [count|index] type length... (V_1: 2 lengths, 6-byte header; V_2: 4-byte header). */
        synchronized void receive(byte[] v) {
            if ((v[0] & 0x0F) == 0) {
                if (v[1] == 1) { // control: 03 SE on, 04 SE off (V_1) / power off (V_2)
                    if (v1) {
                        send(bytes("10110003" + String.format("%02X", v[4]) + OK));
                    } else if (v[4] == 4) {
                        inRange = false;
                        later(50, () -> drop(19));
                    }
                    return;
                }
                int h = v1 ? 6 : 4;
                expected = ((v[h - 2] & 0xFF) << 8) | (v[h - 1] & 0xFF);
                in.reset();
                in.write(v, h, v.length - h);
            } else {
                in.write(v, 1, v.length - 1);
            }
            if (in.size() >= expected) {
                byte[] c = Arrays.copyOf(in.toByteArray(), expected);
                byte[] r = c.length == 1 ? new byte[]{1} : bytes(transmit(hex(c))); // V_2 poll "00": card present
                long wait = c.length == 1 ? 0 : late;
                if (wait > 0) {
                    late = -1;
                    later(wait, () -> {
                        reply(r);
                        late = 0;
                    });
                } else {
                    reply(r);
                }
            }
        }

        /** The answer in notifications: first packet with the header, then [count|index] + 19 bytes each. */
        void reply(byte[] d) {
            int first = v1 ? 14 : 16, h = v1 ? 6 : 4, n = d.length;
            int count = n <= first ? 1 : 1 + (n - first + 18) / 19;
            byte[] p = new byte[h + Math.min(n, first)];
            p[0] = (byte) (count << 4);
            p[1] = 0x12;
            p[h - 2] = (byte) (n >> 8);
            p[h - 1] = (byte) n;
            if (v1) {
                p[2] = (byte) ((n + 2) >> 8);
                p[3] = (byte) (n + 2);
            }
            System.arraycopy(d, 0, p, h, p.length - h);
            send(p);
            for (int i = 1, at = first; at < n; i++, at += 19) {
                byte[] q = new byte[1 + Math.min(19, n - at)];
                q[0] = (byte) (count << 4 | i);
                System.arraycopy(d, at, q, 1, q.length - 1);
                send(q);
            }
        }
    }

    // ---- the card --------------------------------------------------------------------------------------

    /** The second generation speaks T=0: data for a command without Le waits for GET RESPONSE (61xx), a wrong Le gets 6Cxx. */
    private String transmit(String c) {
        String r = apdu(c);
        int data = r.length() / 2 - 2;
        if (!v1 && data > 0) {
            if (c.length() > 10 && c.length() == 10 + 2 * Integer.parseInt(c.substring(8, 10), 16)) {
                pending = r;
                return String.format("61%02X", data);
            }
            int le = c.length() == 10 ? Integer.parseInt(c.substring(8), 16) : 0;
            if (le != 0 && le != data) {
                return String.format("6C%02X", data);
            }
        }
        return r;
    }

    /** One command APDU (hex) and its response: data + status word. */
    synchronized String apdu(String c) {
        while (busy) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        commands++;
        c = c.toUpperCase(Locale.US);
        String p = c.substring(4, 8);
        int lc = c.length() > 10 ? Integer.parseInt(c.substring(8, 10), 16) : 0;
        String data = c.length() > 10 ? c.substring(10, Math.min(c.length(), 10 + 2 * lc)) : "";
        int le = c.length() == 10 ? Integer.parseInt(c.substring(8), 16) : 0;
        switch (c.substring(0, 4)) {
            case "00A4": // SELECT by AID, or MF / DF 1001 (wallet) / DF 1002 (times card) from anywhere
                if (!(p.startsWith("04") ? APPLETS.contains(data) || applet && data.equals(APPLET) : data.matches("3F00|1001|1002"))) {
                    return "6A82";
                }
                df = data;
                channel = null;
                return data.equals(APPLET) ? "6F0C840A" + APPLET + OK : OK; // the door applet answers its FCI
            case "00B0": { // READ BINARY by SFI: EF15 (card) in DF 1001, EF1A (monthly rides) in DF 1002
                String ef = p.startsWith("95") && df.equals("1001") ? ef15()
                        : p.startsWith("9A") && df.equals("1002") ? String.join("", rides) : null;
                if (ef == null) {
                    return "6A82";
                }
                int at = Integer.parseInt(p.substring(2), 16) * 2;
                return ef.substring(at, le == 0 ? ef.length() : Math.min(ef.length(), at + 2 * le)) + OK;
            }
            case "00B2": { // READ RECORD n of EF18 (SFI 0x18)
                List<String> file = df.equals("1001") ? wallet : df.equals("1002") ? times : null;
                int n = Integer.parseInt(p.substring(0, 2), 16);
                if (file == null || !p.endsWith("C4")) {
                    return "6A82";
                }
                return n >= 1 && n <= file.size() ? file.get(n - 1) + OK : "6A83";
            }
            case "805C": // GET BALANCE
                return df.equals("1001") ? String.format("%08X", balance) + OK : "6985";
            case "80CA": // GET DATA 0011: the SEID, nibbles swapped; BF90: SE app number, key list, algorithm, version
                return p.equals("0011") ? "0011" + swap(seid) + OK
                        : p.equals("BF90") ? "BF901EDF5A08A404010100000930DF8F0701020304060708DF7A0104DF34020100" + OK : "6A88";
            case "00C3": // pairing code
                return df.equals("A0000086BA010501") ? pairingCode + OK : "6985";
            case "00C6": // SEID (YXK)
                return df.equals("A0000086BA536569640101") ? seid + OK : "6985";
            case "800C": // UID (first generation)
                return uid + OK;
            case "0084": // GET CHALLENGE
                challenge = random(le);
                return challenge + OK;
            case "04D6": { // UPDATE BINARY with secure messaging; the "MAC" is the card's last challenge
                boolean ok = challenge != null && df.equals("1001") && p.equals("951D") && data.endsWith(challenge);
                challenge = null;
                if (!ok) {
                    return "6988";
                }
                status = Integer.parseInt(data.substring(0, 2), 16);
                return OK;
            }
            case "0020": // VERIFY PIN
                return data.equals("123456") ? OK : "63C2";
            case "8050": // INITIALIZE FOR LOAD: key, amount, terminal -> balance, online seq, key ver, alg, random, MAC1
                if (p.equals("0000")) { // or INITIALIZE UPDATE (to a security domain or the door applet)
                    return initializeUpdate();
                }
                load = Integer.parseInt(data.substring(2, 10), 16);
                return String.format("%08X%04X0100", balance, onlineSeq) + random(8) + OK;
            case "8052": // CREDIT FOR LOAD: date, time, MAC2 -> TAC
                if (load < 0) {
                    return "6901";
                }
                balance += load;
                load = -1;
                onlineSeq++;
                return random(4) + OK;
            case "00C0": { // GET RESPONSE
                String r = pending;
                pending = null;
                return r == null ? "6F00" : r;
            }
            case "8482": // EXTERNAL AUTHENTICATE: no keys here, the "cryptogram" is the SEID + counter + challenge
                channel = channel != null && data.equalsIgnoreCase(seid + channel) ? "" : null;
                return channel != null ? OK : "6300";
            case "80E8": // LOAD the door package (again, while no instance uses it)
            case "80E6": // INSTALL its instance
            case "80E4": // DELETE (4F len AID) the instance, or the package with its instance (P2 80)
            case "80E2": // STORE DATA: the door applet's personal data
                return manage(c.substring(0, 4), p, data);
            case "3333": // bracelet commands: RF info (TLV: SAK, ATQA, UID), SEID, door slots, door slot changes
                switch (p) {
                    case "00B3":
                        return "000108" + "01020004" + "0204" + uid + OK;
                    case "00B6":
                        return seid + OK;
                    case "00B7":
                        return String.join("", doors) + OK;
                    case "01B7":
                        return door(data.substring(0, 2), data.substring(2));
                    default:
                        return "6A86";
                }
            default:
                return "6D00";
        }
    }

    /** INITIALIZE UPDATE: opens a secure channel with the selected security domain or the door applet. */
    private String initializeUpdate() {
        if (!df.equals(ISD) && !df.equals(APPLET)) {
            return "6985";
        }
        channel = String.format("%04X", ++sequence) + random(6);
        // key diversification data (the SEID), key info, counter + card challenge, card cryptogram
        return "0000" + seid + "0102" + channel + random(8) + OK;
    }

    /** The door applet's content commands, through an authenticated secure channel only. */
    private String manage(String ins, String p, String data) {
        if (!"".equals(channel) || !df.equals(ins.equals("80E2") ? APPLET : ISD)) {
            return "6982";
        }
        String aid = ins.equals("80E4") ? data.substring(4) : data;
        if (ins.equals("80E2")) {
            doorKey = data;
        } else if (ins.equals("80E8") && aid.equals(PACKAGE) && !applet) {
            cap = true;
        } else if (ins.equals("80E6") && aid.equals(APPLET) && cap && !applet) {
            applet = true;
            doorKey = null;
        } else if (ins.equals("80E4") && (aid.equals(APPLET) ? applet : aid.equals(PACKAGE) && cap)) {
            if (aid.equals(PACKAGE) && applet && !p.equals("0080")) {
                return "6985";
            }
            cap = cap && aid.equals(APPLET);
            applet = false;
            doorKey = null;
        } else {
            return ins.equals("80E4") ? "6A88" : "6985";
        }
        return OK;
    }

    /** 01 = make default, 02 = add, 03 = delete. */
    private String door(String op, String serial) {
        int at = -1, free = -1;
        for (int i = 3; i >= 0; i--) {
            if (doors[i].startsWith("00")) {
                free = i;
            } else if (doors[i].endsWith(serial)) {
                at = i;
            }
        }
        if (op.equals("02")) {
            if (at >= 0 || free < 0) {
                return "6A84";
            }
            doors[free] = "01" + serial;
            return OK;
        }
        if (at < 0) {
            return "6A83";
        }
        if (op.equals("03")) {
            doors[at] = "0000000000";
            return OK;
        }
        for (int i = 0; i < 4; i++) {
            if (doors[i].startsWith("03")) {
                doors[i] = "01" + doors[i].substring(2);
            }
        }
        doors[at] = "03" + serial;
        return OK;
    }

    /** 33 bytes: issuer data, card number (12-19), issue date, validity (24-27), status (0x1D). */
    private String ef15() {
        return "000000000000000000000000" + cardNo + "20200101" + validity + "00" + String.format("%02X", status) + "000000";
    }

    private static String swap(String hex) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            b.append(hex.charAt(i + 1)).append(hex.charAt(i));
        }
        return b.toString();
    }

    private static String random(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        return b.toString();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }
}
