/* Stand-in for the AMap search SDK (com.amap.api.services), written for this project: only the members the app calls. */
package com.amap.api.services.route;

/** Result type of a search the app never starts (only named in the listener). */
public class RideRouteResult {
}
