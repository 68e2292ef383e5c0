/* Stand-in for the Meiqia SDK UI (com.meiqia.meiqiasdk), written for this project: only the members the app calls. */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {
    /** Error code reported when the chat service cannot be reached. */
    public static final int ERROR_OFFLINE = -1;

    /** Resource ids for the chat screen; -1 means not set. */
    public static class ui {
        public static int backArrowIconResId = -1;
        public static int titleTextColorResId = -1;
        public static int rightChatBubbleColorResId = -1;
        public static int titleBackgroundResId = -1;
    }

    /** No chat service is reachable here: sign-in always fails with "offline". */
    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_OFFLINE, "offline");
        }
    }
}
