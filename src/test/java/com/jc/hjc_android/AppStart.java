/*
 * Runs the app from its launcher entry as one long Robolectric test that only watches and asserts
 * nothing. Splash is built with a MAIN/LAUNCHER intent; the loop then advances the main looper,
 * takes each activity intent the app queues, builds that activity and prints it. Timing rests on
 * quietSince: the loop ends once 8 seconds of wall time pass with no new screen, and the last
 * screen is drawn to a file. Earlier screens are never paused or destroyed, so they stay alive
 * beside the newer ones.
 */
package com.jc.hjc_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import stub.bracelet.Bracelet;
import stub.server.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the stub server (stubs/server) and puts the stand-in bracelet in range
 * (stubs/bracelet), then starts the app as Android does (the manifest's application, then the
 * launcher activity) in Robolectric, lets its timers run, follows each screen it opens and prints the
 * screen with its visible texts; the last screen is saved as target/start/last.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Bracelet.demo();
        // The splash class is found by name at run time and narrowed with asSubclass, so a wrong
        // name fails here with ClassNotFoundException.
        Activity current = Robolectric.buildActivity(Class.forName(
                        "com.jc.hjc_android.ui.activity.SplashActivity").asSubclass(Activity.class),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(current);
        // quietSince is reset at every new screen: screens at 0 s and 3 s end the run about 11 s
        // in.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 8000) {
            // Each turn moves the looper's clock 500 ms but sleeps only 100 ms of real time, so
            // app timers run about five times faster than the wall clock, while background threads
            // still get real time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so an intent without a
            // component is dropped and never followed.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                print(current);
                quietSince = System.currentTimeMillis();
            }
        }
        save(current);
    }

    private static void print(Activity activity) {
        // Pending main-thread work runs first, so the texts reflect posted updates and layout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the printed list holds only text a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // Both sizes are at least 1 because createBitmap rejects zero; a root never laid out
            // gives a 1×1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/last.png");
            // Creates target/start if it is missing; the FileOutputStream would fail without it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("PNG not saved: " + e);
        }
    }
}
