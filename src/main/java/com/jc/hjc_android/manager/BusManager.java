package com.jc.hjc_android.manager;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single Otto bus. Events may be posted from any thread; they are always delivered on
 * the main thread, because subscribers touch views.
 */
public class BusManager {
    private static Bus bus;

    public static synchronized Bus getInstance() {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        return bus;
    }

    private static class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(() -> super.post(event));
            }
        }
    }
}
