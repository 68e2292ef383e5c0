/*
 * Flattens a list of bus route steps into display rows and draws each row as a title with an
 * optional detail line. build runs from the constructor and again on each refresh, so mRows always
 * mirrors the latest steps. The count, item and view methods all read mRows by position.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.jc.hjc_android.R;
import com.jc.hjc_android.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one bus path: start, then per step its walk, bus, railway and taxi parts in order, then end.
 * Each row is {title, detail}.
 */
public class BusSegmentListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holds two-element arrays. The second element is empty for the start and end rows, which
     * makes getView hide their detail line.
     */
    private final List<String[]> mRows = new ArrayList<>();

    public BusSegmentListAdapter(Context context, List<BusStep> steps) {
        mContext = context;
        build(steps);
    }

    /** Replaces the rows with the parts of these steps. */
    public void refresh(List<BusStep> steps) {
        build(steps);
        notifyDataSetChanged();
    }

    private void build(List<BusStep> steps) {
        // Clearing first makes refresh replace the rows rather than append to them.
        mRows.clear();
        // The start and end rows are always added, so null or empty steps still give two rows.
        mRows.add(new String[]{"起点", ""});
        if (steps != null) {
            for (BusStep step : steps) {
                RouteBusWalkItem walk = step.getWalk();
                // A walk part is skipped when it is absent or has zero distance. Distance and
                // duration are truncated to int before AMapUtil formats them.
                if (walk != null && walk.getDistance() > 0) {
                    mRows.add(new String[]{"步行 " + AMapUtil.getFriendlyLength((int) walk.getDistance()),
                            "约" + AMapUtil.getFriendlyTime((int) walk.getDuration())});
                }
                if (step.getBusLines() != null) {
                    for (RouteBusLineItem line : step.getBusLines()) {
                        // stops ridden = stations passed in between + the arrival station
                        mRows.add(new String[]{line.getBusLineName(), line.getDepartureBusStation().getBusStationName()
                                + " → " + line.getArrivalBusStation().getBusStationName() + ", " + (line.getPassStationNum() + 1) + "站"});
                    }
                }
                RouteRailwayItem rail = step.getRailway();
                if (rail != null) {
                    // Stops ridden are the via stops plus the arrival stop, and a null via list
                    // counts as none. For example, three via stops give "4站".
                    int stops = (rail.getViastops() == null ? 0 : rail.getViastops().size()) + 1;
                    mRows.add(new String[]{rail.getName(), rail.getDeparturestop().getName() + " → "
                            + rail.getArrivalstop().getName() + ", " + stops + "站"});
                }
                // A taxi part is added whenever present, even at zero distance, unlike a walk
                // part.
                if (step.getTaxi() != null) {
                    mRows.add(new String[]{"打车 " + AMapUtil.getFriendlyLength((int) step.getTaxi().getDistance()),
                            "约" + AMapUtil.getFriendlyTime((int) step.getTaxi().getDuration())});
                }
            }
        }
        mRows.add(new String[]{"终点", ""});
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public String[] getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is. Only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_segment, parent, false);
        }
        String[] row = mRows.get(position);
        ((TextView) convertView.findViewById(R.id.bus_segment_title)).setText(row[0]);
        TextView detail = convertView.findViewById(R.id.bus_segment_detail);
        detail.setText(row[1]);
        // The detail line is hidden when its text is empty, which is the case for the start and
        // end rows.
        detail.setVisibility(TextUtils.isEmpty(row[1]) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
