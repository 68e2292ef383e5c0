/*
 * Event object wrapping one AMap LatLonPoint, stored as given and returned by the getter.
 */
package com.jc.hjc_android.model;

import com.amap.api.services.core.LatLonPoint;

/**
 * Bus event carrying the user's current position.
 */
public class MyLocationModel {
    private LatLonPoint latLonPoint;

    public MyLocationModel(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
