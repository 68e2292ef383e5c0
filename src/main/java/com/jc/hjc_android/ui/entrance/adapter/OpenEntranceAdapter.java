/*
 * Binds OpenEntranceModel items to rows built from the open_entrance_item layout; convert sets
 * nothing, so each row shows that layout's default content.
 */
package com.jc.hjc_android.ui.entrance.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.entrance.model.OpenEntranceModel;

import java.util.List;

public class OpenEntranceAdapter extends BaseQuickAdapter<OpenEntranceModel,BaseViewHolder> {
    public OpenEntranceAdapter(@Nullable List<OpenEntranceModel> data) {
        super(R.layout.open_entrance_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenEntranceModel item) {
        // TODO 根据必要数据设置显示控件
    }

}
