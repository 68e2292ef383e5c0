/*
 * Binds card record items to card_record_item rows, copying each item's name, time and type into
 * their text views.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.CardRecordItem;

import java.util.List;

public class CardRecordListAdapter extends BaseQuickAdapter<CardRecordItem,BaseViewHolder> {
    public CardRecordListAdapter(@Nullable List<CardRecordItem> data) {
        super(R.layout.card_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardRecordItem item) {
        // No formatting or defaults are applied; each string shows exactly as the model holds it.
        helper.setText(R.id.name_tv,item.getName())
                .setText(R.id.time_tv,item.getTime())
                .setText(R.id.type_tv,item.getType());
    }


}
