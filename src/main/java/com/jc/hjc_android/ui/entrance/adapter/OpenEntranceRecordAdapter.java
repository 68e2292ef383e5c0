/*
 * Binds OpenEntranceRecordModel items to rows using the open_entrance_record_item layout; convert
 * leaves every view as that layout defines it.
 */
package com.jc.hjc_android.ui.entrance.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.entrance.model.OpenEntranceRecordModel;

import java.util.List;

public class OpenEntranceRecordAdapter extends BaseQuickAdapter<OpenEntranceRecordModel,BaseViewHolder> {
    public OpenEntranceRecordAdapter(@Nullable List<OpenEntranceRecordModel> data) {
        super(R.layout.open_entrance_record_item, data);
    }

    /**
     * Leaves the holder's views untouched, so recycled rows keep their layout content.
     */
    @Override
    protected void convert(BaseViewHolder helper, OpenEntranceRecordModel item) {
       // TODO 根据必要数据设置显示控件
    }
}
