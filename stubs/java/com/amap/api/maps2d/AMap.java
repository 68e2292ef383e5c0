/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written for this project: only the members the app calls. */
package com.amap.api.maps2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of one MapView: keeps markers, polylines and the camera; projects them for drawing and taps. */
public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final double M_PER_DEG = 111320;
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraUpdate camera;
    private OnMapLoadedListener loadedListener;
    private boolean loaded;
    private OnMapClickListener mapClick;
    private OnMarkerClickListener markerClick;
    private OnInfoWindowClickListener infoClick;
    private InfoWindowAdapter infoAdapter;
    private Marker selected;
    private View infoView;
    private final RectF infoRect = new RectF();
    // projection of the last frame: centre, cos(lat), pixels per metre
    private double cLat, cLon, cos, scale;
    private int w, h;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options) {
            @Override
            public void remove() {
                markers.remove(this);
                if (selected == this) selected = null;
                view.invalidate();
            }
        };
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options) {
            @Override
            public void remove() {
                polylines.remove(this);
                view.invalidate();
            }
        };
        polylines.add(p);
        view.invalidate();
        return p;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    /** Called once the view is attached and laid out (posted to its queue). */
    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
        view.post(() -> {
            if (!loaded && loadedListener != null) {
                loaded = true;
                loadedListener.onMapLoaded();
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClick = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClick = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoClick = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) {
        infoAdapter = a;
    }

    /**
     * Unlike AMap's Web Mercator projection, positions here map linearly around the centre of the
     * bounds. Metres east are the longitude difference × 111320 × cos(centre latitude), and metres
     * north are the latitude difference × 111320. One scale then fits the padded bounds into the
     * view, with each side at least 50 m.
     */
    private void frame() {
        w = view.getWidth();
        h = view.getHeight();
        LatLngBounds b;
        int pad;
        if (camera != null) {
            b = camera.bounds;
            pad = camera.padding;
        } else { // no camera set: fit everything shown, or a default area (Chengdu centre)
            LatLngBounds.Builder bb = LatLngBounds.builder();
            boolean any = false;
            for (Marker m : markers) {
                bb.include(m.getPosition());
                any = true;
            }
            for (Polyline p : polylines)
                for (LatLng l : p.getPoints()) {
                    bb.include(l);
                    any = true;
                }
            b = any ? bb.build() : new LatLngBounds(new LatLng(30.62, 104.01), new LatLng(30.70, 104.11));
            pad = 40;
        }
        cLat = (b.southwest.latitude + b.northeast.latitude) / 2;
        cLon = (b.southwest.longitude + b.northeast.longitude) / 2;
        cos = Math.cos(Math.toRadians(cLat));
        double mw = Math.max((b.northeast.longitude - b.southwest.longitude) * M_PER_DEG * cos, 50);
        double mh = Math.max((b.northeast.latitude - b.southwest.latitude) * M_PER_DEG, 50);
        scale = Math.min(Math.max(w - 2 * pad, 1) / mw, Math.max(h - 2 * pad, 1) / mh);
    }

    private float x(LatLng p) {
        return (float) (w / 2.0 + (p.longitude - cLon) * M_PER_DEG * cos * scale);
    }

    private float y(LatLng p) {
        return (float) (h / 2.0 - (p.latitude - cLat) * M_PER_DEG * scale);
    }

    /**
     * No map tiles are drawn, only one flat background colour. Each marker is a red disc with a
     * white centre rather than AMap's marker icon.
     */
    void draw(Canvas c) {
        c.drawColor(0xFFF2EFE9);
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        frame();
        float dp = view.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline pl : polylines) {
            List<LatLng> pts = pl.getPoints();
            if (pts.isEmpty()) continue;
            Path path = new Path();
            path.moveTo(x(pts.get(0)), y(pts.get(0)));
            for (int i = 1; i < pts.size(); i++) path.lineTo(x(pts.get(i)), y(pts.get(i)));
            paint.setColor(pl.getColor());
            paint.setStrokeWidth(pl.getWidth());
            c.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * dp);
        for (Marker m : markers) {
            float mx = x(m.getPosition()), my = y(m.getPosition());
            paint.setColor(0xFFE53935);
            c.drawCircle(mx, my, 6 * dp, paint);
            paint.setColor(0xFFFFFFFF);
            c.drawCircle(mx, my, 2.5f * dp, paint);
        }
        infoRect.setEmpty();
        if (selected == null) return;
        float mx = x(selected.getPosition()), my = y(selected.getPosition()) - 8 * dp;
        if (infoView != null) {
            infoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            infoView.layout(0, 0, infoView.getMeasuredWidth(), infoView.getMeasuredHeight());
            infoRect.set(mx - infoView.getWidth() / 2f, my - infoView.getHeight(), mx + infoView.getWidth() / 2f, my);
            c.save();
            c.translate(infoRect.left, infoRect.top);
            infoView.draw(c);
            c.restore();
            return;
        }
        String t = selected.getTitle() == null ? "" : selected.getTitle();
        String s = selected.getSnippet() == null ? "" : selected.getSnippet();
        float tw = Math.max(paint.measureText(t), paint.measureText(s)) + 16 * dp, lh = 16 * dp;
        infoRect.set(mx - tw / 2, my - 2 * lh - 8 * dp, mx + tw / 2, my);
        paint.setColor(0xFFFFFFFF);
        c.drawRect(infoRect, paint);
        paint.setColor(0xFF333333);
        c.drawText(t, infoRect.left + 8 * dp, infoRect.top + lh, paint);
        c.drawText(s, infoRect.left + 8 * dp, infoRect.top + 2 * lh, paint);
    }

    /** A tap at view coordinates: info window, then nearest marker, else the map. */
    void tap(float tx, float ty) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        frame();
        if (selected != null && infoRect.contains(tx, ty)) {
            if (infoClick != null) infoClick.onInfoWindowClick(selected);
            return;
        }
        float r = 24 * view.getResources().getDisplayMetrics().density, best = r * r;
        Marker hit = null;
        for (Marker m : markers) {
            float dx = x(m.getPosition()) - tx, dy = y(m.getPosition()) - ty;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                hit = m;
            }
        }
        if (hit != null) {
            if (markerClick == null || !markerClick.onMarkerClick(hit)) {
                selected = hit;
                infoView = infoAdapter == null ? null : infoAdapter.getInfoWindow(hit);
                if (infoView == null && infoAdapter != null) infoView = infoAdapter.getInfoContents(hit);
            }
        } else {
            selected = null;
            if (mapClick != null)
                mapClick.onMapClick(new LatLng(cLat + (h / 2.0 - ty) / scale / M_PER_DEG, cLon + (tx - w / 2.0) / scale / M_PER_DEG / cos));
        }
        view.invalidate();
    }
}
