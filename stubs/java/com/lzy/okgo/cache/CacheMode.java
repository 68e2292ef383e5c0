/* Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members the app calls. */
package com.lzy.okgo.cache;

/** Accepted for configuration only; no cached answer exists, so requests always go to the network. */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
