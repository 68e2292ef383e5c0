/*
 * Runs the card top-up flow against a Bracelet and the server's Card records. Home reads the card
 * of the user's default bracelet, and the recharge screen shows its balance. Payment then goes
 * through the cashier web page, and the result screen has the recharge service load paid bills
 * onto the card. Balances are integers in cents, so a 20 yuan order adds 2000. homeWithCard,
 * recharge and pay walk the whole path, while pending and paidResult place paid bills on the
 * server and start from the result screen.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.BalanceActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.PayResultActivity;
import com.jc.hjc_android.ui.activity.RechargeActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.bracelet.Bracelet;
import stub.server.Card;

public class RechargeTest extends AppTest {

    /** Home with the user's default bracelet connected and its active card read. */
    private static HomeActivity homeWithCard(String phone, Bracelet b) {
        // Bluetooth is on, the bracelet is bound as the user's device, its status is set to 2 and
        // its card is listed as activated, all before home is launched.
        Bracelet.bluetooth(true);
        User user = loggedIn(phone);
        addDevice(user.getUserId(), b.name, b.pairingCode);
        b.status = 2;
        Card.activated.add(b.cardNo);
        HomeActivity home = launch(HomeActivity.class);
        // Home showing the card number is taken as the sign that the card was read.
        waitUntil("card read", () -> b.cardNo.equals(text(home, R.id.card_num)));
        return home;
    }

    private static RechargeActivity recharge(HomeActivity home, Bracelet b) {
        // READ_PHONE_STATE is granted before the recharge screen is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        cardChecked(home);
        click(home, R.id.recharge);
        RechargeActivity recharge = follow(RechargeActivity.class);
        assertEquals(b.cardNo, text(recharge, R.id.card_num));
        // Cents to yuan: a balance of 1234 gives "12.34 元", and %02d keeps the leading zero, so
        // 505 gives "5.05 元".
        assertEquals(String.format("%d.%02d 元", b.balance / 100, b.balance % 100), text(recharge, R.id.money));
        return recharge;
    }

    /** Chooses 20 yuan and pays at the cashier, which returns to the app; paid is what the test sets the order to. */
    private static PayResultActivity pay(RechargeActivity recharge, Bracelet b, boolean paid) {
        click(recharge, R.id.amount_20);
        click(recharge, R.id.pay);
        // A one-element holder for the lambda; other started-for-result intents are drained and
        // skipped until the WebActivity one appears.
        ShadowActivity.IntentForResult[] cashier = new ShadowActivity.IntentForResult[1];
        waitUntil("cashier", () -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(recharge).getNextStartedActivityForResult();
            if (next != null && WebActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                cashier[0] = next;
            }
            return cashier[0] != null;
        });
        String orderId = cashier[0].intent.getStringExtra(WebActivity.ORDERID);
        // The new order must be the card's first bill on the server, with 20 yuan written as
        // 20.00.
        Map<String, Object> order = Card.bills.get(b.cardNo).get(0);
        assertEquals(orderId, order.get("orderId"));
        assertEquals("20.00", order.get("payMoney"));
        // The cashier intent is replayed as a real WebActivity, and its WebView is found by a
        // search from the decor view.
        WebActivity web = start(Robolectric.buildActivity(WebActivity.class, cashier[0].intent));
        WebView page = webView(web.getWindow().getDecorView());
        assertEquals("https://app.example/centurioncard/pay/cashier.html?orderId=" + orderId, Shadows.shadowOf(page).getLastLoadedUrl());
        if (paid) {
            order.put("paid", true); // only a test may pay: the billing stand-in never does
        }
        // the cashier's "返回商户" link goes to the return address
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pay.back.ok.com/?orderId=" + orderId);
        assertTrue(web.isFinishing());
        // The web screen's result is handed back here, and the recharge screen then opens the
        // result screen that is followed below.
        Shadows.shadowOf(recharge).receiveResult(cashier[0].intent, Shadows.shadowOf(web).getResultCode(),
                Shadows.shadowOf(web).getResultIntent());
        return follow(PayResultActivity.class);
    }

    /** Paid bills not yet loaded onto the card, as an earlier payment left them on the server. */
    private static List<Map<String, Object>> pending(Bracelet b, int count, String money) {
        List<Map<String, Object>> bills = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> bill = new HashMap<>();
            // An order id is P, then the last four digits of the card number, then the index: card
            // 3100000000000023 gives P00230 to P00235 for six bills.
            bill.put("orderId", "P" + b.cardNo.substring(12) + i);
            bill.put("payMoney", money);
            bill.put("businessStatus", "6");
            bill.put("transferStatus", "0");
            // No tries are used yet, so tftQcTryNum starts at 0.
            bill.put("tftQcTryNum", 0);
            bills.add(bill);
        }
        // put replaces any bills the card already had on the server.
        Card.bills.put(b.cardNo, bills);
        return bills;
    }

    /** The result screen of a payment, as the cashier's return opens it: it has the recharge service load the bills. */
    private static void paidResult() {
        // Opened directly with PAY_RESULT true, as after a successful payment, without going
        // through the cashier.
        start(Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra(PayResultActivity.PAY_RESULT, true)));
        runStartedServices();
    }

    private static void assertHomeBalance(HomeActivity home, Bracelet b) {
        // Same cents-to-yuan format as on the recharge screen but without the unit; the wait gives
        // home time to refresh after a load.
        waitUntil("home balance", () -> String.format("%d.%02d", b.balance / 100, b.balance % 100).equals(text(home, R.id.money)));
    }

    static WebView webView(View view) {
        // Depth-first: returns the first WebView in child order, or null if the tree holds none; a
        // plain View ends the loop at once.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anUnpaidOrderShowsTheFailure() {
        Bracelet b = new Bracelet("HJX_0020", "C0:4A:00:00:20:01");
        b.cardNo = "3100000000000020";
        PayResultActivity result = pay(recharge(homeWithCard("13900000020", b), b), b, false);
        // An unpaid order brings the failure title and hint.
        assertEquals("支付失败!", text(result, R.id.pay_title));
        assertEquals("请检查网络设置或返回重试", text(result, R.id.pay_content));
        // nothing to load: the order is no bill
        assertTrue(Card.bills.get(b.cardNo).get(0).get("transferStatus").equals("0"));
    }

    @Test
    public void aPaidOrderIsLoadedOntoTheCard() {
        Bracelet b = new Bracelet("HJX_0021", "C0:4A:00:00:21:01");
        b.cardNo = "3100000000000021";
        HomeActivity home = homeWithCard("13900000021", b);
        int before = b.balance;
        PayResultActivity result = pay(recharge(home, b), b, true);
        assertEquals("支付成功！", text(result, R.id.pay_title));
        assertEquals("您可在充值记录中查看充值到账状态", text(result, R.id.pay_content));
        // The latest dialog just after the result screen opens is taken as the loading dialog and
        // must be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the recharge service comes up as Android starts it, after the result screen
        runStartedServices();
        // 20 yuan is 2000 cents, and the bill's transferStatus then turns from 0 to 1.
        waitUntil("loaded", () -> b.balance == before + 2000);
        waitUntil("loading hidden", () -> !loading.isShowing());
        assertHomeBalance(home, b);
        Map<String, Object> order = Card.bills.get(b.cardNo).get(0);
        assertEquals("1", order.get("transferStatus"));

        click(result, R.id.go_record);
        BalanceActivity records = follow(BalanceActivity.class);
        assertEquals("充值记录", text(records, R.id.title));
        // The records list lives in the fragment tagged RechargeFragment; the wait also accepts a
        // first row that has no status view yet while the list loads.
        RecyclerView list = records.getSupportFragmentManager().findFragmentByTag("RechargeFragment").getView().findViewById(R.id.recyclerView);
        waitUntil("done", () -> row(list, 0).findViewById(R.id.status) != null
                && "已完成".equals(((TextView) row(list, 0).findViewById(R.id.status)).getText().toString()));
    }

    @Test
    public void aFirstGenerationBraceletBackInReachIsLoadedThenReadByANewHome() {
        Bracelet b = new Bracelet("HJX_0027", "C0:4A:00:00:27:01");
        b.cardNo = "3100000000000027";
        HomeActivity home = homeWithCard("13900000027", b);
        int before = b.balance;
        PayResultActivity result = pay(recharge(home, b), b, true);
        // Taken before the bracelet is lost, so this is the result screen's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // out of reach before the service runs, back in reach unconnected: the load's first command reconnects,
        // and home's read on the new link meets the load on it
        b.lose();
        // Home resets its card views to -- once the link is gone.
        waitUntil("card views reset", () -> "--".equals(text(home, R.id.money)));
        // The bracelet is back in range but not reconnected before the service runs.
        b.inRange = true;
        runStartedServices();
        waitUntil("loaded", () -> b.balance == before + 2000);
        waitUntil("loading hidden", () -> !loading.isShowing());
        assertEquals("1", Card.bills.get(b.cardNo).get(0).get("transferStatus"));
        assertHomeBalance(home, b);
        // The deadline is 3 s ahead, and the wait only passes after it, which leaves time for any
        // read on the new link before the screens are closed.
        long read = System.currentTimeMillis() + 3000;
        waitUntil("the result read", () -> System.currentTimeMillis() > read);

        // back from the result, home is closed and opened anew (as after logging in again): the card is read again
        close(result);
        close(home);
        // A fresh HomeActivity must read the card again and show the new balance.
        assertHomeBalance(launch(HomeActivity.class), b);
    }

    @Test
    public void aPullOnTheRecordsOfAUserWithoutACardEnds() {
        // A user with no bound device and so no card.
        loggedIn("13900000026");
        BalanceActivity records = launch(BalanceActivity.class);
        SmartRefreshLayout pull = records.getSupportFragmentManager().findFragmentByTag("RechargeFragment").getView().findViewById(R.id.refreshLayout);
        // The pull starts a refresh, and the test passes once the layout stops refreshing, so a
        // refresh that never ends fails in the wait.
        drag(pull, 10, 600);
        waitUntil("refresh ended", () -> !pull.isRefreshing());
    }

    @Test
    public void failedLoadsRaiseANoticeAfterTheCardIsRead() {
        Bracelet b = new Bracelet("HJX_0022", "C0:4A:00:00:22:01");
        b.cardNo = "3100000000000022";
        // One bill with businessStatus 2 and tftQcTryNum 10, the try count the last test here
        // treats as used up.
        Map<String, Object> failed = new HashMap<>();
        failed.put("orderId", "F0022");
        failed.put("payMoney", "10.00");
        failed.put("businessStatus", "2");
        failed.put("transferStatus", "0");
        failed.put("tftQcTryNum", 10);
        List<Map<String, Object>> bills = new ArrayList<>(Collections.singletonList(failed));
        Card.bills.put(b.cardNo, bills);
        homeWithCard("13900000022", b);
        // The notice may come as either a platform or a support AlertDialog, so both types are
        // accepted.
        waitUntil("notice", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        View message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The count in the message, 1, matches the single bill placed above.
        assertEquals("您有1次天府通充值失败记录，请前往充值记录查看详情", ((TextView) message).getText().toString());
    }

    @Test
    public void paidBillsLeftPendingAreAllLoadedToTheCent() {
        Bracelet b = new Bracelet("HJX_0023", "C0:4A:00:00:23:01");
        b.cardNo = "3100000000000023";
        // Six bills of 1.15 yuan at 115 cents each, so the balance must rise by exactly 6 × 115 =
        // 690.
        List<Map<String, Object>> bills = pending(b, 6, "1.15");
        HomeActivity home = homeWithCard("13900000023", b);
        cardChecked(home);
        int before = b.balance;
        paidResult();
        // Every bill must reach transferStatus 1 before the balance is compared.
        waitUntil("all loaded", () -> bills.stream().allMatch(bill -> "1".equals(bill.get("transferStatus"))));
        assertEquals(before + 6 * 115, b.balance);
        assertHomeBalance(home, b);
    }

    @Test
    public void aSecondGenerationBraceletLoadsWhileTheScreenGoesOn() {
        Bracelet b = new Bracelet("QUASAVEX-HJX-0024", "C0:4A:00:00:24:01");
        b.cardNo = "3100000000000024";
        List<Map<String, Object>> bills = pending(b, 1, "20.00");
        HomeActivity home = homeWithCard("13900000024", b);
        cardChecked(home);
        int before = b.balance;
        // late is set to 2000 before the load starts, and the first wait needs it below zero
        // before the bill is checked.
        b.late = 2000;
        paidResult();
        waitUntil("the card at work", () -> b.late < 0);
        waitUntil("loaded", () -> "1".equals(bills.get(0).get("transferStatus")));
        // One bill of 20.00 adds 2000 cents.
        assertEquals(before + 2000, b.balance);
        assertHomeBalance(home, b);
    }

    @Test
    public void theLoadsEndWhenTheLastBillHasUsedUpItsTries() {
        Bracelet b = new Bracelet("HJX_0025", "C0:4A:00:00:25:01");
        b.cardNo = "3100000000000025";
        // Two bills of 20.00, the second with tftQcTryNum 10, so only the first is loaded.
        pending(b, 2, "20.00").get(1).put("tftQcTryNum", 10);
        HomeActivity home = homeWithCard("13900000025", b);
        cardChecked(home);
        int before = b.balance;
        paidResult();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close even though one bill stays unloaded, showing that the
        // loads end.
        waitUntil("loading hidden", () -> !loading.isShowing());
        // Only the first bill's 2000 cents arrive, not 4000.
        assertEquals(before + 2000, b.balance);
        assertHomeBalance(home, b);
    }
}
