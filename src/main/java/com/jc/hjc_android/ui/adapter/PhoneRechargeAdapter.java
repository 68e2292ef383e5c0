/*
 * Adapts PhoneRechargeModel entries to a ListView through BaseListViewAdapter, using
 * phone_recharge_item as the layout of each row.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;

import com.jc.hjc_android.R;
import com.jc.hjc_android.model.PhoneRechargeModel;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PhoneRechargeAdapter extends BaseListViewAdapter<PhoneRechargeModel> {
    public PhoneRechargeAdapter(Context context, List<PhoneRechargeModel> datas) {
        super(context, R.layout.phone_recharge_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PhoneRechargeModel item, int position) {

    }
}
