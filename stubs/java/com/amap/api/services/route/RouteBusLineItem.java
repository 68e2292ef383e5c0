/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class RouteBusLineItem implements Serializable {
    private final String name;
    private final BusStationItem departure, arrival;
    private final List<BusStationItem> passStations;
    private final List<LatLonPoint> polyline;
    private final float distance, duration;

    RouteBusLineItem(String name, BusStationItem departure, BusStationItem arrival, List<BusStationItem> passStations,
                     List<LatLonPoint> polyline, float distance, float duration) {
        this.name = name;
        this.departure = departure;
        this.arrival = arrival;
        this.passStations = passStations;
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
    }

    public String getBusLineName() {
        return name;
    }

    public BusStationItem getDepartureBusStation() {
        return departure;
    }

    public BusStationItem getArrivalBusStation() {
        return arrival;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    public int getPassStationNum() {
        return passStations.size();
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }
}
