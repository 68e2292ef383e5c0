/*
 * Tests MainActivity against a simulated bracelet and card, PersonActivity opened from it, and
 * WxInformationActivity. Before each test the package gets a signature; after each one the test
 * waits for pending OkGo calls, idles the main looper and disconnects the BLE SDK, so one test's
 * link and answers do not reach the next. bracelet() sets up a logged-in user whose default device
 * is a simulated bracelet with Bluetooth on; dialog() and web() wait for the UI a step leads to.
 * Tests that change server routes or content restore them in finally blocks, and several assert
 * that request paths are absent from server.plain.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bravefen.blesdk.MPSBLESDK;
import com.google.gson.JsonObject;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.ui.activity.BalanceActivity;
import com.jc.hjc_android.ui.activity.FeedbackActivity;
import com.jc.hjc_android.ui.activity.LoginActivity;
import com.jc.hjc_android.ui.activity.MainActivity;
import com.jc.hjc_android.ui.activity.MyDeviceActivity;
import com.jc.hjc_android.ui.activity.PersonActivity;
import com.jc.hjc_android.ui.activity.RechargeActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.jc.hjc_android.ui.activity.WxInformationActivity;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Function;

import stub.bracelet.Bracelet;
import stub.server.Card;
import stub.server.Personal;
import stub.server.StubServer;

/** The older version's screens, which nothing routes to: MainActivity (home), PersonActivity (from it), WxInformationActivity. */
public class OlderHomeTest extends AppTest {

    /** Installed as Android installs an app: signed (MainActivity reads its signature). */
    @Before
    public void signed() {
        // The package info for the app's own package name is changed in place to hold a single
        // Signature built from a fixed hex string.
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
                new Signature[]{new Signature("308201a2")};
    }

    /** MainActivity leaves its link up when it ends: the answers on their way arrive here, then the link is closed. */
    @After
    public void endLink() {
        // Calls are counted on OkGo's shared dispatcher, so the wait covers requests from every
        // screen the test opened.
        waitUntil("requests answered", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Answers hand their callbacks to the main looper; idling runs them before the link is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        MPSBLESDK.getInstance().disconnectDevice();
    }

    /** A logged-in user whose default device is a first-generation bracelet near the phone, Bluetooth on. */
    private static Bracelet bracelet(String phone, String name, String mac) {
        // The card number is "31000000000" followed by the phone's digits from index 6: for
        // 13700000001 that is 31000000000 + 00001 = 3100000000000001. The device is registered
        // under the user's id before any screen launches.
        User user = loggedIn(phone);
        Bracelet.bluetooth(true);
        Bracelet b = new Bracelet(name, mac);
        b.cardNo = "31000000000" + phone.substring(6);
        addDevice(user.getUserId(), b.name, b.pairingCode);
        return b;
    }

    /**
     * Only the latest dialog is checked, and it must be showing and have an R.id.text view whose
     * text equals the argument exactly.
     */
    private static Dialog dialog(String text) {
        waitUntil("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.text) != null
                    && text.equals(((TextView) d.findViewById(R.id.text)).getText().toString());
        });
        // Fetched again after the wait, since the lambda cannot hand back the dialog it checked.
        return ShadowDialog.getLatestDialog();
    }

    private static WebModel web() {
        return follow(WebActivity.class).getIntent().getParcelableExtra("URL");
    }

