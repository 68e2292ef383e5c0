/*
 * Draws one bus path on an AMap 2D map and keeps every marker and polyline it adds, so
 * removeFromMap can take them all off again. addToMap first clears any earlier drawing, then goes
 * through the path's steps in order. Walk segments are drawn in the walk colour. Bus, railway and
 * taxi legs share the bus colour, and bus and railway legs also get boarding and alighting
 * markers. A RuntimeException while drawing reports addFailed, and anything drawn before it stays
 * tracked. zoomToSpan reads back the drawn lines, so it only covers the route after addToMap has
 * run.
 */
package com.jc.hjc_android.ui.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bus path on the 2D map: start/end markers, walk lines, bus/railway (and taxi) lines and the
 * boarding/alighting stations. Keeps what it added so removeFromMap can take it all off again.
 */
public class BusRouteOverlay {

    /** Told when addToMap has drawn the path, or failed to. */
    public interface IOnAddToMapListener {
        void addSuccess();

        void addFailed();
    }

    /**
     * ARGB ints with full alpha. Only walk lines use WALK_COLOR; bus, railway and taxi lines all
     * use BUS_COLOR.
     */
    private static final int WALK_COLOR = 0xFF4CAF50;
    private static final int BUS_COLOR = 0xFF2196F3;

    private final AMap mMap;
    private final BusPath mPath;
    private final LatLonPoint mStart, mEnd;
    private final IOnAddToMapListener mListener;
    /**
     * The overlay's own record of what is on the map. removeFromMap removes these items and
     * empties both lists, and zoomToSpan reads the points from mLines.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mLines = new ArrayList<>();

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end, IOnAddToMapListener listener) {
        mMap = map;
        mPath = path;
        mStart = start;
        mEnd = end;
        mListener = listener;
    }

    public void addToMap() {
        // Clearing first lets addToMap be called again without drawing duplicate markers and
        // lines.
        removeFromMap();
        try {
            marker(mStart, "起点", null);
            marker(mEnd, "终点", null);
            // A null step list, or a null station or stop below, throws a NullPointerException,
            // which the catch turns into addFailed.
            for (BusStep step : mPath.getSteps()) {
                if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                    for (WalkStep ws : step.getWalk().getSteps()) line(ws.getPolyline(), WALK_COLOR);
                }
                if (step.getBusLines() != null) {
                    for (RouteBusLineItem bus : step.getBusLines()) {
                        line(bus.getPolyline(), BUS_COLOR);
                        // The marker title is the station name and the snippet is the line name
                        // plus a boarding or alighting note, e.g. "1路 上车".
                        marker(bus.getDepartureBusStation().getLatLonPoint(), bus.getDepartureBusStation().getBusStationName(), bus.getBusLineName() + " 上车");
                        marker(bus.getArrivalBusStation().getLatLonPoint(), bus.getArrivalBusStation().getBusStationName(), bus.getBusLineName() + " 下车");
                    }
                }
                RouteRailwayItem rail = step.getRailway();
                if (rail != null) {
                    // A railway leg is drawn as straight segments through departure, the via stops
                    // in order, and arrival, because only station locations are used.
                    List<LatLonPoint> pts = new ArrayList<>();
                    pts.add(rail.getDeparturestop().getLocation());
                    if (rail.getViastops() != null) {
                        for (RailwayStationItem via : rail.getViastops()) pts.add(via.getLocation());
                    }
                    pts.add(rail.getArrivalstop().getLocation());
                    line(pts, BUS_COLOR);
                    marker(rail.getDeparturestop().getLocation(), rail.getDeparturestop().getName(), rail.getName() + " 上车");
                    marker(rail.getArrivalstop().getLocation(), rail.getArrivalstop().getName(), rail.getName() + " 下车");
                }
                // A taxi leg is a single straight segment from origin to destination.
                if (step.getTaxi() != null) {
                    List<LatLonPoint> pts = new ArrayList<>();
                    pts.add(step.getTaxi().getOrigin());
                    pts.add(step.getTaxi().getDestination());
                    line(pts, BUS_COLOR);
                }
            }
        } catch (RuntimeException e) {
            if (mListener != null) mListener.addFailed();
            return;
        }
        if (mListener != null) mListener.addSuccess();
    }

    public void removeFromMap() {
        for (Marker m : mMarkers) m.remove();
        for (Polyline p : mLines) p.remove();
        mMarkers.clear();
        mLines.clear();
    }

    /** Moves the camera to show the start, the end and every drawn point. */
    public void zoomToSpan() {
        // The any flag keeps build() from being called when there is no point at all; in that case
        // the camera stays where it is.
        LatLngBounds.Builder b = LatLngBounds.builder();
        boolean any = false;
        for (LatLonPoint p : new LatLonPoint[]{mStart, mEnd}) {
            if (p != null) {
                b.include(latLng(p));
                any = true;
            }
        }
        for (Polyline line : mLines) {
            for (LatLng p : line.getPoints()) {
                b.include(p);
                any = true;
            }
        }
        // The 50 is the padding, in pixels, kept between the bounds and the map's edges.
        if (any) mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    private void marker(LatLonPoint p, String title, String snippet) {
        // A missing point gives no marker instead of failing the whole route.
        if (p == null) return;
        mMarkers.add(mMap.addMarker(new MarkerOptions().position(latLng(p)).title(title).snippet(snippet)));
    }

    private void line(List<LatLonPoint> pts, int color) {
        // Lists with fewer than two points are skipped, e.g. a walk step with a one-point
        // polyline. A null element inside the list is not skipped: latLng then throws, and
        // addToMap catches it.
        if (pts == null || pts.size() < 2) return;
        List<LatLng> ll = new ArrayList<>();
        for (LatLonPoint p : pts) ll.add(latLng(p));
        mLines.add(mMap.addPolyline(new PolylineOptions().addAll(ll).color(color).width(10f)));
    }

    /**
     * Converts the route service's LatLonPoint into the map's LatLng, keeping latitude and
     * longitude as they are.
     */
    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
