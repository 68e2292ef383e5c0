package com.jc.hjc_android.manager;

import android.app.Activity;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so that the app can close them all at once.
 */
public class ActivityManager {
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every activity still alive, newest first, then ends the program. */
    public synchronized void appExit() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }
}
