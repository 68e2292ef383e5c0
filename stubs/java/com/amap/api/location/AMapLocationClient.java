/* Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members the app
 * calls. The position is the device's last known one (android.location.LocationManager). */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports one location (or an error code) to the listener on the main thread. */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (last == null) {
                    last = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        AMapLocation location = last == null ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0)
                : new AMapLocation(0, last.getLatitude(), last.getLongitude());
        AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
