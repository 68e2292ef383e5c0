/* Stand-in for the AMap weather search (com.amap.api.services.weather), an online service that cannot be had here:
 * only the members the app calls. The live weather is derived from the city and the date, so it is the same all
 * day for one city. */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.Calendar;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private static final String[] SKIES = {"晴", "多云", "阴", "小雨"};
    // a typical temperature for each month
    private static final int[] MONTHLY = {6, 8, 13, 18, 22, 25, 27, 26, 22, 18, 12, 7};

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        OnWeatherSearchListener l = listener;
        WeatherSearchQuery q = query;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (q == null || q.city == null || q.city.isEmpty()) {
                l.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            Calendar today = Calendar.getInstance();
            int seed = Math.floorMod((q.city + today.get(Calendar.DAY_OF_YEAR)).hashCode(), 1000);
            int temperature = MONTHLY[today.get(Calendar.MONTH)] + seed % 7 - 3;
            l.onWeatherLiveSearched(new LocalWeatherLiveResult(new LocalWeatherLive(SKIES[seed % SKIES.length],
                    String.valueOf(temperature))), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
