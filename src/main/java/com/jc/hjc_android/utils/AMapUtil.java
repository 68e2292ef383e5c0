/*
 * Turns AMap bus-route values into short display texts: distances, durations, the chain of line
 * names, and a one-line summary of a path. The summary builds on the distance and time formatters.
 */
package com.jc.hjc_android.utils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.List;
import java.util.Locale;

/**
 * Readable texts for AMap bus routes.
 */
public class AMapUtil {

    /** 850 -> "850米", 1234 -> "1.2公里", 12345 -> "12公里" */
    public static String getFriendlyLength(int meters) {
        // From 10 km up, integer division truncates, so 12345 gives "12公里", not 12.3.
        if (meters >= 10000) {
            return (meters / 1000) + "公里";
        }
        // Locale.US keeps a dot as the decimal mark. 1234 gives "1.2公里", and 9999 rounds to
        // "10.0公里".
        if (meters >= 1000) {
            return String.format(Locale.US, "%.1f", meters / 1000f) + "公里";
        }
        return meters + "米";
    }

    /** 720 -> "12分钟", 3900 -> "1小时5分钟"; seconds are rounded up to whole minutes. */
    public static String getFriendlyTime(int seconds) {
        // Adding 59 before dividing rounds up: 61 s gives 2 minutes, and 0 s gives "0分钟".
        int minutes = (seconds + 59) / 60;
        int hours = minutes / 60;
        minutes %= 60;
        if (hours > 0) {
            // A whole number of hours drops the minutes part, e.g. 3600 gives "1小时".
            return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        }
        return minutes + "分钟";
    }

    /** The bus lines of the path in riding order, e.g. "1路 > 地铁2号线". */
    public static String getBusPathTitle(BusPath busPath) {
        if (busPath == null || busPath.getSteps() == null) return "";
        StringBuilder sb = new StringBuilder();
        for (BusStep step : busPath.getSteps()) {
            List<RouteBusLineItem> lines = step.getBusLines();
            if (lines == null || lines.isEmpty()) continue;
            // Only the first of a step's alternative lines is named.
            String name = lines.get(0).getBusLineName();
            if (name == null) continue;
            // The name is cut at the first ASCII or full-width parenthesis, e.g. "1路(火车站--机场)"
            // becomes "1路". The cut > 0 check keeps a name that starts with a parenthesis whole.
            int cut = name.indexOf('(');
            if (cut < 0) cut = name.indexOf('（');
            if (cut > 0) name = name.substring(0, cut);
            if (sb.length() > 0) sb.append(" > ");
            sb.append(name);
        }
        return sb.toString();
    }

    /** "<time> | <length> | 步行<walk length>" */
    public static String getBusPathDes(BusPath busPath) {
        if (busPath == null) return "";
        // Duration and distances are cast from long to int before formatting.
        return getFriendlyTime((int) busPath.getDuration()) + " | "
                + getFriendlyLength((int) busPath.getDistance()) + " | 步行"
                + getFriendlyLength((int) busPath.getWalkDistance());
    }
}
