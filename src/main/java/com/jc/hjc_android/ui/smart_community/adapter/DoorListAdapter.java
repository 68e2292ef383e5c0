/*
 * Binds each door entry to one row of the door item layout, showing the entry's position as the
 * title and its device type id as the description.
 */
package com.jc.hjc_android.ui.smart_community.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.smart_community.bean.DoorBean;

import java.util.List;

/**
 * 功能：门禁列表
 */

public class DoorListAdapter extends BaseQuickAdapter<DoorBean, BaseViewHolder> {
    public DoorListAdapter(@Nullable List<DoorBean> data) {
        super(R.layout.item_door, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorBean item) {
        helper.setText(R.id.door_title, item.getPosition())
                .setText(R.id.door_desc, item.getDeviceTypeId());
    }
}
