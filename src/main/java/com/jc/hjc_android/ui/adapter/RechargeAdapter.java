/*
 * Renders recharge records. Each row shows a status text, a text color and an icon chosen from the
 * business status code, an amount styled in two font sizes, the payment time and the payment type.
 * Tapping a row opens RechargeDetailActivity with the record as the "detail" extra, unless the
 * payment type is the coupon label. All of this is worked out in convert on each bind, from the
 * record alone.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.ui.activity.RechargeDetailActivity;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeModel, BaseViewHolder> {

    public RechargeAdapter(@Nullable List<RechargeModel> data) {
        super(R.layout.item_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeModel item) {
        // Default icon: a code outside "1" to "7" matches no branch below, so such a row keeps
        // this complete icon and an empty status text.
        helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_complete_new));

        String status = "";
        TextView stateTv = helper.getView(R.id.status);
        // Code "1" is the only one drawn in black_4 with the complete icon; codes "2" to "7" all
        // use red and the loading icon, and "4" and "5" share the same text. Putting the literal
        // first keeps a null status from throwing.
        if ("1".equals(item.getBusinessStatus())) {
            status = "已完成";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.black_4));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_complete_new));
        } else if ("2".equals(item.getBusinessStatus())) {
            status = "圈存失败";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        } else if ("3".equals(item.getBusinessStatus())) {
            status = "退款中";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        } else if ("4".equals(item.getBusinessStatus())) {
            status = "退款完成";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        } else if ("5".equals(item.getBusinessStatus())) {
            status = "退款完成";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        } else if ("6".equals(item.getBusinessStatus())) {
            status = "圈存中";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        } else if ("7".equals(item.getBusinessStatus())) {
            status = "圈存失败，优惠券已退回";
            stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setImageDrawable(R.id.state_iv, mContext.getResources().getDrawable(R.mipmap.recharge_loading_new));
        }

        stateTv.setText(status);


        // Builds "¥ " at 12sp followed by the amount at 22sp, both in black_4; the second argument
        // true makes the size sp. An empty or null payMoney is shown as 0.00, so such a record
        // reads "¥ 0.00".
        SpannableStringBuilder stringBuilder = new SpanUtils()
                .append("¥ ")
                .setFontSize(12, true)
                .setForegroundColor(mContext.getResources().getColor(R.color.black_4))
                .append(StringUtils.isEmpty(item.getPayMoney()) ? "0.00" : item.getPayMoney())
                .setFontSize(22, true)
                .setForegroundColor(mContext.getResources().getColor(R.color.black_4))
                .create();

        // A null time or pay type becomes an empty string, so the row never shows the word null.
        helper.setText(R.id.time, item.getPayTime() == null ? "" : item.getPayTime())
                .setText(R.id.money, stringBuilder)
                .setText(R.id.pay, item.getPayType() == null ? "" : item.getPayType())
                .setOnClickListener(R.id.group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // coupon records have no detail page
                        if ("优惠券".equals(item.getPayType())) {
                            return;
                        }
                        Intent intent = new Intent(mContext, RechargeDetailActivity.class);
                        // The record is passed whole, so RechargeModel must be Serializable or
                        // Parcelable for this putExtra overload.
                        intent.putExtra("detail", item);
                        ActivityUtils.startActivity(intent);
                    }
                });
    }
}
