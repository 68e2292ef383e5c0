/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written for this project: only the members the app calls. */
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map; the map that made it implements remove(). */
public abstract class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;

    protected Polyline(PolylineOptions o) {
        points = new ArrayList<>(o.points);
        color = o.color;
        width = o.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public abstract void remove();
}
