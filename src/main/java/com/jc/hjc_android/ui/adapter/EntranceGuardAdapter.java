/*
 * Lists entrance entries in entrance_guard_item rows; each row shows only the model's description.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.EntranceModel;

import java.util.List;

public class EntranceGuardAdapter extends BaseQuickAdapter<EntranceModel,BaseViewHolder> {
    public EntranceGuardAdapter(@Nullable List<EntranceModel> data) {
        super(R.layout.entrance_guard_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntranceModel item) {
        // The view id is name, but the text shown comes from getDescription.
        helper.setText(R.id.name,item.getDescription());
    }
}
