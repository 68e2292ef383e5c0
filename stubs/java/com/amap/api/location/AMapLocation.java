/* Stand-in for the AMap location SDK (com.amap.api.location): see AMapLocationClient. */
package com.amap.api.location;

/**
 * Unlike the SDK's class, this one does not extend android.location.Location.
 */
public class AMapLocation {
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;
    private final double latitude, longitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
