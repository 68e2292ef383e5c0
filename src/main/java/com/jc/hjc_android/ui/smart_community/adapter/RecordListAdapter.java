/*
 * Renders each door access record as a row with the device location, the in/out time to the minute
 * and a label for how the door was opened.
 */
package com.jc.hjc_android.ui.smart_community.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.smart_community.bean.RecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：门禁记录列表
 */

public class RecordListAdapter extends BaseQuickAdapter<RecordBean.RowsBean, BaseViewHolder> {
    public RecordListAdapter(@Nullable List<RecordBean.RowsBean> data) {
        super(R.layout.item_door_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean.RowsBean item) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The in/out time is read as epoch milliseconds and formatted in the device's time zone.
        String date = formatDate.format(new Date(item.getInoutTime()));

        helper.setText(R.id.door_name, item.getDeviceLocation())
                .setText(R.id.date, date)
                .setText(R.id.way, getOpenTypeStr(item.getOpenType()));
    }

    /**
     * Maps the open-type code to its label: "1" is face recognition, "2" a white card, "3" a black
     * card and "4" a remote open. Any other code gives an empty string. A null code throws,
     * because a switch on a String calls its hashCode.
     */
    private String getOpenTypeStr(String openType) {
        String str = "";
        switch (openType) {
            case "1":
                str = "人脸识别";
                break;
            case "2":
                str = "白卡";
                break;
            case "3":
                str = "黑卡";
                break;
            case "4":
                str = "远程开门";
                break;
            default:
                break;
        }
        return str;
    }
}
