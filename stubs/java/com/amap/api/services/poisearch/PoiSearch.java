/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

/** Keyword search: places named after the keyword, placed by its hash around the city's centre (offline). */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, type, city;
        int pageSize = 20, pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    private static final String[] KINDS = {"", "公交站", "地铁站", "(东门)", "(西门)", "(南门)", "(北门)", "停车场", "广场", "路口"};
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) {
        listener = l;
    }

    /**
     * Whatever the query, this stub hands the listener CODE_AMAP_SUCCESS, even when no places come
     * back, unlike the AMap service, which can report an error code instead. The listener is
     * captured when the call is made, so setting a new one afterwards does not change where this
     * result goes.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Thread(() -> {
            final PoiResult r = new PoiResult(search(query));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l != null) l.onPoiSearched(r, AMapException.CODE_AMAP_SUCCESS);
            });
        }, "PoiSearch").start();
    }

    private static double frac(int hash, int mod) { // deterministic value in [-1, 1]
        return (Math.floorMod(hash, 2 * mod + 1) - mod) / (double) mod;
    }

    /**
     * The query's type is kept but never read, so unlike the AMap service, which uses it to filter
     * by POI category, the places returned do not depend on it.
     */
    static ArrayList<PoiItem> search(Query q) {
        ArrayList<PoiItem> out = new ArrayList<>();
        String kw = q.keyword == null ? "" : q.keyword.trim();
        if (kw.isEmpty()) return out;
        String city = q.city == null ? "" : q.city.trim();
        boolean chengdu = city.startsWith("成都") || city.equals("028") || city.equalsIgnoreCase("chengdu");
        String cityName = chengdu ? "成都市" : city;
        int ch = cityName.hashCode();
        double cLat = chengdu ? 30.66 : 22 + Math.floorMod(ch, 1800) / 100.0;
        double cLon = chengdu ? 104.06 : 100 + Math.floorMod(ch / 1800, 2000) / 100.0;
        int kh = kw.hashCode();
        double lat = cLat + 0.08 * frac(kh, 1000), lon = cLon + 0.1 * frac(kh / 2001, 1000);
        ArrayList<PoiItem> all = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) {
            if (i > 0 && kw.endsWith(KINDS[i])) continue;
            int h = (kw + KINDS[i]).hashCode();
            double pLat = i == 0 ? lat : lat + 0.004 * frac(h, 1000), pLon = i == 0 ? lon : lon + 0.004 * frac(h / 2001, 1000);
            double km = Math.hypot(pLat - cLat, (pLon - cLon) * Math.cos(Math.toRadians(cLat))) * 111.32;
            String snippet = String.format(Locale.US, "%s距市中心%.1f公里", cityName.isEmpty() ? "" : cityName + " ", km);
            all.add(new PoiItem(kw + KINDS[i], snippet, cityName, new LatLonPoint(pLat, pLon)));
        }
        int size = Math.max(q.pageSize, 0), from = (Math.max(q.pageNum, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }
}
