/*
 * Checks the home screen's bracelet and card features against simulated Bracelet objects and the
 * server's Card and Personal state. Covered are search and connection for each naming family,
 * automatic connection of a user's default device, balance and ride reading, lost links and
 * Bluetooth turned off, card activation, and the records screens. Each test creates its bracelets,
 * then calls home(), which logs in, registers the default devices on the server and builds
 * HomeActivity. The test then drives R.id.blue and other views, waiting on view texts, dialogs and
 * toasts. The home controller is kept in a field; leaveHome waits for pending requests, then ends
 * that screen after every test.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.MPSBLESDK;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.BalanceActivity;
import com.jc.hjc_android.ui.activity.ConsumeDetailActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.RechargeActivity;
import com.jc.hjc_android.ui.activity.RechargeDetailActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stub.bracelet.Bracelet;
import stub.server.Card;
import stub.server.Personal;

public class BraceletTest extends AppTest {

    /**
     * Formatted once when the class loads, in the card's yyyyMMddHHmmss form. Two rides stamped
     * with NOW show "2" on home, while the ride dated 20240303 in records leaves it at "0".
     */
    private static final String NOW = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    /**
     * Kept as a field so leaveHome and the recreate tests reach the controller; home() does not
     * add it to AppTest's STARTED list.
     */
    private ActivityController<HomeActivity> home;
    private User user;

    @After
    public void leaveHome() {
        // the answers still on their way arrive in this test, then the screen ends as Android ends it (the link drops)
        waitUntil("requests answered", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs the callbacks for those answers on the main thread while the screen is still alive.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the test never built home.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** The app's start for a logged-in user whose default devices are given: the home tab. */
    private HomeActivity home(String phone, Bracelet... defaults) {
        // loggedIn registers the phone with password abc123 and stores a chosen city.
        user = loggedIn(phone);
        for (Bracelet b : defaults) {
            // Each default goes to the server before home is built, so home finds and connects to
            // it without a search.
            addDevice(user.getUserId(), b.name, b.pairingCode);
        }
        // Built directly rather than through start(), so AppTest's own teardown leaves it alone
        // and leaveHome ends it.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The showing dialog that holds a view with that text (or that id, for text null). */
    private static Dialog dialog(int id, String text) {
        // One-element array because the lambda can only assign through an effectively final
        // reference; started uses the same pattern.
        Dialog[] found = new Dialog[1];
        waitUntil("dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs that were shown and closed again are skipped.
                View v = d.isShowing() ? d.findViewById(id) : null;
                // With text null the id alone decides; otherwise the view must be a TextView with
                // exactly that text. If several match, the last one found wins.
                if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The rows a list shows, by the text of one of their views. */
    private static Map<String, View> rows(RecyclerView list, int id) {
        // A LinkedHashMap keeps the on-screen order that records() compares. Two rows with the
        // same text keep only the later one, and only rows already laid out as children are seen.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(id);
            if (text != null) { // not the empty view
                rows.put(text.getText().toString(), row);
            }
        }
        return rows;
    }

    /** R.id.blue opens the search; once all the names are listed, a tap on the first connects it. */
    private static void connect(HomeActivity home, String... listed) {
        click(home, R.id.blue);
        RecyclerView list = dialog(R.id.searchTitle, "设备正在搜索中...").findViewById(R.id.recyclerView);
        // The search adds devices as they are found, so it waits until every expected name is
        // listed before tapping listed[0].
        waitUntil("bracelets listed", () -> rows(list, R.id.name).keySet().containsAll(Arrays.asList(listed)));
        rows(list, R.id.name).get(listed[0]).performClick();
    }

    private static void assertCard(HomeActivity home, Bracelet b, String money, String rides) {
        // The card number is the last sign that the read is done; money, rides and the button text
        // are checked after it. Names containing "YXK" show "断开连接", all others "已连接".
        waitUntil("card read", () -> b.cardNo.equals(text(home, R.id.card_num)));
        assertEquals(money, text(home, R.id.money));
        assertEquals(rides, text(home, R.id.times));
        assertEquals(b.name.contains("YXK") ? "断开连接" : "已连接", text(home, R.id.blue));
    }

    private static void assertReset(HomeActivity home) {
        // Money turning "--" is awaited first; the other views are then checked once.
        waitUntil("card views reset", () -> "--".equals(text(home, R.id.money)));
        assertEquals("--", text(home, R.id.times));
        assertEquals("未连接", text(home, R.id.blue));
        assertEquals("", text(home, R.id.card_num));
    }

    private static int uploads(Bracelet b) {
        // Card.uids records each upload in lower case: "0A000001" is counted as "0a000001".
        return Collections.frequency(Card.uids, b.uid.toLowerCase(Locale.US));
    }

    /**
     * Like AppTest.follow, but it returns the intent without bringing the screen up. Queued
     * intents for other classes are consumed and lost while it waits.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void searchAndConnectAFirstGenerationBraceletThenReadItsCard() {
        Bracelet b = new Bracelet("HJX_0001", "C0:4A:00:00:01:01");
        b.uid = "0A000001";
        b.balance = 1000;
        b.ride(NOW);
        b.ride(NOW);
        // A second bracelet in range, so the search list must show both names before the tap.
        new Bracelet("QUASAVEX-HJX-0002", "C0:4A:00:00:01:02");
        HomeActivity home = home("13900000001");
        // Bluetooth off, then location permission missing: each stops the search with its own
        // toast.
        click(home, R.id.blue);
        assertToast("请打开蓝牙后重试");
        Bracelet.bluetooth(true);
        click(home, R.id.blue);
        assertToast("用户开启权限后才能使用");
        allowLocation();

        connect(home, "HJX_0001", "QUASAVEX-HJX-0002");
        // A balance of 1000 shows as "10.00", so the card holds hundredths.
        assertCard(home, b, "10.00", "2");
        assertToast("配对成功");
        // 10 yuan or less: red, with the low-balance notice
        assertEquals(home.getResources().getColor(R.color.red), ((TextView) home.findViewById(R.id.money)).getCurrentTextColor());
        click(home, R.id.warning_money_click);
        // The low-balance notice opens a dialog that holds a confirm view.
        dialog(R.id.confirm, null);
        // the first generation sends its pairing code: the bracelet is the user's device now; its UID went up once
        waitUntil("device added", () -> Personal.devices.containsKey(user.getUserId()));
        Map<String, Object> device = Personal.devices.get(user.getUserId()).get(0);
        assertEquals("HJX_0001", device.get("deviceName"));
        assertEquals("a1b2c3", device.get("pairingCode"));
        assertEquals(1, uploads(b));

        // The card check must be over before the test sends commands itself; otherwise two command
        // streams would interleave.
        cardChecked(home);
        // a link that takes no more writes: the command fails in the end, it is not tried for good
        b.jam();
        byte[] select = ByteUtil.hexStringToByteArray("00A40000023F00");
        String[] answer = new String[1];
        // sendAPDU blocks until it succeeds or gives up, so it runs on its own thread while the
        // wait drives the looper; failure shows as "".
        new Thread(() -> answer[0] = MPSBLESDK.getInstance().sendAPDU(select)).start();
        waitUntil("command failed", () -> "".equals(answer[0]));
        // carried away and back: the SDK's next command reconnects to the address it stored and is answered by the
        // card, and home reads the card again
        b.lose();
        assertReset(home);
        b.inRange = true;
        assertTrue(MPSBLESDK.getInstance().sendAPDU(select).endsWith("9000"));
        // 20 01 00 01 03 goes out once, as it is, and its one answer comes back
        assertEquals("10110003039000", MPSBLESDK.getInstance().sendAPDU(ByteUtil.hexStringToByteArray("2001000103")));
        assertCard(home, b, "10.00", "2");
    }

    @Test
    public void aFirstGenerationBraceletThatDoesNotAnswerFailsToConnect() {
        Bracelet.bluetooth(true);
        allowLocation();
        Bracelet b = new Bracelet("HJX_0012", "C0:4A:00:00:12:01");
        HomeActivity home = home("13900000012");
        click(home, R.id.blue);
        RecyclerView list = dialog(R.id.searchTitle, "设备正在搜索中...").findViewById(R.id.recyclerView);
        waitUntil("bracelet listed", () -> rows(list, R.id.name).containsKey(b.name));
        // The row stays listed, but the bracelet can no longer answer when the row is tapped.
        b.inRange = false; // gone before the tap
        rows(list, R.id.name).get(b.name).performClick();
        assertToast("连接失败");
    }

    @Test
    public void theDefaultFirstGenerationBraceletConnectsByItselfAlsoInARecreatedHome() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("MPS_BLE_0003", "C0:4A:00:00:03:01");
        b.uid = "0A000003";
        HomeActivity first = home("13900000003", b);
        // A bracelet with no balance set reads as 50.00: above the low-balance line, so money is
        // black_3 and the warning view is gone.
        assertCard(first, b, "50.00", "0");
        assertEquals(first.getResources().getColor(R.color.black_3), ((TextView) first.findViewById(R.id.money)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.warning_money).getVisibility());

        // home is left (e.g. log out and in again) and built anew: the bracelet connects and is read again
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity second = home.get();
        assertCard(second, b, "50.00", "0");
        // The UID went up once across both home screens.
        assertEquals(1, uploads(b));

        // R.id.blue while connected ends the link (once the card's check is over: a command after it reconnects)
        cardChecked(second);
        click(second, R.id.blue);
        assertReset(second);
        assertFalse(b.connected());
    }

    @Test
    public void homeTurnedWhileItReadsAFirstGenerationCardReadsItAgain() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("HJX_0036", "C0:4A:00:00:36:01");
        // The wait below lets the test call recreate only after late drops below zero, so the turn
        // falls inside the read.
        b.late = 1500; // the card's first answer comes late: the read is under way when the phone is turned
        home("13900000036", b);
        waitUntil("card read under way", () -> b.late < 0);
        // recreate on the field's controller, so leaveHome ends the new screen.
        home.recreate();
        assertCard(home.get(), b, "50.00", "0");
    }

    @Test
    public void searchAndConnectASecondGenerationBraceletThenReadItsCard() {
        Bracelet.bluetooth(true);
        allowLocation();
        Bracelet b = new Bracelet("QUASAVEX-HJX-0004", "C0:4A:00:00:04:01");
        b.uid = "0A000004";
        b.seid = "B234567890120004";
        // 12345 shows as "123.45", above the low-balance line, so the warning stays hidden.
        b.balance = 12345;
        b.ride(NOW);
        new Bracelet("MPS_BLE_0005", "C0:4A:00:00:04:02");
        HomeActivity home = home("13900000004");
        connect(home, "QUASAVEX-HJX-0004", "MPS_BLE_0005");
        assertCard(home, b, "123.45", "1");
        assertEquals(View.GONE, home.findViewById(R.id.warning_money).getVisibility());
        // The SE id the app read from the card is stored on the logged-in user; case is ignored.
        assertTrue(b.seid.equalsIgnoreCase(BaseApplication.user.getSeId()));
        // The upload can come after the card is shown, so it is awaited.
        waitUntil("UID uploaded", () -> uploads(b) == 1);

        // the bracelet ends the link itself (status success): the SDK takes the link for ended, and home resets the card
        b.hangUp();
        assertTrue(BaseApplication.bleData.isDisConnected);
        assertFalse(BaseApplication.bleData.isServicesDiscovered);
        assertReset(home);
    }

    @Test
    public void theDefaultYxkBraceletConnectsByItselfAndIsPoweredOffFromHome() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("CMCC-YXK-0006", "C0:4A:00:00:06:01");
        b.seid = "1122334455660006"; // 8 bytes where the app asks for 10: the card answers 6C08, the app asks again
        HomeActivity home = home("13900000006", b);
        assertCard(home, b, "50.00", "0");
        assertTrue(b.seid.equalsIgnoreCase(BaseApplication.user.getSeId()));

        click(home, R.id.blue);
        // Cancel keeps the link; the second tap confirms, powers the bracelet off and takes it out
        // of range.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(b.connected());
        click(home, R.id.blue);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertToast("已关闭电源");
        assertReset(home);
        waitUntil("link ended", () -> !b.connected());
        assertFalse(b.inRange);
    }

    @Test
    public void aFirstGenerationCardThatIsNotActiveIsActivated() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("HJX_0007", "C0:4A:00:00:07:01");
        b.cardNo = "3100000000000007";
        // Status 1 makes home offer activation once the card is read; "yes" moves it to 2 and
        // records the card number on the server.
        b.status = 1;
        HomeActivity home = home("13900000007", b);
        assertCard(home, b, "50.00", "0");
        dialog(R.id.text, "配对成功，是否激活卡片").findViewById(R.id.yes).performClick();
        assertToast("激活成功");
        assertEquals(2, b.status);
        assertTrue(Card.activated.contains(b.cardNo));
    }

    @Test
    public void aSecondGenerationCardIsActivatedFromTheRechargeCheck() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("QUASAVEX-HJX-0008", "C0:4A:00:00:08:01");
        b.cardNo = "3100000000000008";
        b.status = 1;
        HomeActivity home = home("13900000008", b);
        assertCard(home, b, "50.00", "0");
        // Declining here leaves the card at status 1, so recharge keeps asking.
        dialog(R.id.text, "配对成功，是否激活卡片").findViewById(R.id.cancel).performClick();
        // each tap on recharge checks the card again while it is not active
        for (int i = 0; i < 2; i++) {
            click(home, R.id.recharge);
            dialog(R.id.text, "激活后才能充值，是否激活卡片").findViewById(R.id.cancel).performClick();
        }
        click(home, R.id.recharge);
        dialog(R.id.text, "激活后才能充值，是否激活卡片").findViewById(R.id.yes).performClick();
        assertToast("激活成功");
        assertEquals(2, b.status);
        assertTrue(Card.activated.contains(b.cardNo));

        // With the card active and this permission granted, recharge goes on to RechargeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(home, R.id.recharge);
        started(RechargeActivity.class);
    }

    /**
     * A bill as the server lists it. In records, businessStatus "1" shows "已完成" and "6" shows
     * "圈存中", in list order.
     */
    private static Map<String, Object> bill(String orderId, String money, String status) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("orderId", orderId);
        bill.put("payMoney", money);
        bill.put("payTime", "2024-03-01 10:00:00");
        bill.put("payType", "支付宝");
        bill.put("subject", "天府通充值");
        bill.put("businessStatus", status);
        bill.put("transferStatus", "1");
        return bill;
    }

    /** BalanceActivity from R.id.record: consume records read from the card (wallet, times), recharge records from the server. */
    private static void records(HomeActivity home, Bracelet b) {
        // Payments of 200 and 350 taken from 5000 leave 4450, shown as "44.50". The ride is dated,
        // so home's ride count stays "0".
        b.pay(200, "20240301083000");
        b.pay(350, "20240302091500");
        b.ride("20240303100000");
        // Bills are keyed by card number; the R-prefixed one is the order opened at the end.
        Card.bills.put(b.cardNo, new ArrayList<>(Arrays.asList(bill("T" + b.cardNo, "30.00", "1"), bill("R" + b.cardNo, "20.00", "6"))));
        assertCard(home, b, "44.50", "0");
        click(home, R.id.record);
        BalanceActivity balance = follow(BalanceActivity.class);
        assertEquals("消费记录", text(balance, R.id.title));
        RecyclerView consume = list(balance, "ConsumeFragment");
        waitUntil("wallet records", () -> rows(consume, R.id.time).size() == 2);
        // Wallet records come newest first, so the first row is the 3.50 payment of 03-02.
        assertEquals(Arrays.asList("2024-03-02 09:15:00", "2024-03-01 08:30:00"), new ArrayList<>(rows(consume, R.id.time).keySet()));
        assertEquals("¥ 3.50", text(consume.getChildAt(0), R.id.money));
        View timesTab = balance.getSupportFragmentManager().findFragmentByTag("ConsumeFragment").getView().findViewById(R.id.times);
        // the times tab shows what the card has given so far: tapped again until its record is read
        waitUntil("times records", () -> {
            // The tap is repeated on every poll, since each tap shows only what the card has sent
            // so far.
            timesTab.performClick();
            return rows(consume, R.id.time).size() == 1;
        });
        assertEquals("1次", text(consume.getChildAt(0), R.id.money));
        // The click goes to the row's group view, which opens the detail.
        consume.getChildAt(0).findViewById(R.id.group).performClick();
        ConsumeDetailActivity detail = follow(ConsumeDetailActivity.class);
        assertEquals("1 次", text(detail, R.id.money));
        assertEquals("次卡数", text(detail, R.id.pay));
        assertEquals("2024-03-03 10:00:00", text(detail, R.id.time));

        // sub_title switches the screen to its recharge page.
        click(balance, R.id.sub_title);
        assertEquals("充值记录", text(balance, R.id.title));
        RecyclerView recharge = list(balance, "RechargeFragment");
        waitUntil("recharge records", () -> rows(recharge, R.id.status).size() == 2);
        assertEquals(Arrays.asList("已完成", "圈存中"), new ArrayList<>(rows(recharge, R.id.status).keySet()));
        rows(recharge, R.id.status).get("圈存中").findViewById(R.id.group).performClick();
        RechargeDetailActivity order = follow(RechargeDetailActivity.class);
        assertEquals("R" + b.cardNo, text(order, R.id.order_num));
        // For the "圈存中" order the detail shows its hint group.
        assertEquals(View.VISIBLE, order.findViewById(R.id.hint_group).getVisibility());
    }

    private static RecyclerView list(BalanceActivity balance, String fragment) {
        Fragment f = balance.getSupportFragmentManager().findFragmentByTag(fragment);
        // Rows exist only after layout, so it waits until the fragment's view is shown with a
        // height above zero.
        waitUntil(fragment + " shown", () -> f.getView() != null && f.getView().isShown() && f.getView().getHeight() > 0);
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * An overload on View, for rows and detail screens rather than activities.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsOfAFirstGenerationBracelet() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("HJX_0009", "C0:4A:00:00:09:01");
        b.cardNo = "3100000000000009";
        records(home("13900000009", b), b);
    }

    @Test
    public void theRecordsScreenTurnedKeepsItsTwoPages() {
        loggedIn("13900000019");
        ActivityController<BalanceActivity> records = Robolectric.buildActivity(BalanceActivity.class);
        start(records);
        // After the rebuild the manager must hold exactly the two restored pages, with no copies
        // added.
        records.recreate();
        assertEquals(2, records.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recordsOfASecondGenerationBracelet() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("QUASAVEX-HJX-0010", "C0:4A:00:00:10:01");
        b.cardNo = "3100000000000010";
        records(home("13900000010", b), b);
    }

    @Test
    public void recordsLeftBeforeTheCardIsRead() {
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet("QUASAVEX-HJX-0012", "C0:4A:00:00:12:01");
        b.pay(200, "20240301083000");
        HomeActivity home = home("13900000012", b);
        assertCard(home, b, "48.00", "0");
        cardChecked(home);
        // The command count before the records screen opens, so the wait below can count the
        // commands it causes.
        int before = b.commands;
        // Set while the records screen is opened and ended, then cleared so the read can go on.
        b.busy = true;
        click(home, R.id.record);
        // Built straight from the queued intent and taken through its whole life at once; it is
        // not added to STARTED.
        Robolectric.buildActivity(BalanceActivity.class, started(BalanceActivity.class)).setup().pause().stop().destroy();
        b.busy = false;
        // the read goes on to its end (two selects, ten records each) with no screen to show it
        waitUntil("records read", () -> b.commands == before + 22);
    }

    @Test
    public void losingTheBraceletOrTurningBluetoothOffResetsTheCard() {
        Bracelet.bluetooth(true);
        allowLocation();
        Bracelet b = new Bracelet("QUASAVEX-HJX-0011", "C0:4A:00:00:11:01");
        HomeActivity home = home("13900000011", b);
        assertCard(home, b, "50.00", "0");
        // The bracelet is carried away while connected; home must reset its card views.
        b.lose();
        assertReset(home);

        // back in reach: found and connected again; then Bluetooth is turned off while the search is open
        b.inRange = true;
        connect(home, b.name);
        assertCard(home, b, "50.00", "0");
        click(home, R.id.blue);
        // The search dialog with any title text.
        dialog(R.id.searchTitle, null);
        // Turning Bluetooth off while the search is open gives the toast, resets the card views
        // and drops the link.
        Bracelet.bluetooth(false);
        assertToast("请打开蓝牙后重试");
        assertReset(home);
        assertFalse(b.connected());
    }
}
