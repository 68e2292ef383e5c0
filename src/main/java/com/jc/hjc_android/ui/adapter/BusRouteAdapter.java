/*
 * Shows each bus route option as an item_bus_result row, with the title and description text built
 * from the BusPath by AMapUtil.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.amap.api.services.route.BusPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.utils.AMapUtil;

import java.util.List;

public class BusRouteAdapter extends BaseQuickAdapter<BusPath, BaseViewHolder> {
    public BusRouteAdapter(@Nullable List<BusPath> data) {
        super(R.layout.item_bus_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusPath item) {
        // Each bind marks the image visible again, so a recycled row shows it even if it was
        // hidden elsewhere.
        helper.setText(R.id.bus_path_title, AMapUtil.getBusPathTitle(item))
                .setVisible(R.id.image,true)
                .setText(R.id.bus_path_des, AMapUtil.getBusPathDes(item));
    }
}