    @Test
    public void mainConnectsTheDefaultBraceletReadsItsCardAndOpensItsPages() {
        Bracelet b = bracelet("13700000001", "HJX_0101", "C0:4A:00:01:01:01");
        // Out of range at launch, so the screen first shows the not-connected title and the bill
        // entry only gives a toast.
        b.inRange = false;
        MainActivity main = launch(MainActivity.class);
        assertEquals("未连接设备", text(main, R.id.title));
        // a headset connects before any bracelet was chosen: it is not taken for one
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // title is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接设备", text(main, R.id.title));
        click(main, R.id.zhangdan);
        assertToast("请先连接设备");

        // In range, MainActivity connects on its own; the card number, balance, title and pairing
        // toast all follow from that connection.
        b.inRange = true;
        waitUntil("card read", () -> b.cardNo.equals(text(main, R.id.cardId)));
        assertEquals("余额：50.00 元", text(main, R.id.money));
        assertEquals(b.name, text(main, R.id.title));
        assertTrue(ShadowToast.showedToast("配对成功"));
        // the card reads as active: the server is told so; the device now carries the card and its pairing code
        waitUntil("activation confirmed", () -> Card.activated.contains(b.cardNo));
        // The device map is fetched once and then polled, so the update is expected to change this
        // same map in place.
        Map<String, Object> device = Personal.devices.get(BaseApplication.user.getUserId()).get(0);
        waitUntil("device updated", () -> b.cardNo.equals(device.get("cardNum")));
        assertEquals("a1b2c3", device.get("pairingCode"));

        // Once connected, the bill entry opens the recharge record, and the user's card number is
        // set to the card that was read.
        click(main, R.id.zhangdan);
        assertEquals("充值记录", text(follow(BalanceActivity.class), R.id.title));
        assertEquals(b.cardNo, BaseApplication.user.getCardNum());
        click(main, R.id.shiyong);
        WebModel help = web();
        assertEquals("使用帮助", help.getTitle());
        assertEquals("http://api.example/help/index.html", help.getUrl());
    }

