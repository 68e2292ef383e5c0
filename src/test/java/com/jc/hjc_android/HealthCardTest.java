/*
 * Robolectric tests of the health-card screens (card list, application form, card detail with
 * unbind, usage records) against the stub Health store. Health.issue seeds cards under a user id,
 * and assertions read Health.cards back. tap() gets past the fast-click guard and runs posted
 * work; views() and withText() find views in a tree; pick() drives the picker dialogs; returnTo()
 * delivers a finished screen's result, because the list reloads only when it receives that result.
 * Each test logs in first, and healthCards() waits until the list shows either its cards or its
 * empty panel.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.healthcard.ApplyForCardActivity;
import com.jc.hjc_android.ui.healthcard.ApplyStatusActivity;
import com.jc.hjc_android.ui.healthcard.CardDetailActivity;
import com.jc.hjc_android.ui.healthcard.CardRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.Health;

public class HealthCardTest extends AppTest {

    /** A fresh process: the fast-click guard's last time must not outlive the clock, which each test starts anew. */

    /** Taps as a user does, after the 500 ms the fast-click guard asks for. */
    private static void tap(View view) {
        // Waits 600 ms on the main looper's clock, past the 500 ms guard, before the click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs whatever the click posted, such as starting a screen or showing a dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order, the root included; matches are appended to found, which is also
     * returned.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    private static View withText(View root, String text) {
        for (TextView v : views(root, TextView.class, new ArrayList<>())) {
            // contentEquals compares the text as a CharSequence, so styled text also matches.
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        // Throws instead of returning null, so a missing label fails at the lookup.
        throw new AssertionError("no view shows " + text);
    }

    /** The app's start for a logged-in user: the home screen, then its menu item 电子健康卡. */
    private static ApplyStatusActivity healthCards() {
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.menuGrid);
        // findContainingItemView turns the matched label into its menu row, which is what carries
        // the click listener.
        tap(grid.findContainingItemView(withText(grid, "电子健康卡")));
        ApplyStatusActivity list = follow(ApplyStatusActivity.class);
        // The list ends up showing either the card panel or the empty panel.
        waitUntil("the card list", () -> list.findViewById(R.id.cardCl).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.cardNoneCl).getVisibility() == View.VISIBLE);
        return list;
    }

    private static RecyclerView rows(Activity list, int count) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and the laid-out children, so rows can be read right
        // after.
        waitUntil(count + " rows", () -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    private static Bitmap image(View view) {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Android hands the finished screen's result back to the screen that started it for a result. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass results back by itself; the child's own intent stands in for
        // the request.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
    }

    /** Opens the picker behind the field, turns its columns to the given rows as a user scrolls them, confirms. */
    private static void pick(Activity form, int field, int... rows) {
        tap(form.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The columns are taken in tree order, and row i goes to column i; columns without a row
        // keep their first value, and no rows at all confirms the defaults.
        List<NumberPicker> columns = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < rows.length; i++) {
            NumberPicker column = columns.get(i);
            int old = column.getValue();
            column.setValue(rows[i]);
            // setValue does not notify the listener, so the listener is called by hand with the
            // old and new rows, as a scroll would.
            Shadows.shadowOf(column).getOnValueChangeListener().onValueChange(column, old, rows[i]);
        }
        withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Taps the view, then brings up the screen it starts. */
    private static <T extends Activity> T follow(Class<T> type, Activity from, int id) {
        tap(from.findViewById(id));
        return follow(type);
    }

    private static void submit(Activity form, String expected) {
        tap(form.findViewById(R.id.submit));
        assertToast(expected);
    }

    @Test
    public void listMyCardsWithTheirQrCodesAtMostThree() {
        User user = loggedIn("13900001001");
        Health.issue(user.getUserId(), "李四", "510104199001011234", "13900001001", "成都市");
        Health.issue(user.getUserId(), "王五", "510104199202025678", "13900001002", "绵阳市");
        Health.issue(user.getUserId(), "赵六", "51010419930303901X", "13900001003", "德阳市");
        ApplyStatusActivity list = healthCards();
        RecyclerView rv = rows(list, 3);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李四", text(list, R.id.name_tv));
        assertEquals("成都市卫生健康局", ((TextView) row.findViewById(R.id.dept_name_tv)).getText().toString());
        // The ID number is masked to its first and last four characters: 18 characters become 4 +
        // 10 asterisks + 4.
        assertEquals("5101**********1234", ((TextView) row.findViewById(R.id.id_card_tv)).getText().toString());
        assertEquals("绵阳市卫生健康局", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.dept_name_tv)).getText().toString());
        Bitmap qr = image(row.findViewById(R.id.qr_code_iv)); // the server's 92 x 92 PNG of the card's vuid
        assertEquals(92, qr.getWidth());

        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Drains earlier starts, so the null check below proves that add_card started nothing.
        while (app.getNextStartedActivity() != null) {
            // what the home screen started before (the Bluetooth request)
        }
        tap(list.findViewById(R.id.add_card));
        // Three cards are bound, so adding is refused.
        assertToast("最多只能绑定3张卡");
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void applyForACardFromTheEmptyPanel() {
        User user = loggedIn("13900002001");
        ApplyStatusActivity list = healthCards();
        assertEquals(View.VISIBLE, list.findViewById(R.id.cardNoneCl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.cardCl).getVisibility());
        tap(list.findViewById(R.id.goApply));
        ApplyForCardActivity form = follow(ApplyForCardActivity.class);
        assertEquals("电子健康卡申领", text(form, R.id.title));

        type(form, R.id.nameEt, "张三");
        pick(form, R.id.type, 0);
        type(form, R.id.idCardEt, "510107199005154321");
        // Rows are zero-based from 1900: 90 is 1990, 4 is month 05, 14 is day 15, giving
        // "19900515".
        pick(form, R.id.birthTv, 1990 - 1900, 4, 14);
        type(form, R.id.phoneEt, "13900002001");
        pick(form, R.id.sex, 1);
        pick(form, R.id.gj, 0);
        pick(form, R.id.mz, 15);
        pick(form, R.id.hyzk, 1);
        pick(form, R.id.zy, 2);
        pick(form, R.id.ssq, 22, 0, 3);
        type(form, R.id.addressEt, "武侯祠大街1号");
        assertEquals("19900515", text(form, R.id.birthTv));
        assertEquals("女", text(form, R.id.sex));
        assertEquals("羌族", text(form, R.id.mz));
        assertEquals("四川省-成都市-武侯区", text(form, R.id.ssq));
        submit(form, "添加成功");
        // server.plain records requests that went unencrypted; the registry call must not appear
        // there.
        assertFalse(server.plain.contains("/centurioncard/healthCard/registry")); // the ID number and address go over TLS

        Map<String, String> sent = Health.cards.get(user.getUserId()).get(0);
        // The stored fields, joined with spaces in this order, check the codes the form sent for
        // each picked row.
        assertEquals("01 2 156 33 20 17 成都市 19900515 四川省-成都市-武侯区 13900002001", String.join(" ", sent.get("idType"),
                sent.get("gender"), sent.get("citizenship"), sent.get("ethnicityCode"), sent.get("marryStatusCode"),
                sent.get("zydm"), sent.get("city"), sent.get("birthday"), sent.get("nativePlace"), sent.get("phone")));
        returnTo(list, form);
        rows(list, 1);
        assertEquals("张三", text(list, R.id.name_tv));
        assertEquals("5101**********4321", text(list, R.id.id_card_tv));
        assertEquals(View.GONE, list.findViewById(R.id.cardNoneCl).getVisibility());
    }

    @Test
    public void applyFormChecksEachFieldInTurnAndTheServerRefusesABoundIdNumber() {
        User user = loggedIn("13900003001");
        // Another user already holds this ID number, so the server refuses it later.
        Health.issue("someone else", "李四", "510104199001019999", "13900003009", "成都市");
        ApplyForCardActivity form = follow(ApplyForCardActivity.class, healthCards(), R.id.goApply);
        submit(form, "请输入姓名");
        // A surrogate pair (an emoji) in the name gets its own message, checked before the
        // Chinese-only rule.
        type(form, R.id.nameEt, "张三\uD83D\uDE00");
        submit(form, "姓名不能输入表情");
        type(form, R.id.nameEt, "张San");
        submit(form, "姓名只能输入汉字");
        type(form, R.id.nameEt, "张三");
        submit(form, "请选择证件类型");
        pick(form, R.id.type, 2);
        assertEquals("护照", text(form, R.id.type));
        submit(form, "请输入证件号码");
        type(form, R.id.idCardEt, "510104199001019999");
        submit(form, "请选择出生日期");
        // No rows given, so the picker's default date is confirmed.
        pick(form, R.id.birthTv);
        submit(form, "请输入手机号码");
        type(form, R.id.phoneEt, "1390000300");
        submit(form, "请输入正确的手机号码");
        type(form, R.id.phoneEt, "13900003001");
        submit(form, "请选择性别");
        pick(form, R.id.sex);
        submit(form, "请选择国籍");
        pick(form, R.id.gj);
        submit(form, "请选择民族");
        pick(form, R.id.mz);
        submit(form, "请选择婚姻状况");
        pick(form, R.id.hyzk);
        submit(form, "请选择职业");
        pick(form, R.id.zy);
        submit(form, "请选择城市");
        pick(form, R.id.ssq); // a municipality leaves its city level out
        assertEquals("北京市-东城区", text(form, R.id.ssq));
        submit(form, "请输入详细地址");
        type(form, R.id.addressEt, "长安街1号");
        submit(form, "该证件号码已绑定");
        // After the refusal, nothing is stored for this user; a passport-style number is then
        // accepted.
        assertTrue(Health.cards.get(user.getUserId()).isEmpty());
        type(form, R.id.idCardEt, "E12345678");
        submit(form, "添加成功");
        Map<String, String> sent = Health.cards.get(user.getUserId()).get(0);
        // Type row 2 (护照) is sent as "03"; row 0 was sent as "01" in the previous test.
        assertEquals("03 北京市", sent.get("idType") + " " + sent.get("city"));
    }

    @Test
    public void viewACardThenUnbindIt() {
        User user = loggedIn("13900004001");
        Map<String, String> card = Health.issue(user.getUserId(), "李四", "510104199001014444", "13900004001", "成都市");
        Health.issue(user.getUserId(), "王五", "510104199202024444", "13900004002", "成都市");
        ApplyStatusActivity list = healthCards();
        tap(rows(list, 2).findViewHolderForAdapterPosition(0).itemView);
        CardDetailActivity detail = follow(CardDetailActivity.class);
        assertEquals("李四", text(detail, R.id.name_value_tv));
        assertEquals("电子健康卡", text(detail, R.id.type_value_tv));
        assertEquals("13900004001", text(detail, R.id.phone_value_tv));
        assertEquals("5101**********4444", text(detail, R.id.id_card_value_tv));
        assertEquals(92, image(detail.findViewById(R.id.qrCode)).getHeight());

        tap(detail.findViewById(R.id.cancel));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps both cards; the positive one unbinds the card.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, Health.cards.get(user.getUserId()).size());
        tap(detail.findViewById(R.id.cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("解绑成功");
        // The card is matched by vuid, since that identifies it in the store.
        assertTrue(Health.cards.get(user.getUserId()).stream().noneMatch(c -> c.get("vuid").equals(card.get("vuid"))));
        // The result reaches the list, which reloads with the one remaining card.
        returnTo(list, detail);
        rows(list, 1);
        assertEquals("王五", text(list, R.id.name_tv));
    }

    @Test
    public void cardRecordsOpenFromTheCardDetail() {
        User user = loggedIn("13900005001");
        Health.issue(user.getUserId(), "李四", "510104199001015555", "13900005001", "成都市");
        ApplyStatusActivity list = healthCards();
        tap(rows(list, 1).findViewHolderForAdapterPosition(0).itemView);
        // Opens the card's detail, then taps its sub_title to reach the usage records.
        CardRecordActivity records = follow(CardRecordActivity.class, follow(CardDetailActivity.class), R.id.sub_title);
        assertEquals("用卡记录", text(records, R.id.title));
        RecyclerView rv = records.findViewById(R.id.recordRv);
        // The stub serves three records for the card; the first row's name, time and type are
        // checked.
        waitUntil("3 records", () -> rv.getChildCount() == 3);
        View row = rv.getChildAt(0);
        assertEquals("四川省人民医院 2020/01/22 16:32 门诊", String.join(" ", ((TextView) row.findViewById(R.id.name_tv)).getText(),
                ((TextView) row.findViewById(R.id.time_tv)).getText(), ((TextView) row.findViewById(R.id.type_tv)).getText()));
    }
}
