/*
 * Tests the smart-community screens against an in-process test server whose tables (AUTHS, VISITS,
 * OPENS) the tests fill and read directly. Rows added with auth or visit decide where the owner
 * entry on the index screen leads, and rows written by submitted forms are checked once a flow
 * ends. Form tests type the fields, confirm the first choice of each picker dialog, pick a photo
 * through the image grid and wait for every loading dialog to close before the next step. Other
 * tests cover an owner approving and rejecting visitors, notice lists and their base64 page, row
 * reuse for notices without photos, remote door opening and paging through open records.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.smart_community.activity.DoorListActivity;
import com.jc.hjc_android.ui.smart_community.activity.EntranceManageActivity;
import com.jc.hjc_android.ui.smart_community.activity.IndexActivity;
import com.jc.hjc_android.ui.smart_community.activity.MasterAuthActivity;
import com.jc.hjc_android.ui.smart_community.activity.MasterIndexActivity;
import com.jc.hjc_android.ui.smart_community.activity.NoticeDetailctivity;
import com.jc.hjc_android.ui.smart_community.activity.NoticeListActivity;
import com.jc.hjc_android.ui.smart_community.activity.RecordListActivity;
import com.jc.hjc_android.ui.smart_community.activity.StatusActivity;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.activity.VisitorAuthActivity;
import com.jc.hjc_android.widget.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;


import stub.server.Community;

public class CommunityTest extends AppTest {

    /** Taps the photo field, picks the first image in the picker, hands the result back and waits for the upload. */
    private static void choosePhoto(Activity form, int id) {
        // The grid is taken as the second child of the first child of the picker's content view,
        // so a change to that layout breaks this lookup.
        click(form, id);
        ImageGridActivity picker = follow(ImageGridActivity.class);
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitUntil("images", () -> grid.getAdapter().getCount() > 0);
        // A click on item 0 with a null view selects the first image; the picker's result code and
        // intent are then handed to the form by hand, since Robolectric does not pass results
        // between the two screens on its own.
        grid.performItemClick(null, 0, 0);
        Shadows.shadowOf(form).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Waits for the upload's loading dialog to close.
        settle();
    }

    /** Waits until the request under way (its loading dialog) is over. */
    private static void settle() {
        // Relies on a loading dialog having been shown: getLatestDialog gives null if no dialog
        // was ever shown, and an older dialog that is already closed ends the wait at once.
        waitUntil("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a picker field and confirms its (first) choice, then waits for what that choice loads. */
    private static void pick(Activity form, int id) {
        click(form, id);
        // The confirm button is found by its label in the dialog's view tree, so the wheel's
        // default first entry is taken.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
    }

    /** The first view in that tree that matches. */
    private static View find(View view, Predicate<View> match) {
        // Depth-first, the view itself before its children; the loop stops at the first child
        // subtree that yields a match, and null means nothing in the tree matched.
        if (match.test(view)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), match);
        }
        return found;
    }

    private static void tap(View view, String label) {
        // Matches the exact visible text; with no match find returns null and the click throws a
        // NullPointerException.
        find(view, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())).performClick();
    }

    /** An owner authentication as the server keeps it (state 1 = approved by the property manager). */
    private static Map<String, Object> auth(String userId, String name, int village, String position, int state) {
        // The row is added to the server's auth table and also returned, so a test can later
        // change its state or remark in place and the next request sees the change. The nanoTime
        // id keeps rows apart; village 101 gets the first village name and any other number the
        // second.
        Map<String, Object> row = Community.row("id", System.nanoTime(), "currentState", state, "type", "0", "name", name,
                "villageName", village == 101 ? "锦华苑" : "春熙花园", "villageId", village, "position", position,
                "userId", userId, "cardNo", "C" + userId, "openType", "1,2", "createTime", System.currentTimeMillis());
        Community.AUTHS.add(row);
        return row;
    }

    private static Map<String, Object> visit(String visitorId, String ownerId, String name) {
        // A pending (state 0) visitor row of type 3 in the first village; applyTime is a string,
        // and the detail screen shows it as a stay of that many hours.
        Map<String, Object> row = Community.row("id", System.nanoTime(), "currentState", 0, "type", "3", "name", name,
                "villageName", "锦华苑", "position", "1栋1单元101", "ownerName", "王业主", "ownerId", ownerId, "userId", visitorId,
                "applyTime", "2", "idcard", "510104199001011234", "phone", "13900000000", "createTime", System.currentTimeMillis());
        Community.VISITS.add(row);
        return row;
    }

    private static IndexActivity index(String phone) {
        // The login is set before launch, so the index screen opens for that user.
        loggedIn(phone);
        return launch(IndexActivity.class);
    }

    private static MasterIndexActivity masterIndex(String phone) {
        // An approved auth row is stored for the newly logged-in user before the index opens, so
        // the owner entry leads straight to the owner home.
        auth(loggedIn(phone).getUserId(), "王业主", 101, "1栋1单元101", 1);
        click(launch(IndexActivity.class), R.id.master);
        return follow(MasterIndexActivity.class);
    }

    private static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The wait needs the exact count, so a list that grows past the expected rows never
        // passes.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows + 1); // + the footer
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int icon(RecyclerView list, int position) {
        ImageView status = row(list, position).findViewById(R.id.status);
        // Compares the resource id the status drawable was created from, as Robolectric's shadow
        // records it.
        return Shadows.shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theOwnerIsRoutedByTheStateOfTheAuthentication() {
        // With no auth row yet, the owner entry opens the authentication form.
        IndexActivity index = index("13810000001");
        click(index, R.id.master);
        follow(MasterAuthActivity.class);

        // State 2 with a remark makes the owner entry open the status screen in its failure form,
        // naming the village and showing the remark as the reason.
        Map<String, Object> row = auth(BaseApplication.user.getUserId(), "王业主", 101, "1栋1单元101", 2);
        row.put("remark", "照片不清晰");
        click(index, R.id.master);
        StatusActivity status = follow(StatusActivity.class);
        assertEquals(View.VISIBLE, status.findViewById(R.id.fail).getVisibility());
        assertEquals("您向 锦华苑 提交的业主认证审核失败，失败原因：", text(status, R.id.apply_info));
        assertEquals("照片不清晰", text(status, R.id.reason));
        click(status, R.id.re_apply);
        follow(MasterAuthActivity.class);

        // With a pending row added for another unit, the status screen shows its success form and
        // hides the failure form.
        auth(BaseApplication.user.getUserId(), "王业主", 101, "1栋1单元102", 0);
        click(index, R.id.master);
        status = follow(StatusActivity.class);
        assertEquals(View.VISIBLE, status.findViewById(R.id.success).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.fail).getVisibility());

        // Approving the rejected row in place makes the owner entry open the owner home while the
        // pending row is still stored.
        row.put("currentState", 1);
        click(index, R.id.master);
        follow(MasterIndexActivity.class);
    }

    @Test
    public void ownerAuthenticationWithAFacePhoto() throws IOException {
        photo("face.jpg");
        IndexActivity index = index("13810000002");
        click(index, R.id.master);
        MasterAuthActivity form = follow(MasterAuthActivity.class);
        type(form, R.id.name_value, "李业主");
        type(form, R.id.card_value, "88001234");
        type(form, R.id.id_card_value, "510104198001011234");
        type(form, R.id.address_value, "锦华苑1栋");
        // A ten-digit number is refused before any code is sent.
        type(form, R.id.phone_value, "1381000000");
        click(form, R.id.get_code);
        assertToast("请输入正确的手机号");
        type(form, R.id.phone_value, "13810000002");
        click(form, R.id.get_code);
        assertToast("验证码发送成功");
        // The code is read back from the server's record of sent codes, keyed by phone number.
        type(form, R.id.code_value, server.smsCodes.get("13810000002"));
        pick(form, R.id.type_value);
        assertEquals("业主", text(form, R.id.type_value));
        // the province list stays as read the first time the picker opens again
        click(form, R.id.area_value);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        click(form, R.id.area_value);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // On the second opening the province wheel must still span the full list, up to the
        // maximum index the test expects.
        assertEquals(33, ((NumberPicker) find(picker, v -> v instanceof NumberPicker)).getMaxValue());
        tap(picker, "确定");
        // Confirming the area starts the request for the street options, so the test waits for it.
        settle();
        assertEquals("四川省 / 成都市 / 锦江区", text(form, R.id.area_value));
        // Street, village, unit and door are picked in that order; each pick waits for the request
        // its choice starts before the next field opens.
        pick(form, R.id.street_value);
        pick(form, R.id.village_value);
        pick(form, R.id.unit_value);
        pick(form, R.id.door_way_value);
        assertEquals("春熙路街道 锦华苑 1栋1单元101", text(form, R.id.street_value) + " " + text(form, R.id.village_value) + " " + text(form, R.id.unit_value));
        click(form, R.id.submit);
        // Everything but the photo is filled in, and the form still refuses to submit.
        assertToast("请完善信息");

        choosePhoto(form, R.id.picture_value);
        // Types any code other than the one sent, so the server must reject it: when the sent code
        // is all zeros, a different code is used.
        type(form, R.id.code_value, "000000".equals(server.smsCodes.get("13810000002")) ? "111111" : "000000");
        click(form, R.id.submit);
        assertToast("验证码错误");
        type(form, R.id.code_value, server.smsCodes.get("13810000002"));
        click(form, R.id.submit);
        follow(StatusActivity.class);
        // A successful submit opens the status screen and finishes the form.
        assertTrue(form.isFinishing());
        // The newest auth row is the one the form stored; its fields are joined so one assertion
        // checks them all, ending with state 0, pending.
        Map<String, Object> row = Community.AUTHS.get(Community.AUTHS.size() - 1);
        assertEquals(BaseApplication.user.getUserId(), row.get("userId"));
        assertEquals("李业主 锦华苑 1栋1单元101 88001234 1,2 0", row.get("name") + " " + row.get("villageName") + " "
                + row.get("position") + " " + row.get("cardNo") + " " + row.get("openType") + " " + row.get("currentState"));
        // The photo field must hold an address under the server's picture path, showing the
        // uploaded image's address was sent with the form.
        assertTrue(String.valueOf(row.get("reviewPhoto")).startsWith("http://app.example/centurioncard/smartCommunity/pic/"));
        // pending until approved
        click(index, R.id.master);
        assertEquals(View.VISIBLE, follow(StatusActivity.class).findViewById(R.id.success).getVisibility());
    }

    @Test
    public void aVisitorRegistersWithBothIdCardPhotosAndSeesTheRegistration() throws IOException {
        photo("idcard.jpg");
        // An approved auth under another user id gives the owner the visitor has to name.
        auth("owner-3", "王业主", 101, "1栋1单元101", 1);
        IndexActivity index = index("13810000003");
        click(index, R.id.visitor);
        SubdistrictListActivity mine = follow(SubdistrictListActivity.class);
        // The visitor's own list loads first; its submit button opens the registration form.
        settle();
        click(mine, R.id.submit);
        VisitorAuthActivity form = follow(VisitorAuthActivity.class);
        type(form, R.id.name_value, "赵访客");
        type(form, R.id.id_card_value, "510104199501011234");
        type(form, R.id.phone_value, "13810000003");
        type(form, R.id.master_value, "钱业主");
        type(form, R.id.address_value, "锦华苑1栋");
        // The stay length typed here reaches the server as applyTime.
        type(form, R.id.date_value, "3");
        click(form, R.id.get_code);
        assertToast("验证码发送成功");
        type(form, R.id.code_value, server.smsCodes.get("13810000003"));
        pick(form, R.id.type_value);
        click(form, R.id.area_value); // opened again, the picker keeps the provinces as read the first time
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        click(form, R.id.area_value);
        assertEquals(33, ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof NumberPicker)).getMaxValue());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        pick(form, R.id.street_value);
        pick(form, R.id.village_value);
        pick(form, R.id.unit_value);
        // With one ID card photo the form still refuses; the second side is added next.
        choosePhoto(form, R.id.upload_idcard_user);
        click(form, R.id.submit);
        assertToast("请完善信息");
        choosePhoto(form, R.id.upload_idcard_emblem);
        click(form, R.id.submit);
        // A wrong owner name gets a not-found toast; after fixing only the name, the same form
        // submits.
        assertToast("未找到该住户，请核对业主姓名和住址");
        type(form, R.id.master_value, "王业主");
        click(form, R.id.submit);
        StatusActivity done = follow(StatusActivity.class);
        assertEquals(View.VISIBLE, done.findViewById(R.id.vistor_success).getVisibility());
        assertTrue(form.isFinishing());

        // The list opened before the form now shows the new registration with the waiting icon.
        RecyclerView rows = list(mine, 1);
        assertEquals("赵访客 1栋1单元101 王业主", text(rows, 0, R.id.name) + " " + text(rows, 0, R.id.position));
        assertEquals(R.mipmap.icon_smc_waitting, icon(rows, 0));
        Map<String, Object> row = Community.VISITS.get(Community.VISITS.size() - 1);
        // The stored row links to the owner's user id from the auth row and keeps the typed stay
        // length.
        assertEquals("owner-3 3", row.get("ownerId") + " " + row.get("applyTime"));
        assertTrue(String.valueOf(row.get("idcardPic1")).contains("/pic/") && String.valueOf(row.get("idcardPic2")).contains("/pic/"));
    }

    @Test
    public void theOwnerApprovesAndRejectsVisitorsWaitingInTheAccessHub() {
        // The visitor is logged in first only for a user id; masterIndex then logs in the owner,
        // who becomes BaseApplication.user.
        User visitor = loggedIn("13810000040");
        MasterIndexActivity home = masterIndex("13810000004");
        String owner = BaseApplication.user.getUserId();
        visit(visitor.getUserId(), owner, "孙访客");
        visit(visitor.getUserId(), owner, "周访客");
        click(home, R.id.access_controller);
        EntranceManageActivity hub = follow(EntranceManageActivity.class);
        // The hub's waiting count comes from the two pending rows.
        waitUntil("2 waiting", () -> "2".equals(text(hub, R.id.num_value)));
        click(hub, R.id.smc_visitor_apply_cl);
        SubdistrictListActivity audit = follow(SubdistrictListActivity.class);
        RecyclerView rows = list(audit, 2);
        // In the owner's review of visitors the bottom group is hidden.
        assertEquals(View.GONE, audit.findViewById(R.id.bottom_cl).getVisibility());

        // Row 0 shows the second visit added.
        row(rows, 0).performClick();
        VisitorAuthActivity detail = follow(VisitorAuthActivity.class);
        assertEquals("周访客 普通访客 2小时", text(detail, R.id.name_value) + " " + text(detail, R.id.type_value) + " " + text(detail, R.id.date_value));
        click(detail, R.id.apply_pass);
        assertToast("已通过");
        assertTrue(detail.isFinishing());
        // After approval the hub count drops and row 0's icon turns to passed; both are polled
        // because they refresh later.
        waitUntil("1 waiting", () -> "1".equals(text(hub, R.id.num_value)));
        waitUntil("passed", () -> icon(rows, 0) == R.mipmap.icon_smc_pass);

        row(rows, 1).performClick();
        detail = follow(VisitorAuthActivity.class);
        click(detail, R.id.apply_back);
        assertToast("已驳回");
        waitUntil("none waiting", () -> "0".equals(text(hub, R.id.num_value)));

        // the visitor sees the answers
        BaseApplication.user = visitor;
        SubdistrictListActivity mine = start(Robolectric.buildActivity(SubdistrictListActivity.class));
        RecyclerView answers = list(mine, 2);
        assertEquals(R.mipmap.smc_yba_icon, icon(answers, 0));
        assertEquals(R.mipmap.icon_smc_no_pass, icon(answers, 1));
    }

    @Test
    public void noticesOfTheVillageAndOfTheCommunity() {
        MasterIndexActivity home = masterIndex("13810000005");
        click(home, R.id.subdistrict_notice);
        NoticeListActivity village = follow(NoticeListActivity.class);
        // One notice for the owner's single approved village.
        RecyclerView rows = list(village, 1);
        assertEquals("小区公告", text(village, R.id.title));
        assertEquals("锦华苑停水通知 锦华苑", text(rows, 0, R.id.title) + " " + text(rows, 0, R.id.location));
        row(rows, 0).performClick();
        NoticeDetailctivity notice = follow(NoticeDetailctivity.class);
        assertEquals("小区公告 锦华苑停水通知 锦华苑", text(notice, R.id.title) + " " + text(notice, R.id.notice_title) + " " + text(notice, R.id.location));
        org.robolectric.shadows.ShadowWebView.LoadData page = Shadows.shadowOf((android.webkit.WebView) notice.findViewById(R.id.content_web)).getLastLoadData();
        assertEquals("base64", page.encoding); // else the WebView reads the page as URL-encoded: cut at a '#', '%' misread
        // The decoded page must carry the notice text and an image style that scales pictures down
        // to the page width.
        String html = new String(android.util.Base64.decode(page.data, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("停水，请提前储水") && html.contains("<img style=\"max-width:100%;height:auto\""));

        // The community notice entry on the same owner home lists the street's notices.
        click(home, R.id.notice);
        NoticeListActivity community = follow(NoticeListActivity.class);
        rows = list(community, 1);
        assertEquals("社区公告", text(community, R.id.title));
        assertEquals("春熙路街道垃圾分类宣传 春熙路街道", text(rows, 0, R.id.title) + " " + text(rows, 0, R.id.location));
    }

    @Test
    public void aRowReusedForANoticeWithoutAPhotoShowsNoPicture() {
        MasterIndexActivity home = masterIndex("13810000008");
        // A second approved auth in another village gives two village notices: row 1 has a photo
        // and row 0 has none.
        auth(BaseApplication.user.getUserId(), "王业主", 102, "A座1801", 1);
        click(home, R.id.subdistrict_notice);
        RecyclerView rows = list(follow(NoticeListActivity.class), 2);
        ImageView photo = row(rows, 1).findViewById(R.id.notice_img);
        // Waits for row 1's picture to load, so the reuse below replaces a real drawable.
        waitUntil("photo", () -> photo.getDrawable() != null);
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row(rows, 1)), 0); // as the list reuses a row
        // Binding the notice without a photo must clear the old picture rather than keep it.
        assertNull(photo.getDrawable());
    }

    @Test
    public void openMyDoorsRemotelyAndPageTheHistory() {
        MasterIndexActivity home = masterIndex("13810000006");
        click(home, R.id.access_controller);
        EntranceManageActivity hub = follow(EntranceManageActivity.class);
        click(hub, R.id.smc_door_open_cl);
        DoorListActivity doors = follow(DoorListActivity.class);
        // Two doors: row 0 opens, row 1 is offline.
        RecyclerView rows = list(doors, 2);
        assertEquals("锦华苑东门 人脸识别门禁", text(rows, 0, R.id.door_title) + " " + text(rows, 0, R.id.door_desc));

        row(rows, 0).performClick();
        // Polled until the latest dialog has a result view, since a dialog without one does not
        // count as the answer.
        waitUntil("opened", () -> ShadowDialog.getLatestDialog().findViewById(R.id.result) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("开门成功", ((TextView) shown.findViewById(R.id.result)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.open_success_ll).getVisibility());
        // The next tap waits until this dialog closes by itself, and the new answer is told apart
        // from it by identity.
        waitUntil("closed", () -> !shown.isShowing());
        row(rows, 1).performClick(); // the offline door
        waitUntil("refused", () -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.result) != null);
        assertEquals("开门失败，请联系物业", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result)).getText().toString());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.open_fail_ll).getVisibility());

        List<Map<String, Object>> opens = Community.OPENS.get(BaseApplication.user.getUserId());
        // The one successful open left exactly one record; the refused door added none.
        assertEquals(1, opens.size());
        // 24 more records bring the history to 25, each with a smaller time than the one before.
        for (int i = 0; i < 24; i++) {
            opens.add(Community.row("deviceLocation", "锦华苑北门", "inoutTime", 1700000000000L - i, "openType", "1"));
        }
        click(hub, R.id.smc_door_record_cl);
        RecordListActivity records = follow(RecordListActivity.class);
        // The first page shows 10 rows: row 0 is the remote open just made, and row 1 shows a
        // record of open type 1 as face recognition.
        RecyclerView history = list(records, 10);
        assertEquals("锦华苑东门 远程开门", text(history, 0, R.id.door_name) + " " + text(history, 0, R.id.way));
        assertEquals("人脸识别", text(history, 1, R.id.way));
        // Removing the page route makes the next load-more request fail; toasts are reset so the
        // wait sees only the failure toast.
        java.util.function.Function<stub.server.StubServer.Req, Object> page = server.routes.remove("smartCommunity/getRecordList");
        org.robolectric.shadows.ShadowToast.reset();
        history.scrollToPosition(10);
        drag(records.findViewById(R.id.refreshLayout), 400, 100); // a load-more that fails; the user pulls again below
        waitUntil("failed", () -> toast() != null);
        server.routes.put("smartCommunity/getRecordList", page);
        // With the route restored, each pull-up at the end must add rows, until 26 adapter rows
        // (25 records plus the footer) are there; a pull that adds nothing leaves its wait unmet.
        while (history.getAdapter().getItemCount() < 26) { // pull up at the end until the last page came
            int before = history.getAdapter().getItemCount();
            history.scrollToPosition(before - 1);
            drag(records.findViewById(R.id.refreshLayout), 400, 100);
            waitUntil("next page", () -> history.getAdapter().getItemCount() > before);
        }
        // The exact count shows that no page was added twice after the failed load.
        list(records, 25);
    }

    @Test
    public void myOwnerAuthenticationsAreListed() {
        MasterIndexActivity home = masterIndex("13810000007");
        // A pending tenant auth, type 1, with start and end times in the second village.
        Map<String, Object> tenant = auth(BaseApplication.user.getUserId(), "王业主", 102, "A座1801", 0);
        tenant.put("type", "1");
        tenant.put("sTime", "2024-01-01 08:00");
        tenant.put("eTime", "2024-01-01 20:00");
        click(home, R.id.master_auth);
        SubdistrictListActivity mine = follow(SubdistrictListActivity.class);
        RecyclerView rows = list(mine, 2);
        assertEquals("业主认证", text(mine, R.id.title));
        // Row 0 is the tenant row: it shows its time range and hides the time label, while row 1,
        // the approved owner row, shows a permanent marker, the label and the audit icon.
        assertEquals("春熙花园 A座1801 2024-01-01 08:00-2024-01-01 20:00", text(rows, 0, R.id.village) + " "
                + text(rows, 0, R.id.position) + " " + text(rows, 0, R.id.date));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.time_tv).getVisibility());
        assertEquals("锦华苑 王业主 永久", text(rows, 1, R.id.village) + " " + text(rows, 1, R.id.name) + " " + text(rows, 1, R.id.date));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.time_tv).getVisibility());
        assertEquals(R.mipmap.icon_audit, icon(rows, 1));
        // The list's submit button opens the authentication form.
        click(mine, R.id.submit);
        follow(MasterAuthActivity.class);
    }
}