    @Test
    public void mainActivatesACardThatIsNotActiveThenOpensTheRecharge() {
        Bracelet b = bracelet("13700000002", "MPS_BLE_0102", "C0:4A:00:01:02:01");
        // Status 1 leaves the card inactive, so pairing is followed by an offer to activate; the
        // test later expects status 2.
        b.status = 1;
        MainActivity main = launch(MainActivity.class);
        // the bracelet goes away before the tap: the random finds no bracelet (the SDK gives up after 10 s and answers
        // ""), and the activation ends there, its worker thread with no exception; back in reach and found again, the
        // card is offered for activation again
        Dialog activate = dialog("配对成功，是否激活卡片");
        // The default uncaught-exception handler is swapped for one that records any throwable, so
        // a crash on the activation's worker thread fails the assertNull below; finally puts the
        // old handler back.
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler crashReport = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            // The bracelet is lost before yes is tapped, so the activation starts with no bracelet
            // to answer.
            b.lose();
            activate.findViewById(R.id.yes).performClick();
            waitUntil("random given up", () -> ShadowLog.getLogs().stream().anyMatch(l -> "Bluetooth connection fail".equals(l.msg)));
            b.inRange = true;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // With the bracelet back and the permission granted, findSB shows a dialog listing the
            // bracelets it finds; tapping the first pairs again, and this time the activation
            // offer is declined.
            click(main, R.id.findSB);
            RecyclerView found = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            waitUntil("bracelet listed", () -> found.getChildCount() > 0);
            found.getChildAt(0).performClick();
            dialog("配对成功，是否激活卡片").findViewById(R.id.cancel).performClick();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashReport);
        }
        assertNull(thrown[0]);
        // With the card still inactive, recharge first offers activation; accepting it sets the
        // bracelet's status to 2 and marks the card as activated on the server.
        click(main, R.id.chongzhi);
        dialog("激活后才能充值，是否激活卡片").findViewById(R.id.yes).performClick();
        assertToast("激活成功");
        assertEquals(2, b.status);
        assertTrue(Card.activated.contains(b.cardNo));
        assertFalse(server.plain.contains("/centurioncard/tft/blackCrystalCardActivate.do")); // card number, phone and SE id over TLS

        // a status answer without its data opens nothing
        boolean[] asked = new boolean[1];
        // The status route is replaced by one that answers a failure and flags that it was asked;
        // put returns the previous handler, which finally restores.
        Function<StubServer.Req, Object> status = server.routes.put("tft/queryCardStatus.do", r -> {
            asked[0] = true;
            return StubServer.fail("01", "系统繁忙");
        });
        try {
            click(main, R.id.chongzhi);
            // The test waits for both the flag and an idle dispatcher, then idles the looper, so
            // the failure's callback has run before the route is restored.
            waitUntil("status answered", () -> asked[0] && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.routes.put("tft/queryCardStatus.do", status);
        }
        // Without READ_PHONE_STATE, recharge stops at a toast; after it is granted, the same tap
        // opens RechargeActivity.
        click(main, R.id.chongzhi);
        assertToast("用户开启权限后才能充值");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(main, R.id.chongzhi);
        follow(RechargeActivity.class);
    }

    /** MainActivity, then R.id.personInfo. */
    private static PersonActivity person(MainActivity main) {
        click(main, R.id.personInfo);
        return follow(PersonActivity.class);
    }

    /**
     * A drawable that is not a BitmapDrawable counts as not showing the picture.
     */
    private static boolean showsPicture(ImageView head) {
        // the picture fills the 72dp view; the default avatar stays at its own size (32 px)
        return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 72;
    }

    @Test
    public void personCentreShowsTheProfileAndChangesTheAvatar() throws Exception {
        loggedIn("13700000003");
        photo("me.png");
        MainActivity main = launch(MainActivity.class);
        PersonActivity person = person(main);
        assertEquals("个人中心", text(person, R.id.title));
        assertEquals("137****0003", text(person, R.id.phone));
        assertEquals("V4.4.6", text(person, R.id.version));

        ImageView head = person.findViewById(R.id.head);
        // The image at index 0 is picked for the head view; a successful upload gives a toast and
        // the new head.
        PersonalTest.pickImage(person, head, 0);
        assertToast("上传成功");
        waitUntil("new head shown", () -> showsPicture(head));
        // The head address stored on the server for this phone must equal the one in the cached
        // userInfo JSON, showing the local profile was updated after the upload.
        String url = (String) server.users.get("13700000003").get("head");
        assertEquals(url, Convert.fromJson(SPUtils.getInstance().getString("userInfo"), User.class).getHead());

        // opened again, it shows the head through the server's mobile/load
        ImageView again = person(main).findViewById(R.id.head);
        waitUntil("head from the server", () -> showsPicture(again));
        assertFalse(server.plain.contains("/centurioncard/mobile/uploadImage.do")); // the user's id and photo over TLS
    }

    @Test
    public void personCentreChecksForAnUpdate() {
        loggedIn("13700000004");
        PersonActivity person = person(launch(MainActivity.class));
        // The server's version entry is edited in place: 46 makes an update dialog appear, while
        // 45 gives the up-to-date toast; finally resets it to 45 for the other tests.
        JsonObject version = server.content.getAsJsonObject("version");
        version.addProperty("androidVersion", 46);
        // plain is cleared so that only this check's requests are looked at.
        server.plain.clear();
        try {
            click(person, R.id.check_update);
            waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertFalse(server.plain.contains("/centurioncard/android/version/load.do")); // the update's address comes over TLS
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.dismiss();
            version.addProperty("androidVersion", 45);
            click(person, R.id.check_update);
            assertToast("已经是最新版本了");
            // The latest alert dialog is still the dismissed one, so the up-to-date case opened no
            // new dialog.
            assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            version.addProperty("androidVersion", 45);
        }
    }

    @Test
    public void personCentreOpensItsPagesAndLogsOut() {
        String userId = loggedIn("13700000005").getUserId();
        // One device is registered so that MyDeviceActivity lists exactly one row.
        addDevice(userId, "HJX_0105", "105105");
        PersonActivity person = person(launch(MainActivity.class));
        click(person, R.id.xieyi);
        WebModel agreement = web();
        assertEquals("用户协议", agreement.getTitle());
        assertEquals("http://app-server.example/centurioncard/agreementContent.html", agreement.getUrl());
        click(person, R.id.yijian);
        RecyclerView categories = follow(FeedbackActivity.class).findViewById(R.id.recyclerView);
        waitUntil("categories", () -> categories.getChildCount() == 3);
        click(person, R.id.shebei);
        RecyclerView devices = follow(MyDeviceActivity.class).findViewById(R.id.recyclerView);
        waitUntil("devices", () -> devices.getChildCount() == 1);
        assertEquals("HJX_0105", ((TextView) devices.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Logging out opens LoginActivity, finishes the person screen and leaves the cached
        // userInfo as an empty string.
        click(person, R.id.exit);
        follow(LoginActivity.class);
        assertTrue(person.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
    }

    @Test
    public void wxInformationOpens() {
        // The only check is that the content view is shown after launch.
        View content = launch(WxInformationActivity.class).findViewById(android.R.id.content);
        assertTrue(content.isShown());
    }
}
