/*
 * Renders payment records as list rows with the traffic icon, a fixed "交通出行" label, the amount and
 * the pay time. How the amount is shown depends on payStatus. Tapping the row's group view opens
 * ConsumeDetailActivity with the whole record as the "consume" extra.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.ui.activity.ConsumeDetailActivity;

import java.util.List;

public class ConsumeAdapter extends BaseQuickAdapter<RechargeModel,BaseViewHolder>{
    public ConsumeAdapter(@Nullable List<RechargeModel> data) {
        super(R.layout.item_tab_consume, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeModel item) {
        helper.setImageDrawable(R.id.state_iv,mContext.getResources().getDrawable(R.mipmap.traffic));
        TextView tvStatus = helper.getView(R.id.status);
        // Comparing from the literal keeps a null payStatus from throwing; null, like any status
        // other than "0", takes the else branch.
        if ("0".equals(item.getPayStatus())){
            helper.setImageDrawable(R.id.state_iv,mContext.getResources().getDrawable(R.mipmap.traffic));
            // For status "0" the amount is shown as money: a small "¥ " followed by the amount at
            // 22sp. For example, "3.50" shows as "¥ 3.50", and an empty amount shows as "¥ 0.00".
            helper.setText(R.id.money,new SpanUtils()
                    .append("¥ ").setFontSize(12,true).setForegroundColor(mContext.getResources().getColor(R.color.black_4))
                    .append(StringUtils.isEmpty(item.getPayMoney())?"0.00":item.getPayMoney()).setFontSize(22,true).setForegroundColor(mContext.getResources().getColor(R.color.black_4)).create());

        }else {
            // Other statuses show the amount as a count, so "5" shows as "5次".
            helper.setText(R.id.money,item.getPayMoney()+"次");
        }
        tvStatus.setText("交通出行");
        // A null pay time shows as empty text. The click listener is set again on each bind, so a
        // recycled row always opens the record it currently shows.
        helper.setText(R.id.time,(item.getPayTime()==null?"":item.getPayTime()))
                .setOnClickListener(R.id.group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ConsumeDetailActivity.class);
                        // The record is passed as an object, so RechargeModel must be Serializable
                        // or Parcelable for this putExtra overload to compile.
                        intent.putExtra("consume",item);
                        ActivityUtils.startActivity(intent);
                    }
                });
    }
}
