/*
 * Robolectric tests that drive the access-card screens against a stub bracelet and a stub server,
 * then check the UI and the stubs' state. The helpers chain: bracelet() derives a bracelet's name,
 * MAC, uid, card number and seid from a two-digit suffix; home() logs in a user bound to it and
 * waits until its card is read; cards() and open() then walk from home to the list and to a detail
 * screen. Assertions read the bracelet's door slots and the Entrance.cards records that card()
 * seeds and server() looks up. Bracelet, Card, Entrance and server.routes are static or shared, so
 * any test that swaps a route puts it back in a finally block.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.manager.DcsManager;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.EntranceGuardActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardAddActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardDetailActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardProgressActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.adapter.EntranceGuardAdapter;
import com.jc.hjc_android.ui.entrance.activity.MyEntranceListActivity;
import com.jc.hjc_android.ui.entrance.activity.OpenEntranceActivity;
import com.jc.hjc_android.ui.entrance.activity.PersonalActivateActivity;
import com.jc.hjc_android.ui.entrance.activity.PersonalActivateStatusActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stub.bracelet.Bracelet;
import stub.server.Card;
import stub.server.Entrance;
import stub.server.StubServer;

public class EntranceTest extends AppTest {

    /**
     * Expected wait text after a card is added, and also the progress text after the applet is
     * installed.
     */
    private static final String ADDED = "门禁应用初始化成功\n您可以直接由写卡器写入门禁数据";

    /** A second-generation bracelet in range, the phone's Bluetooth on; its card doors given as slots. */
    private static Bracelet bracelet(String n, String... doors) {
        // Bluetooth is switched on before the bracelet is built, so home() finds the bracelet in
        // range.
        Bracelet.bluetooth(true);
        // The suffix makes each test's bracelet distinct; for example, n = "01" gives a MAC ending
        // in ":09:01" and a uid ending in "01".
        Bracelet b = new Bracelet("QUASAVEX-HJX-09" + n, "C0:4A:00:00:09:" + n);
        b.uid = "0A0009" + n;
        b.cardNo = "31000000000009" + n;
        b.seid = "B2345678901209" + n;
        // Doors fill the first slots in order, and later slots keep the Bracelet's own value,
        // which the tests read as "0000000000" (empty). Passing more doors than b.doors holds
        // throws IndexOutOfBoundsException.
        System.arraycopy(doors, 0, b.doors, 0, doors.length);
        return b;
    }

    /** The app's start for a logged-in user whose default device is the bracelet: home, once it is connected and read. */
    private static HomeActivity home(Bracelet b) {
        // The phone number reuses the uid's tail: uid "0A000901".substring(6) is "01", giving
        // "13900000901".
        User user = loggedIn("139000009" + b.uid.substring(6));
        addDevice(user.getUserId(), b.name, b.pairingCode);
        // The card number is registered as activated in the stub, so the home screen can read the
        // card.
        Card.activated.add(b.cardNo);
        HomeActivity home = launch(HomeActivity.class);
        // Waits until home shows the card number and the stub has seen the uid; Locale.US keeps
        // the lowercasing independent of the default locale.
        waitUntil("card read", () -> b.cardNo.equals(text(home, R.id.card_num)) && Card.uids.contains(b.uid.toLowerCase(Locale.US)));
        return home;
    }

    /** A card the server knows for the bracelet (as if added earlier); returns its id. */
    private static String card(Bracelet b, String serial, String name) {
        // Mirrors a server record with defaultStatus 0; tests that need a default set it
        // afterwards through server().
        Map<String, Object> c = new HashMap<>();
        c.put("id", "T" + serial);
        c.put("seid", b.seid);
        c.put("serialNumber", serial);
        c.put("description", name);
        c.put("defaultStatus", 0);
        Entrance.cards.add(c);
        // The returned id lets a test check later that a record kept its id across updates.
        return "T" + serial;
    }

    /**
     * First record whose serialNumber matches, or null; a null result is how a deletion is
     * asserted.
     */
    private static Map<String, Object> server(String serial) {
        for (Map<String, Object> c : Entrance.cards) {
            if (c.get("serialNumber").equals(serial)) {
                return c;
            }
        }
        return null;
    }

    /** Home's R.id.entrance: the access cards. */
    private static EntranceGuardActivity cards(HomeActivity home) {
        // Clicks the home entry, then takes the screen that click started.
        click(home, R.id.entrance);
        return follow(EntranceGuardActivity.class);
    }

    private static void assertCards(Activity list, String... names) {
        // The check is polled: each pass clears the list and re-reads the laid-out children's
        // names, then compares them in order with the expected names.
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        waitUntil("cards " + Arrays.toString(names), () -> {
            shown.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
            }
            return shown.equals(Arrays.asList(names));
        });
    }

    /**
     * The position is a laid-out child index of the RecyclerView, not an adapter position.
     */
    private static EntranceGuardDetailActivity open(EntranceGuardActivity list, int position) {
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        return follow(EntranceGuardDetailActivity.class);
    }

    private static void assertShown(Activity screen, int id) {
        waitUntil("view shown", () -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myCardsAreTheBraceletsSlotsNamedByTheServer() {
        // Slots: two are empty and skipped, 0112345678 is named by its server record, and
        // 0387654321 has no record, so it shows the default name; its "03" prefix turns the detail
        // switch on. Card 99999999 is on the server but not on the bracelet, so it is not listed.
        Bracelet b = bracelet("01", "0000000000", "0112345678", "0000000000", "0387654321");
        card(b, "12345678", "前门");
        card(b, "99999999", "旧门");
        EntranceGuardActivity list = cards(home(b));
        assertEquals("门禁应用", text(list, R.id.title));
        assertCards(list, "前门", "默认");
        assertTrue(((SwitchButton) open(list, 1).findViewById(R.id.btn)).isChecked());
    }

    @Test
    public void aCardIsAddedWithANameUntilTheBraceletHoldsFour() {
        // Three slots are used, so one add is allowed before the bracelet is full.
        Bracelet b = bracelet("02", "0111111111", "0122222222", "0133333333");
        EntranceGuardActivity list = cards(home(b));
        assertCards(list, "默认", "默认", "默认");
        click(list, R.id.add);
        EntranceGuardAddActivity add = follow(EntranceGuardAddActivity.class);
        // Submitting with no name only gives a hint; the slot check below shows nothing was
        // written.
        click(add, R.id.subTitle);
        assertToast("请输入门禁名称");
        assertEquals("0000000000", b.doors[3]);
        type(add, R.id.name, "侧门");
        click(add, R.id.subTitle);
        assertShown(add, R.id.wait_btn);
        assertEquals(ADDED, text(add, R.id.wait_text));
        // The new slot gets prefix "01" and an 8-digit serial, which is also the serial of the
        // record the server gained.
        assertTrue(b.doors[3].matches("01[0-9]{8}"));
        Map<String, Object> added = server(b.doors[3].substring(2));
        assertEquals("侧门", added.get("description"));
        // The seid is compared ignoring case.
        assertTrue(b.seid.equalsIgnoreCase((String) added.get("seid")));
        click(add, R.id.wait_btn);
        assertCards(list, "默认", "默认", "默认", "侧门");

        // With four slots full, add is refused.
        click(list, R.id.add);
        assertToast("不能添加更多了");
    }

    @Test
    public void aCardIsNotAddedWhileTheBraceletIsAway() {
        // A bracelet with no doors; it is lost after the add screen opens, so writing the card
        // fails.
        Bracelet b = bracelet("10");
        click(cards(home(b)), R.id.add);
        EntranceGuardAddActivity add = follow(EntranceGuardAddActivity.class);
        b.lose();
        type(add, R.id.name, "侧门");
        click(add, R.id.subTitle);
        assertEquals("门禁应用初始化失败", text(add, R.id.wait_text));
    }

    @Test
    public void aCardIsRenamedThenMadeTheDefault() {
        Bracelet b = bracelet("03", "0311111111", "0122222222");
        String gate = card(b, "11111111", "大门"), garage = card(b, "22222222", "车库");
        // Makes 大门 the server's default; its slot already carries the "03" prefix.
        server("11111111").put("defaultStatus", 1);
        EntranceGuardActivity list = cards(home(b));
        assertCards(list, "大门", "车库");
        EntranceGuardDetailActivity detail = open(list, 1);
        assertEquals("车库", text(detail, R.id.name));
        // An empty name is refused; renaming afterwards changes only the server name, so slot 0
        // keeps its value.
        type(detail, R.id.name, "");
        click(detail, R.id.subTitle);
        assertToast("请输入门禁场景");
        type(detail, R.id.name, "车库B");
        click(detail, R.id.subTitle);
        assertToast("保存成功");
        assertTrue(detail.isFinishing());
        assertCards(list, "大门", "车库B");
        assertEquals("0311111111", b.doors[0]);

        // Clears toasts so the next assertToast sees only the second save.
        ShadowToast.reset();
        EntranceGuardDetailActivity again = open(list, 1);
        // Toggling the switch and saving moves the "03" prefix from slot 0 to slot 1, and the
        // server's defaultStatus along with it.
        click(again, R.id.btn);
        click(again, R.id.subTitle);
        assertEquals("初始化设置中，请稍后", text(again, R.id.wait_text));
        assertToast("保存成功");
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList("0111111111", "0322222222"), Arrays.asList(b.doors).subList(0, 2));
        assertEquals(0, server("11111111").get("defaultStatus"));
        assertEquals(1, server("22222222").get("defaultStatus"));
        assertEquals(gate, server("11111111").get("id"));
        assertEquals(garage, server("22222222").get("id"));
        EntranceGuardAdapter cards = (EntranceGuardAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        // Waits until the list has reloaded its data before reopening the detail screen.
        waitUntil("the card read again", () -> cards.getData().get(1).getDefaultStatus() == 1);
        assertTrue(((SwitchButton) open(list, 1).findViewById(R.id.btn)).isChecked());
    }

    @Test
    public void aCardIsDeletedAfterTheConfirmButTheDefaultIsNot() {
        // Slot 0 is the default ("03"); slot 2 is a normal card.
        Bracelet b = bracelet("04", "0311111111", "0000000000", "0133333333");
        card(b, "11111111", "大门");
        card(b, "33333333", "后门");
        EntranceGuardActivity list = cards(home(b));
        assertCards(list, "大门", "后门");
        EntranceGuardDetailActivity gate = open(list, 0);
        click(gate, R.id.delete);
        // This hint is a toast with a custom TextView, so its text is read from the view.
        waitUntil("hint", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView
                && "默认门禁不能删除，请先取消默认".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        assertEquals("0311111111", b.doors[0]);
        click(gate, R.id.title_back);

        EntranceGuardDetailActivity back = open(list, 1);
        click(back, R.id.delete);
        // Cancel in the confirm sheet closes it and leaves the slot alone; only confirm clears the
        // slot and the server record.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("0133333333", b.doors[2]);
        click(back, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertShown(back, R.id.wait_btn);
        assertEquals("门禁数据已删除", text(back, R.id.wait_text));
        assertEquals("0000000000", b.doors[2]);
        assertNull(server("33333333"));
        click(back, R.id.wait_btn);
        assertCards(list, "大门");
    }

    @Test
    public void aServerFailureAfterTheCardWasWrittenLeavesAWayOut() {
        Bracelet b = bracelet("05", "0155555555");
        card(b, "55555555", "车库");
        EntranceGuardActivity list = cards(home(b));
        assertCards(list, "车库");
        // Removing both routes makes these server calls fail; the finally block puts them back
        // even when an assertion fails.
        Function<StubServer.Req, Object> add = server.routes.remove("accessControl/addAccessControl");
        Function<StubServer.Req, Object> delete = server.routes.remove("accessControl/deleteAccessControl");
        try {
            click(list, R.id.add);
            EntranceGuardAddActivity adding = follow(EntranceGuardAddActivity.class);
            type(adding, R.id.name, "侧门");
            click(adding, R.id.subTitle);
            assertToast("服务器出错");
            assertShown(adding, R.id.wait_btn);
            assertEquals("门禁应用初始化失败", text(adding, R.id.wait_text));
            click(adding, R.id.wait_btn);
            assertTrue(adding.isFinishing());
            // The card was already written when the server call failed, so the list shows it under
            // the default name.
            assertCards(list, "车库", "默认");

            ShadowToast.reset();
            EntranceGuardDetailActivity detail = open(list, 0);
            click(detail, R.id.delete);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            assertToast("服务器出错");
            assertShown(detail, R.id.wait_btn);
            assertEquals("门禁删除失败", text(detail, R.id.wait_text));
        } finally {
            server.routes.put("accessControl/addAccessControl", add);
            server.routes.put("accessControl/deleteAccessControl", delete);
        }
    }

    /** Home's menu item 门禁应用 (shown while a second-generation bracelet is connected). */
    private static View tile(RecyclerView menu) {
        // Scans the laid-out menu items by title and returns null when the item is absent, so
        // callers can wait for it to appear or disappear.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("门禁应用".contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /** From the list of the door applet: 立即开通 installs it (the list is left meanwhile, as Android leaves it). */
    private static void install(ActivityController<MyEntranceListActivity> list, Bracelet b) {
        // Pausing and stopping the list around the progress screen mirrors the lifecycle Android
        // gives a covered activity; restart and resume bring it back.
        click(list.get(), R.id.establish_btn);
        list.pause();
        EntranceGuardProgressActivity progress = follow(EntranceGuardProgressActivity.class);
        list.stop();
        assertEquals("门禁应用", text(progress, R.id.title));
        assertShown(progress, R.id.confirm);
        assertEquals(ADDED, text(progress, R.id.tv));
        // Installation sets both the cap and applet flags on the stub bracelet.
        assertTrue(b.cap && b.applet);
        assertFalse(server.plain.contains("/centurioncard/api/spProvideForAppService/spForAppLoadAndInstall")); // the TSM's scripts go over TLS
        click(progress, R.id.confirm);
        assertTrue(progress.isFinishing());
        list.restart().resume();
        assertShown(list.get(), R.id.no_card_fl);
    }

    @Test
    public void theDoorAppletIsInstalledAndDeletedThroughTheTsm() {
        Bracelet b = bracelet("06");
        HomeActivity home = home(b);
        RecyclerView menu = home.findViewById(R.id.menuGrid);
        waitUntil("门禁应用 on the menu", () -> tile(menu) != null);
        // Advances the main looper 600 ms, so the menu's click guard accepts the click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the click guard
        tile(menu).performClick();
        // the menu starts both generations, the applet's list on top
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        follow(EntranceGuardActivity.class);
        assertEquals(MyEntranceListActivity.class.getName(), next.getComponent().getClassName());
        // The list is built from the captured intent, so it runs with the extras the menu sent.
        ActivityController<MyEntranceListActivity> list = Robolectric.buildActivity(MyEntranceListActivity.class, next);
        start(list);
        assertEquals("我的门禁", text(list.get(), R.id.title));
        assertShown(list.get(), R.id.un_establish_fl);

        install(list, b);
        click(list.get(), R.id.add_card_btn);
        follow(EntranceGuardAddActivity.class);
        // Deleting the instance clears the applet but keeps the cap; deleting the cap later clears
        // both.
        click(list.get(), R.id.delete_instance_btn);
        assertShown(list.get(), R.id.un_establish_fl);
        assertFalse(b.applet);
        assertTrue(b.cap);

        install(list, b);
        click(list.get(), R.id.delete_cap_btn);
        assertShown(list.get(), R.id.un_establish_fl);
        assertFalse(b.applet || b.cap);
        // Losing the bracelet takes the 门禁应用 item off the home menu.
        b.lose();
        waitUntil("门禁应用 off the menu", () -> tile(menu) == null);
    }

    @Test
    public void theCardIsPersonalisedAgainFromTheActivationResult() {
        Bracelet b = bracelet("07");
        home(b);
        // the screen after a failed activation: 重新激活 runs it again; without the door applet it fails again
        PersonalActivateStatusActivity failed = launch(PersonalActivateStatusActivity.class);
        assertShown(failed, R.id.fail_fl);
        click(failed, R.id.activate_btn);
        follow(PersonalActivateActivity.class);
        assertShown(follow(PersonalActivateStatusActivity.class), R.id.fail_fl);
        assertNull(b.doorKey);

        // With cap and applet present, the retry goes through the activation screen to the success
        // panel.
        b.cap = b.applet = true;
        click(failed, R.id.activate_btn);
        PersonalActivateActivity activate = follow(PersonalActivateActivity.class);
        assertEquals("激活卡片", text(activate, R.id.title));
        PersonalActivateStatusActivity done = follow(PersonalActivateStatusActivity.class);
        assertShown(done, R.id.activate_success);
        assertTrue(activate.isFinishing());
        assertEquals("487A225C3322119B", b.doorKey);
        assertFalse(server.plain.contains("/centurioncard/api/spProvideForAppService/spForAppOperation"));
        click(done, R.id.activate_ok_btn);
        assertShown(follow(MyEntranceListActivity.class), R.id.no_card_fl);
    }

    @Test
    public void aRefusedLastTsmStageEndsTheActivationAsFailed() {
        Bracelet b = bracelet("08");
        b.cap = b.applet = true;
        home(b);
        String stages = "api/spProvideForAppService/spForAppOperation";
        Function<StubServer.Req, Object> tsm = server.routes.get(stages);
        // Stage "3" gets an error reply, and every other stage goes to the original route.
        server.routes.put(stages, r -> "3".equals(r.p("stage")) ? StubServer.fail("01", "会话已过期") : tsm.apply(r));
        try {
            launch(PersonalActivateActivity.class);
            assertShown(follow(PersonalActivateStatusActivity.class), R.id.fail_fl);
        } finally {
            server.routes.put(stages, tsm);
        }
    }

    @Test
    public void theListWaitsForALateCardWithoutHoldingTheScreen() {
        Bracelet b = bracelet("09");
        cardChecked(home(b));
        // Delays the card's answers by 2000 ms; the wait below ends when the stub marks the delay
        // as spent (late below zero).
        b.late = 2000;
        MyEntranceListActivity list = launch(MyEntranceListActivity.class);
        waitUntil("the card at work", () -> b.late < 0);
        // The panel is still hidden at that point, which shows the screen was not blocked while
        // the card was slow.
        assertEquals(View.GONE, list.findViewById(R.id.un_establish_fl).getVisibility()); // the screen went on meanwhile
        assertShown(list, R.id.un_establish_fl);
    }

    @Test
    public void aCommandToABraceletJustLostFails() {
        Bracelet b = bracelet("10");
        HomeActivity home = home(b);
        cardChecked(home);
        b.lose();
        // A one-element array lets the anonymous listener hand back its result.
        String[] failed = new String[1];
        DcsManager.getInstance().selectSsd(home, new DcsListener() {
            @Override
            public void success(String result) {
            }

            @Override
            public void fail(String result) {
                failed[0] = result;
            }
        });
        // Checked right after the call with no wait, so the test expects fail() to run before
        // selectSsd returns.
        assertEquals("未连接", failed[0]);
    }

    @Test
    public void theRemoteOpenSkeletonOpens() {
        assertEquals("远程开门", text(launch(OpenEntranceActivity.class), R.id.title));
    }
}
