/*
 * Binds notice items to item_info_list rows. Each row shows the title, the creation date as
 * yyyy-MM-dd, and a thumbnail that Glide loads into a rounded image view.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.InfoListModel;
import com.jc.hjc_android.widget.XCRoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfoListAdapter extends BaseQuickAdapter<InfoListModel,BaseViewHolder> {


    public InfoListAdapter(@Nullable List<InfoListModel> data) {
        super(R.layout.item_info_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoListModel item) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is treated as epoch milliseconds and formatted in the device's default time
        // zone.
        String date = simpleDateFormat.format(new Date(item.getCreateTime()));

        helper.setText(R.id.title,item.getTitle())
                .setText(R.id.time,date);
        // A null thumbnail path loads nothing and clears the row's image (a recycled row may show
        // another item's).
        if (item.getThumbFilePath()!=null){
            // A path that contains ".gif" anywhere, not just at its end, is loaded as an animated
            // GIF, so "a.gif?x=1" also matches. Every other path goes through Glide's ordinary
            // load.
            if (item.getThumbFilePath().contains(".gif")){
                Glide.with(mContext).asGif().load(item.getThumbFilePath()).into((XCRoundRectImageView)helper.getView(R.id.icon));
            }else {
                Glide.with(mContext).load(item.getThumbFilePath()).into((XCRoundRectImageView)helper.getView(R.id.icon));
            }
        } else {
            Glide.with(mContext).clear((XCRoundRectImageView)helper.getView(R.id.icon));
        }

    }
}
