/*
 * Shows each bus route plan as one page of a ViewPager. instantiateItem inflates a page, fills its
 * title and description through AMapUtil from the BusPath at that position, and adds it to the
 * container. destroyItem removes that page again. The page view itself is the key object, which is
 * why isViewFromObject compares by identity.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.jc.hjc_android.R;
import com.jc.hjc_android.utils.AMapUtil;

import java.util.List;

public class MapRouteAdapter extends PagerAdapter {

    private List<BusPath> mData;
    private Context mContext;

    public MapRouteAdapter(Context context, List<BusPath> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null, and the pager only sees later changes
        // to it after notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated with no parent; the page is attached to the pager by the addView call below,
        // before it is returned as its own key.
        View view = View.inflate(mContext, R.layout.item_bus_result, null);

        TextView busPathTitle = view.findViewById(R.id.bus_path_title);
        busPathTitle.setText(AMapUtil.getBusPathTitle(mData.get(position)));

        TextView busPathDes = view.findViewById(R.id.bus_path_des);
        busPathDes.setText(AMapUtil.getBusPathDes(mData.get(position)));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
