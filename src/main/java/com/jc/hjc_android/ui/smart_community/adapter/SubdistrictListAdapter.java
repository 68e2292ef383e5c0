/*
 * Renders community entries in one of two layouts, chosen by the mode given at construction. Owner
 * mode shows the resident's name, unit and validity period. Every other mode shows the visitor,
 * the host and the filing time. Both layouts fill the same views and differ only in their key
 * labels. The status icon depends on the entry's state and on the mode.
 */
package com.jc.hjc_android.ui.smart_community.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：小区列表
 */

public class SubdistrictListAdapter extends BaseQuickAdapter<SubdistrictItemBean.RowsBean, BaseViewHolder> {
    /**
     * Holds the list mode, which is compared against the activity's MASTER, VISTOR and AUDIT
     * constants and stays fixed for the adapter's life.
     */
    private int type;

    public SubdistrictListAdapter(@Nullable List<SubdistrictItemBean.RowsBean> data, int type) {
        super(R.layout.item_subdistrict_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubdistrictItemBean.RowsBean item) {
        LinearLayout timeLl = (LinearLayout) helper.getView(R.id.time_tv);
        // In owner mode the time row appears only for state 1. In other modes its visibility is
        // not set here, so it stays as the layout defines it.
        if (type == SubdistrictListActivity.MASTER) {
            if (item.getCurrentState() == 1)
                timeLl.setVisibility(View.VISIBLE);
            else
                timeLl.setVisibility(View.GONE);
            // A type of "0" marks a permanent entry, shown as 永久. Any other type shows the start
            // and end times joined by a hyphen. A null type throws on equals.
            helper.setText(R.id.village, item.getVillageName())
                    .setText(R.id.name_key, "姓名:")
                    .setText(R.id.position_key, "楼栋门牌:")
                    .setText(R.id.date_key, "有效期:")
                    .setText(R.id.name, item.getName())
                    .setImageResource(R.id.status, getStatusImage(item.getCurrentState()))
                    .setText(R.id.position, item.getPosition())
                    .setText(R.id.date, item.getType().equals("0") ? "永久" : item.getSTime() + "-" + item.getETime());
        } else {
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The filing time is read as epoch milliseconds and shown to the minute.
            String date = formatDate.format(new Date(item.getCreateTime()));

            // The position line joins the unit and the owner's name with a single space.
            helper.setText(R.id.village, item.getVillageName())
                    .setText(R.id.name_key, "访客:")
                    .setText(R.id.position_key, "访问住户:")
                    .setText(R.id.date_key, "备案时间:")
                    .setText(R.id.name, item.getName())
                    .setImageResource(R.id.status, getStatusImage(item.getCurrentState()))
                    .setText(R.id.position, item.getPosition() + " " + item.getOwnerName())
                    .setText(R.id.date, date);
        }
    }


    /**
     * State 2 always gives the rejected icon. State 1 depends on the mode: the filed icon in
     * visitor mode, the passed icon in audit mode and the audit icon in any other mode. Every
     * other state, including 0, keeps the waiting icon.
     */
    private int getStatusImage(int status) {
        int imgId = R.mipmap.icon_smc_waitting;
        switch (status) {
            case 1:
                imgId = type == SubdistrictListActivity.VISTOR ? R.mipmap.smc_yba_icon : type == SubdistrictListActivity.AUDIT ? R.mipmap.icon_smc_pass : R.mipmap.icon_audit;
                break;
            case 2:
                imgId = R.mipmap.icon_smc_no_pass;
                break;
            default:
                break;
        }
        return imgId;
    }
}
