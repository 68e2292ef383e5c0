/* Stand-in for the Meiqia SDK (com.meiqia.core), written for this project: only the members the app calls.
   There is no chat service here, so opening only records the state. */
package com.meiqia.core;

import android.content.Context;

public class MQManager {
    private static MQManager instance;
    private boolean serviceOpen;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void openMeiqiaService() {
        serviceOpen = true;
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
    }
}
