/*
 * Builds the rows of a scrolling notice marquee. For each InfoListModel it inflates a row with the
 * shared inflater created in the constructor, and fills in the creation date and title. Tapping
 * the row opens the notice's file path in WebActivity.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.InfoListModel;
import com.jc.hjc_android.ui.activity.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout,InfoListModel> {
    private  LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(InfoListModel data) {
        // Inflated with no parent, so the returned root is the RelativeLayout itself and is not
        // attached to anything here.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.marquee_list_layout,null);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is read as epoch milliseconds and shown in the device's default time zone as
        // a four-digit year, two-digit month and two-digit day.
        String date = simpleDateFormat.format(new Date(data.getCreateTime()));
        ((TextView)mView.findViewById(R.id.time)).setText(date);
        ((TextView)mView.findViewById(R.id.title)).setText(data.getTitle());
        // The page title passed to WebActivity is always the fixed "公告", whatever the notice.
        mView.setOnClickListener(v -> WebActivity.start(mContext,"公告",data.getFilePath()));
        return mView;
    }

}
