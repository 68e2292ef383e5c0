/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Bus route planning computed offline from the straight line between the two points. */
public class RouteSearch {
    public static final int BusDefault = 0, BusLeaseChange = 2, BusLeaseWalk = 3, BusComfortable = 4;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode, nightFlag;
        final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener l) {
        listener = l;
    }

    /**
     * Unlike the AMap SDK, which sends the query to its online route service, this stub plans the
     * routes itself on a new thread and posts the answer to the main looper. The context given to
     * the constructor is unused, the city is only checked for null, and the night flag is ignored.
     * A missing query, city or point gives a null result with the invalid-parameter code.
     */
    public void calculateBusRouteAsyn(final BusRouteQuery q) {
        final OnRouteSearchListener l = listener;
        new Thread(() -> {
            boolean ok = q != null && q.city != null && q.fromAndTo != null && q.fromAndTo.from != null && q.fromAndTo.to != null;
            final BusRouteResult r = ok ? plan(q.fromAndTo.from, q.fromAndTo.to, q.mode) : null;
            final int code = ok ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l != null) l.onBusRouteSearched(r, code);
            });
        }, "RouteSearch").start();
    }

    // ---- geometry (local flat approximation, metres) ----
    private static final double M = 111320, WALK = 1.2;
    private static final String[] PARTS = {"天府", "锦江", "青羊", "武侯", "金牛", "成华", "红星", "人民", "春熙", "文殊",
            "玉林", "府河", "沙河", "东湖", "西城", "南苑", "北园", "光华", "蜀都", "新华"};
    private static final String[] ENDS = {"路口", "东路", "西路", "南路", "北路", "大道", "街", "桥", "广场", "村"};

    private static double dist(LatLonPoint a, LatLonPoint b) {
        double cos = Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        return Math.hypot((b.getLatitude() - a.getLatitude()) * M, (b.getLongitude() - a.getLongitude()) * M * cos);
    }

    private static double bearing(LatLonPoint a, LatLonPoint b) {
        double cos = Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        return Math.atan2((b.getLongitude() - a.getLongitude()) * cos, b.getLatitude() - a.getLatitude());
    }

    private static LatLonPoint move(LatLonPoint p, double bearing, double m) {
        return new LatLonPoint(p.getLatitude() + m * Math.cos(bearing) / M,
                p.getLongitude() + m * Math.sin(bearing) / (M * Math.cos(Math.toRadians(p.getLatitude()))));
    }

    private static float length(List<LatLonPoint> pl) {
        double s = 0;
        for (int i = 1; i < pl.size(); i++) s += dist(pl.get(i - 1), pl.get(i));
        return (float) s;
    }

    private static int hash(LatLonPoint p) {
        return (int) Math.round(p.getLatitude() * 2000) * 31 + (int) Math.round(p.getLongitude() * 2000);
    }

    private static String place(LatLonPoint p) {
        int h = hash(p);
        return PARTS[Math.floorMod(h, PARTS.length)] + ENDS[Math.floorMod(h / PARTS.length, ENDS.length)];
    }

    private static float taxiFare(double metres) { // 8 yuan for 2 km, then 1.9 yuan/km; road = 1.3 x straight line
        return (float) (8 + 1.9 * Math.max(0, metres * 1.3 / 1000 - 2));
    }

    // ---- legs ----
    private static RouteBusWalkItem walk(LatLonPoint a, LatLonPoint b) { // along the streets: north/south, then east/west
        LatLonPoint corner = new LatLonPoint(b.getLatitude(), a.getLongitude());
        List<WalkStep> steps = Arrays.asList(new WalkStep(Arrays.asList(a, corner)), new WalkStep(Arrays.asList(corner, b)));
        float d = length(Arrays.asList(a, corner, b));
        return new RouteBusWalkItem(steps, d, (long) (d / WALK));
    }

    private static RouteBusLineItem line(LatLonPoint a, LatLonPoint b, double bend, double speed) {
        double d = dist(a, b), br = bearing(a, b);
        int pass = (int) Math.max(1, Math.min(40, Math.round(d * (1 + bend) / 800))); // a stop every ~800 m
        List<LatLonPoint> pl = new ArrayList<>();
        List<BusStationItem> stations = new ArrayList<>();
        pl.add(a);
        for (int k = 1; k <= pass; k++) {
            double t = k / (pass + 1.0);
            LatLonPoint p = move(move(a, br, d * t), br + Math.PI / 2, bend * d * Math.sin(Math.PI * t));
            pl.add(p);
            stations.add(new BusStationItem(place(p) + "站", p));
        }
        pl.add(b);
        float len = length(pl);
        String name = (1 + Math.floorMod(hash(a) * 17 + hash(b), 300)) + "路";
        return new RouteBusLineItem(name, new BusStationItem(place(a) + "站", a), new BusStationItem(place(b) + "站", b),
                stations, pl, len, (float) (len / speed + 30 * pass));
    }

    private static BusStep step(RouteBusWalkItem walk, RouteBusLineItem line) {
        BusStep s = new BusStep();
        s.setWalk(walk);
        if (line != null) s.setBusLines(new ArrayList<>(Collections.singletonList(line)));
        return s;
    }

    /** Path variant v: 0 one line, 1 two lines with a change, 2 one winding line with little walking, 3 one fast line further away. */
    private static BusPath busPath(LatLonPoint s, LatLonPoint e, int v) {
        double[] walkM = {350, 220, 100, 650}, bend = {0.12, 0.08, 0.3, 0.04}, speed = {6, 6.5, 5, 8.5};
        double d = dist(s, e), br = bearing(s, e), w = Math.min(walkM[v], d / 4), ang = v % 2 == 0 ? 0.6 : -0.6;
        LatLonPoint s1 = move(s, br + ang, w), s2 = move(e, br + Math.PI - ang, w);
        ArrayList<BusStep> steps = new ArrayList<>();
        if (v == 1) {
            LatLonPoint t1 = move(move(s, br, d / 2), br + Math.PI / 2, 0.15 * d), t2 = move(t1, br + 1, 120);
            steps.add(step(walk(s, s1), line(s1, t1, bend[v], speed[v])));
            steps.add(step(walk(t1, t2), line(t2, s2, bend[v], speed[v])));
        } else {
            steps.add(step(walk(s, s1), line(s1, s2, bend[v], speed[v])));
        }
        steps.add(step(walk(s2, e), null));
        float distance = 0, walked = 0, cost = 0;
        long duration = 0;
        for (BusStep st : steps) {
            walked += st.getWalk().getDistance();
            duration += st.getWalk().getDuration();
            for (RouteBusLineItem l : st.getBusLines()) {
                distance += l.getDistance();
                duration += (long) l.getDuration() + 180; // plus the wait at the stop
                cost += 2;
            }
        }
        return new BusPath(steps, distance + walked, duration, walked, cost);
    }

    /** Long trips: walk to a railway station, take the train, then a taxi from the arrival station. */
    private static BusPath railPath(LatLonPoint s, LatLonPoint e) {
        double d = dist(s, e), br = bearing(s, e);
        LatLonPoint a = move(s, br + 0.5, 600), b = move(e, br + Math.PI + 0.5, 6000);
        double rd = dist(a, b);
        int via = (int) (rd / 80000);
        List<RailwayStationItem> stops = new ArrayList<>();
        for (int k = 1; k <= via; k++) {
            LatLonPoint p = move(a, br, rd * k / (via + 1));
            stops.add(new RailwayStationItem(place(p) + "站", p));
        }
        String name = "G" + (1 + Math.floorMod(hash(a) * 17 + hash(b), 9000)) + "次";
        RouteRailwayItem rail = new RouteRailwayItem(name, new RailwayStationItem(place(a) + "站", a),
                new RailwayStationItem(place(b) + "站", b), stops, (float) rd);
        BusStep first = step(walk(s, a), null);
        first.setRailway(rail);
        float taxiM = (float) (dist(b, e) * 1.3);
        BusStep last = new BusStep();
        last.setTaxi(new TaxiItem(b, e, taxiM, taxiM / 10));
        ArrayList<BusStep> steps = new ArrayList<>(Arrays.asList(first, last));
        RouteBusWalkItem w = first.getWalk();
        long duration = w.getDuration() + (long) (rd / 55 + 120 * via + 900 + taxiM / 10);
        return new BusPath(steps, (float) (w.getDistance() + rd + taxiM), duration, w.getDistance(),
                (float) (0.45 * rd / 1000) + taxiFare(dist(b, e)));
    }

    private static int changes(BusPath p) {
        int n = 0;
        for (BusStep st : p.getSteps()) n += st.getBusLines().size() + (st.getRailway() != null ? 1 : 0);
        return n;
    }

    /**
     * The AMap service returns real transit routes, but every route here is invented from the
     * straight line between the two points. Under 300 m there are no paths. Otherwise there are 2,
     * 3 or 4 variants by distance, and beyond 100 km variant 3 becomes a train trip. The paths are
     * sorted by the mode, and the station, line and train names come from a hash of the
     * coordinates.
     */
    static BusRouteResult plan(LatLonPoint s, LatLonPoint e, int mode) {
        double d = dist(s, e);
        List<BusPath> paths = new ArrayList<>();
        if (d >= 300) { // closer than that: walk, no bus route
            int n = d < 2000 ? 2 : d < 8000 ? 3 : 4;
            for (int v = 0; v < 4 && paths.size() < n; v++) {
                if (n == 2 && v == 1) continue;
                paths.add(v == 3 && d > 100000 ? railPath(s, e) : busPath(s, e, v));
            }
            Comparator<BusPath> fastest = (a, b) -> Long.compare(a.getDuration(), b.getDuration());
            Comparator<BusPath> fewest = (a, b) -> Integer.compare(changes(a), changes(b));
            Comparator<BusPath> leastWalk = (a, b) -> Float.compare(a.getWalkDistance(), b.getWalkDistance());
            Collections.sort(paths, mode == BusLeaseChange ? fewest.thenComparing(fastest)
                    : mode == BusLeaseWalk ? leastWalk.thenComparing(fastest)
                    : mode == BusComfortable ? fewest.thenComparing(leastWalk) : fastest);
        }
        // The taxi cost is a fixed formula here, not the service's estimate. For a 5000 m straight
        // line, 6.5 km of road gives 8 + 1.9 × 4.5 = 16.55.
        return new BusRouteResult(paths, s, e, taxiFare(d));
    }
}
