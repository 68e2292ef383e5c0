/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written for this project: only the members the app calls. */
package com.amap.api.maps2d.model;

public class MarkerOptions {
    LatLng position;
    String title, snippet;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions title(String t) {
        title = t;
        return this;
    }

    public MarkerOptions snippet(String s) {
        snippet = s;
        return this;
    }
}
