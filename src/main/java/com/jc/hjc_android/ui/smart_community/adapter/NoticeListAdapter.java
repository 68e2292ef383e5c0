/*
 * Renders each notice row with its title, its creation date as year-month-day, a location line and
 * an optional picture loaded through Glide. The location comes from the notice's own type, not
 * from anything passed to the adapter.
 */
package com.jc.hjc_android.ui.smart_community.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.smart_community.activity.NoticeListActivity;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：通告列表
 */

public class NoticeListAdapter extends BaseQuickAdapter<NoticeItemBean.RowsBean, BaseViewHolder> {
    public NoticeListAdapter(@Nullable List<NoticeItemBean.RowsBean> data, int type) {
        super(R.layout.item_sc_notice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItemBean.RowsBean item) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        // The creation time is read as epoch milliseconds. A new formatter is built for each row,
        // so no formatter is shared between calls.
        String date = formatDate.format(new Date(item.getCreateTime()));
        // Notices of the subdistrict type show their village, and every other type shows the
        // street.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.date, date)
                .setText(R.id.location, item.getNoticeType() == NoticeListActivity.SUBDISTRICT ? item.getVillage() : item.getStreet());
        if (item.getPhoto() != null) {
            // A picture URL containing .gif loads as an animated GIF, and any other URL loads as a
            // still image.
            if (item.getPhoto().contains(".gif"))
                Glide.with(mContext).asGif().load(item.getPhoto()).into((ImageView) helper.getView(R.id.notice_img));
            else
                Glide.with(mContext).load(item.getPhoto()).into((ImageView) helper.getView(R.id.notice_img));
        } else {
            // Clearing the view keeps a recycled row from still showing the picture of an earlier
            // notice.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.notice_img));
        }
    }
}
