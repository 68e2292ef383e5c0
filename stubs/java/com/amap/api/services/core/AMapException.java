/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Result code of a search whose query lacks a required value (point, city). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
