/*
 * Bundles seven fields into a Parcelable so the object can be passed through Android Parcels: the
 * strings sStr and eStr, the LatLonPoint values sLat and eLat, a city name and code, and an int
 * isBack. writeToParcel flattens the fields, the protected Parcel constructor rebuilds them, and
 * CREATOR exposes that constructor to the framework. The no-argument constructor together with the
 * setters builds an instance field by field.
 */
package com.jc.hjc_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class SearchRouteModel implements Parcelable {
    /**
     * Kept as an int and written with writeInt. No range is enforced, so any int value round-trips
     * unchanged.
     */
    private int isBack;
    private String sStr;
    private String eStr;
    private String cityName;
    private String cityCode;
    /**
     * LatLonPoint values go through writeParcelable and readParcelable, so a null point is written
     * as null and read back as null.
     */
    private LatLonPoint sLat;
    private LatLonPoint eLat;

    public int getIsBack() {
        return isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public String getsStr() {
        return sStr;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setsStr(String sStr) {
        this.sStr = sStr;
    }

    public String geteStr() {
        return eStr;
    }

    public void seteStr(String eStr) {
        this.eStr = eStr;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public LatLonPoint getsLat() {
        return sLat;
    }

    public void setsLat(LatLonPoint sLat) {
        this.sLat = sLat;
    }

    public LatLonPoint geteLat() {
        return eLat;
    }

    public void seteLat(LatLonPoint eLat) {
        this.eLat = eLat;
    }


    @Override
    public int describeContents() {
        // Reports no special contents: 0 means the parcel is not marked as holding file
        // descriptors.
        return 0;
    }

    /**
     * Write order here must match the Parcel constructor exactly. Swapping two lines would read
     * strings into the wrong fields or fail on the parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to each nested LatLonPoint so that its own writeToParcel sees the
        // same write context.
        dest.writeParcelable(this.sLat, flags);
        dest.writeString(this.cityName);
        dest.writeParcelable(this.eLat, flags);
        dest.writeString(this.cityCode);
        dest.writeString(this.sStr);
        dest.writeString(this.eStr);
        dest.writeInt(this.isBack);
    }

    /**
     * Used when building an instance through setters. All references start null and isBack starts
     * at 0.
     */
    public SearchRouteModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: sLat, cityName, eLat, cityCode, sStr, eStr, isBack.
     */
    protected SearchRouteModel(Parcel in) {
        // LatLonPoint's class loader is passed in so readParcelable can resolve and create that
        // class while unmarshalling.
        this.sLat = in.readParcelable(LatLonPoint.class.getClassLoader());
        this.cityName = in.readString();
        this.eLat = in.readParcelable(LatLonPoint.class.getClassLoader());
        this.cityCode = in.readString();
        this.sStr = in.readString();
        this.eStr = in.readString();
        this.isBack = in.readInt();
    }

    /**
     * Under the Parcelable contract the framework looks up this static field by name to rebuild
     * instances, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<SearchRouteModel> CREATOR = new Creator<SearchRouteModel>() {
        @Override
        public SearchRouteModel createFromParcel(Parcel source) {
            return new SearchRouteModel(source);
        }

        @Override
        public SearchRouteModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when
            // reading Parcelable arrays.
            return new SearchRouteModel[size];
        }
    };
}
