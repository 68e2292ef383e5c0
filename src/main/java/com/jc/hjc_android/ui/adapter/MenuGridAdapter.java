/*
 * Binds menu entries into a grid, one cell per MenuItem, showing its title and its image.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.MenuItem;

import java.util.List;

public class MenuGridAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
    public MenuGridAdapter(@Nullable List<MenuItem> data) {
        super(R.layout.menu_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        // The image is set by resource id, so getImgResId must return a valid drawable id.
        helper.setText(R.id.menuTitle, item.getTitle())
                .setImageResource(R.id.menuImage, item.getImgResId());
    }
}
