/*
 * Drives the app's personal tab end to end under Robolectric against the test server that AppTest
 * provides. It covers the profile display and the logout that follows a session the server no
 * longer knows, then an avatar upload and leaving home before network answers return. It also
 * covers the update check with its download and installer hand-off, the agreement page, the
 * feedback form with photos, and the device list. No two tests here log in under the same phone
 * number. The helpers open the personal tab through a fresh HomeActivity, pick an image through
 * the picker activity, and fetch server files directly so their bytes can be compared.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.FeedbackActivity;
import com.jc.hjc_android.ui.activity.FeedbackSubmitActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.LoginActivity;
import com.jc.hjc_android.ui.activity.MyDeviceActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.jc.hjc_android.ui.fragment.PersonalFragment;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.widget.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;
import stub.server.Personal;

public class PersonalTest extends AppTest {

    /** Taps the view that opens the image picker, picks the image at that place (newest first) and hands it back. */
    static void pickImage(Activity host, View button, int index) {
        // The click must start the picker for a result; the next started-for-result request is
        // checked to be the picker and then replayed as a real activity so its grid can be driven.
        button.performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), request.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
        // The grid is found by position, not id: it is the second child of the first child of the
        // content root, so a change to the picker's layout breaks this cast.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Images are listed asynchronously, so the click waits for a non-empty adapter; index is a
        // grid position.
        waitUntil("images listed", () -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, index, index);
        // A tap on an item must end the picker, or there is no result to return.
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities, so the picker's result code and
        // intent are handed to the host here, which runs its onActivityResult.
        Shadows.shadowOf(host).receiveResult(request.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** The app's start, logged in: the home screen, then its personal tab; returns the tab's view. */
    private static View personalTab() {
        // Each call builds a new HomeActivity, so calling it a second time starts the app anew
        // with fresh requests.
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.tab_person);
        // The fragment is found by type among those attached after the tab click, and the first
        // PersonalFragment's view is returned.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        // Throwing instead of returning null makes a missing tab fail here, where it is looked up.
        throw new AssertionError("no personal tab");
    }

    private static String text(View view, int id) {
        // No check on the cast: id must name a TextView inside view, or this throws
        // ClassCastException or NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static byte[] fetch(String url) throws Exception {
        // A new OkHttpClient, separate from the app's OkGo client, reads the file straight from
        // the server; try-with-resources closes the response after reading.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The body is read whatever the status code; an error page's bytes would just fail the
            // later comparison.
            return response.body().bytes();
        }
    }

    private static void assertWebPage(Activity web, String title, String url) {
        assertEquals(title, text(web, R.id.title));
        View view = web.findViewById(R.id.webview);
        // Only first children are followed, so the WebView must lie on the first-child chain below
        // R.id.webview; a non-group view on the way throws ClassCastException.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // getLastLoadedUrl gives the address last passed to the WebView, so this checks what was
        // asked for, not what rendered.
        assertEquals(url, Shadows.shadowOf((WebView) view).getLastLoadedUrl());
    }

    @Test
    public void myProfileAndTheEndOfAnExpiredSession() {
        loggedIn("13800000011");
        View tab = personalTab();
        // The middle four digits of 13800000011 are starred, giving 138****0011.
        assertEquals("138****0011", text(tab, R.id.phone));
        assertEquals("V4.4.6", text(tab, R.id.version));

        // the server no longer knows the session's user: getUserInfo answers "04"
        loggedIn("13800000012");
        server.users.remove("13800000012");
        // A saved start history is put in place so the logout can be seen to clear more than the
        // user info.
        SPUtils.getInstance().put("startHistory", "天府广场");
        // The tab view's context is the HomeActivity hosting it, kept to check that the logout
        // closes it.
        HomeActivity home = (HomeActivity) personalTab().getContext();
        // The rejected getUserInfo must lead to LoginActivity, with home finishing and both stored
        // keys left empty.
        follow(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertEquals("", SPUtils.getInstance().getString("startHistory"));
    }

    @Test
    public void changeMyAvatar() throws Exception {
        loggedIn("13800000013");
        // photo makes me.png available to the picker, and the pick below takes position 0, the
        // newest.
        File file = photo("me.png");
        View tab = personalTab();
        ImageView head = tab.findViewById(R.id.head);
        // The old drawable is kept so the wait below can tell the downloaded head from what was
        // shown before.
        Drawable before = head.getDrawable();
        pickImage((Activity) tab.getContext(), head, 0);
        assertToast("上传成功");
        // The toast comes with the upload answer; the image itself arrives later, hence the wait
        // for a different BitmapDrawable.
        waitUntil("new head shown", () -> head.getDrawable() != before && head.getDrawable() instanceof BitmapDrawable);
        // The head URL stored on the server must match the user saved locally and must serve
        // exactly the uploaded bytes.
        String url = (String) server.users.get("13800000013").get("head");
        assertEquals(url, Convert.fromJson(SPUtils.getInstance().getString("userInfo"), User.class).getHead());
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(url));

        // the next start takes the head from getUserInfo
        BaseApplication.user.setHead("");
        personalTab();
        waitUntil("head from the server", () -> url.equals(BaseApplication.user.getHead()));
        // the user's id and photo travel over TLS only
        assertFalse(server.plain.contains("/api/mobile/uploadImage.do"));
        assertFalse(server.plain.contains("/api/mobile/getUserInfo.do"));
    }

    @Test
    public void leaveBeforeMyInfoArrives() {
        loggedIn("13800000018");
        // A head URL gives the tab an image to load besides the user info, so several answers land
        // after the screen is gone.
        server.users.get("13800000018").put("head", "http://app.example/resfile/head/18.jpg");
        // home (with its personal tab) is left at once: the answers arrive after it is gone
        Robolectric.buildActivity(HomeActivity.class).create().start().stop().destroy();
        // Waits for OkGo's dispatcher to drain, then idles the main looper so every callback runs
        // against the destroyed screen; the test passes if none throws.
        waitUntil("answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkForAnUpdateAndDownloadIt() throws Exception {
        loggedIn("13800000014");
        JsonObject version = server.content.getAsJsonObject("version");
        // androidVersion on the shared server content is raised to 46 so the check offers an
        // update; the finally block puts back 45.
        version.addProperty("androidVersion", 46);
        try {
            View tab = personalTab();
            View dot = tab.findViewById(R.id.dot);
            // The check runs when the tab opens, and the dialog appears once its answer arrives.
            waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(server.plain.contains("/api/android/version/load.do")); // the update's address comes over TLS
            // The dot is VISIBLE while an update is on offer and becomes INVISIBLE once a check
            // finds none, below.
            assertEquals(View.VISIBLE, dot.getVisibility());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // while it downloads, its progress shows in one notification with the app's icon, gone once it is done
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs main looper tasks one at a time, sleeping 5 ms between them, until the first
            // notification is posted or 30 s pass.
            for (long end = System.currentTimeMillis() + 30000; Shadows.shadowOf(notifications).size() == 0
                    && System.currentTimeMillis() < end; Thread.sleep(5)) {
                Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // If the 30 s ran out with no notification, get(0) throws IndexOutOfBoundsException
            // here.
            assertEquals(R.mipmap.ic_launcher, Shadows.shadowOf(notifications).getAllNotifications().get(0).getSmallIcon().getResId());
            // A one-element array lets the lambda keep the intent it finds, since a lambda can
            // only use effectively final locals; other started activities are drained and skipped.
            Intent[] install = new Intent[1];
            waitUntil("installer", () -> {
                Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // By the time the installer starts, the progress notification must already be
            // cancelled.
            assertEquals(0, Shadows.shadowOf(notifications).size());
            // left open: closing a provider's file needs java.io opened to Robolectric (--add-opens) on this JDK
            InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData());
            // The APK behind the content URI must equal, byte for byte, the file at filePath in
            // the version answer.
            assertArrayEquals(fetch(version.get("filePath").getAsString()), Okio.buffer(Okio.source(apk)).readByteArray());

            // Back at 45, a manual check clears the dot and opens no new dialog: the latest dialog
            // is still the first one.
            version.addProperty("androidVersion", 45);
            tab.findViewById(R.id.check_update).performClick();
            waitUntil("no dot", () -> dot.getVisibility() == View.INVISIBLE);
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Restored even when an assertion fails, since the server content is shared by the
            // tests.
            version.addProperty("androidVersion", 45);
        }
    }

    @Test
    public void readTheUserAgreement() throws Exception {
        loggedIn("13800000015");
        personalTab().findViewById(R.id.xieyi).performClick();
        // The web screen must show the title and load the agreement's plain HTTP address; the
        // fetch then checks that the served page contains the same title text.
        assertWebPage(follow(WebActivity.class), "用户协议", "http://app.example/api/agreementContent.html");
        assertTrue(new String(fetch("http://app.example/api/agreementContent.html"), "UTF-8").contains("用户协议"));
    }

    @Test
    public void pickACategoryAndSubmitFeedback() throws Exception {
        loggedIn("13800000016");
        // Two photos: at picker position 0 is the newest, second.png, and at position 1 is
        // first.png.
        photo("first.png");
        File second = photo("second.png");
        personalTab().findViewById(R.id.yijian).performClick();
        FeedbackActivity categories = follow(FeedbackActivity.class);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        // Categories load from the server; the first row's title is checked before it is clicked.
        waitUntil("categories", () -> list.getChildCount() == 3);
        assertEquals("功能异常", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();

        FeedbackSubmitActivity form = follow(FeedbackSubmitActivity.class);
        ListView types = form.findViewById(R.id.listView);
        waitUntil("problem types", () -> types.getVisibility() == View.VISIBLE && types.getChildCount() == 3);
        // Submitting with no problem type chosen must be refused with a toast.
        click(form, R.id.submit);
        assertToast("请至少选择一项问题");
        // a tap on the mark or on the row flips the type; a second tap clears it
        for (View row : new View[]{types.getChildAt(0).findViewById(R.id.select), types.getChildAt(2), types.getChildAt(1), types.getChildAt(1)}) {
            row.performClick();
            // After each tap the main looper is advanced 50 ms so that tap's handling runs before
            // the next one.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // R.id.content also names the type rows' texts: the text field is the one beside the counter
        TextView content = (TextView) ((ViewGroup) form.findViewById(R.id.contentHint).getParent()).getChildAt(0);
        // 301 characters are typed, but the field keeps 300 and the counter reads 300/300, so the
        // extra one is dropped.
        content.setText(String.join("", Collections.nCopies(301, "好")));
        assertEquals(300, content.length());
        assertEquals("300/300", text(form, R.id.contentHint));

        // Slot 1 picks position 1 (first.png) and slots 2 to 4 pick position 0 (second.png), which
        // fills all four.
        int[] slots = {R.id.add1, R.id.add2, R.id.add3, R.id.add4};
        for (int i = 0; i < 4; i++) {
            pickImage(form, form.findViewById(slots[i]), i == 0 ? 1 : 0);
        }
        assertEquals("4/4", text(form, R.id.imgHint));
        // With four images add4 must not open the picker again: either nothing is started or the
        // request has a code other than 1.
        click(form, R.id.add4);
        ShadowActivity.IntentForResult next = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertTrue(next == null || next.requestCode != 1);
        // After sc1 the count falls to 3/4, and the files check below expects only second.png, the
        // image in slots 2 to 4.
        click(form, R.id.sc1);
        assertEquals("3/4", text(form, R.id.imgHint));

        click(form, R.id.submit);
        assertToast("提交成功");
        assertTrue(form.isFinishing());
        // The last entry in the server's feedback log is taken as this submission.
        Map<String, Object> sent = Personal.feedback.get(Personal.feedback.size() - 1);
        assertEquals(BaseApplication.user.getUserId(), sent.get("userId"));
        assertEquals("1", sent.get("categoryId"));
        assertEquals(content.getText().toString(), sent.get("content"));
        assertEquals(Arrays.asList("11", "13"), sent.get("type"));
        List<?> files = (List<?>) sent.get("files");
        // Three files, each byte-equal to second.png.
        assertEquals(3, files.size());
        for (Object f : files) {
            assertArrayEquals(Files.readAllBytes(second.toPath()), (byte[]) f);
        }
    }

    @Test
    public void myDevices() throws Exception {
        // Two devices are bound to the user; the first one added is listed first and starts as the
        // default.
        String userId = loggedIn("13800000017").getUserId();
        addDevice(userId, "HJX_A1", "111111");
        addDevice(userId, "HJX_B2", "222222");
        personalTab().findViewById(R.id.shebei).performClick();
        MyDeviceActivity screen = follow(MyDeviceActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("devices", () -> list.getChildCount() == 2);
        assertEquals("HJX_A1", text(list.getChildAt(0), R.id.name));
        assertEquals("222222", text(list.getChildAt(1), R.id.code));
        assertTrue(list.getChildAt(0).findViewById(R.id.choose).isSelected());

        // Choosing the second device moves the default to it once the server agrees.
        list.getChildAt(1).findViewById(R.id.choose).performClick();
        assertToast("设置成功");
        waitUntil("default moved", () -> list.getChildAt(1).findViewById(R.id.choose).isSelected()
                && !list.getChildAt(0).findViewById(R.id.choose).isSelected());

        // Deleting asks for confirmation in a support AlertDialog, whose positive button confirms.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("删除成功");
        // The list is pulled to refresh so it reloads from the server after the delete.
        drag(screen.findViewById(R.id.refreshLayout), 10, 600);
        assertToast("刷新成功");
        waitUntil("one device", () -> list.getChildCount() == 1);
        assertEquals("HJX_B2", text(list.getChildAt(0), R.id.name));
        // The one remaining device has become the default.
        assertTrue(list.getChildAt(0).findViewById(R.id.choose).isSelected());

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no devices left, the list holds one child, the empty view, whose button opens the
        // help page.
        waitUntil("empty view", () -> list.getChildCount() == 1 && list.findViewById(R.id.btn_txt) != null);
        list.findViewById(R.id.btn_txt).performClick();
        assertWebPage(follow(WebActivity.class), "使用帮助", "http://app.example/hjxhelp/index.html");
    }
}
