package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Base of the app's tests: the stub server is up; helpers drive the app as a user does and wait for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** Lets the main thread and the app's background work run until the condition holds (30 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    private static Media media;

    /** The app's click guard keeps its last click in a static field; each test's clock starts anew. */
    @Before
    public void freshClickGuard() throws ReflectiveOperationException {
        media = null;
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Every screen a test brought up ends as Android ends it, so none stays registered for the next test. */
    @After
    public void destroyScreens() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused, stopped or destroyed by the app itself
            }
        }
        STARTED.clear();
        for (ServiceController<?> service : SERVICES.values()) {
            service.destroy();
        }
        SERVICES.clear();
        // the process ends with its test: a worker still waiting inside the first-generation SDK (up to 200 s) keeps
        // waiting on the old SDK object, not on the next test's
        try {
            Field sdk = com.bravefen.blesdk.MPSBLESDK.class.getDeclaredField("instance");
            sdk.setAccessible(true);
            sdk.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // requests still on their way end here, so that no answer reaches the next test
        okhttp3.Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        requests.cancelAll();
        for (int i = 0; i < 500 && requests.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    /** The services the app asked to start come up as Android brings them up: created once, then each start delivered. */
    protected static void runStartedServices() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                String name = i.getComponent().getClassName();
                ServiceController<?> service = SERVICES.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), i).create();
                    SERVICES.put(name, service);
                }
                service.startCommand(0, SERVICES.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return start(Robolectric.buildActivity(type));
    }

    protected static <T extends Activity> T start(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller.setup().get();
    }

    /** The screen is left for good and ends as Android ends it. */
    protected static void close(Activity activity) {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            if (STARTED.get(i).get() == activity) {
                STARTED.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Waits until the app starts an activity of that class, then brings it up as Android would. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return start(Robolectric.buildActivity(type, next[0]));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertToast(String expected) {
        waitUntil("toast " + expected, () -> expected.equals(toast()));
        assertEquals(expected, toast());
    }

    private static final java.util.concurrent.atomic.AtomicInteger USER_IDS = new java.util.concurrent.atomic.AtomicInteger();

    /** A user the server knows (as if registered earlier); returns its userId. */
    protected static String registered(String phone, String password) {
        Map<String, Object> user = new HashMap<>();
        String userId = String.valueOf(20000 + USER_IDS.incrementAndGet());
        user.put("userId", userId);
        user.put("phone", phone);
        user.put("head", "");
        server.users.put(phone, user);
        server.passwords.put(phone, StubServer.md5(password));
        return userId;
    }

    /** The state a logged-in user with a chosen city leaves behind, as the app itself stores it. */
    protected static User loggedIn(String phone) {
        String userId = registered(phone, "abc123");
        User user = Convert.fromJson("{\"userId\":\"" + userId + "\",\"phone\":\"" + phone + "\"}", User.class);
        BaseApplication.user = user;
        SPUtils.getInstance().put("userInfo", Convert.toJson(user));
        SPUtils.getInstance().put("city", "chengdu");
        SPUtils.getInstance().put("FirstOpen", true);
        return user;
    }

    /** The row view at that position, laid out even where the list sits below the screen's fold. */
    protected static View row(RecyclerView list, int position) {
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger moving from one height to another over the view (pull to refresh, pull up to load more). */
    protected static void drag(View view, float fromY, float toY) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Waits until the home tab's own check of the card read (commands, then the server's answer) has ended: a
     * command sent before it would give the bracelet two command streams at once, their commands interleaved.
     */
    protected static void cardChecked(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab0");
        waitUntil("card checked", () -> {
            try {
                Field checked = tab.getClass().getDeclaredField("couldGoRecharge");
                checked.setAccessible(true);
                return checked.getBoolean(tab);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A device of the user's, added as the bracelet flow adds one (the first is the default). */
    protected static void addDevice(String userId, String name, String pairingCode) {
        try {
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://app.example/centurioncard/deviceManagement/addDevice.do")
                    .post(new okhttp3.FormBody.Builder().add("userId", userId).add("cardNum", "0001").add("deviceName", name)
                            .add("pairingCode", pairingCode).build()).build()).execute().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's media store: the rows the test inserts, newest first. */
    public static class Media extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) { return "image/png"; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo on the device: a real PNG file, listed in the media store. */
    protected static File photo(String name) throws IOException {
        if (media == null) {
            media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/default_avatar.png"), file.toPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
