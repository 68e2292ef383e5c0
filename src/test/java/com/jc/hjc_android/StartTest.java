/*
 * Boots the app through its manifest under Robolectric, then checks that the application's static
 * bus and activity manager exist. It launches the splash screen with a launcher intent and checks
 * its two views. It then runs the main looper until the splash finishes and asserts that the next
 * activity it started is the guide screen.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.ui.activity.GuideActivity;
import com.jc.hjc_android.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsThroughItsManifestAndSplashRoutesToGuideOnFirstRun() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(BaseApplication.bus);
        assertNotNull(BaseApplication.activityManager);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(splash.findViewById(R.id.bg) instanceof ImageView);
        assertTrue(splash.findViewById(R.id.jump) instanceof TextView);

        // the version check and the ad fail or answer, then the 3 s count-down routes on
        for (int i = 0; i < 20 && !splash.isFinishing(); i++) {
            // Each round moves the paused main looper 500 ms forward in virtual time, and the real
            // 100 ms sleep lets work on other threads post back to it. At 20 rounds, the splash
            // gets at most 10 s of virtual time before the asserts.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
