/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class RouteRailwayItem implements Serializable {
    private final String name;
    private final RailwayStationItem departure, arrival;
    private final List<RailwayStationItem> viaStops;
    private final float distance;

    RouteRailwayItem(String name, RailwayStationItem departure, RailwayStationItem arrival, List<RailwayStationItem> viaStops, float distance) {
        this.name = name;
        this.departure = departure;
        this.arrival = arrival;
        this.viaStops = viaStops;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public RailwayStationItem getDeparturestop() {
        return departure;
    }

    public RailwayStationItem getArrivalstop() {
        return arrival;
    }

    public List<RailwayStationItem> getViastops() {
        return viaStops;
    }

    public float getDistance() {
        return distance;
    }
}
