/*
 * Shows AMap POI search results, one row per PoiItem, with the title in name and the snippet in
 * des.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;

import java.util.List;

public class SearchRouteAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    public SearchRouteAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.search_route_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        // Values are shown as returned; a null snippet leaves des empty, because TextView shows
        // null as empty text.
        helper.setText(R.id.name,item.getTitle())
                .setText(R.id.des,item.getSnippet());
    }
}
