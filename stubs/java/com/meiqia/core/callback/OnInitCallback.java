/* Stand-in for the Meiqia SDK (com.meiqia.core), written for this project: only the members the app calls. */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
