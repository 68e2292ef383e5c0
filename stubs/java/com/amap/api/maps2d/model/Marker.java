/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written for this project: only the members the app calls. */
package com.amap.api.maps2d.model;

/** A marker on the map; the map that made it implements remove(). */
public abstract class Marker {
    private final LatLng position;
    private final String title, snippet;

    protected Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public abstract void remove();
}
