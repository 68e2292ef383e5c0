/*
 * Lists DeviceBean entries by their device name, and adds a label marking an entry as the user's
 * device when it carries a pairing code.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.DeviceBean;

import java.util.List;

public class SearchDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public SearchDeviceAdapter(@Nullable List<DeviceBean> data) {
        super(R.layout.search_device_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // An entry with no inner device is not bound at all, and the row's views keep their
        // current contents.
        if (item == null || item.getDevice() == null)
            return;

        // A blank or null name falls back to "UnKnown Device"; the connect label is always filled
        // in, then hidden when the pairing code is empty or null.
        helper.setText(R.id.name, StringUtils.isEmpty(item.getDevice().getName()) ? "UnKnown Device" : item.getDevice().getName())
                .setText(R.id.connect, "(我的设备："+item.getPairingCode()+")")
                .setVisible(R.id.connect, !StringUtils.isEmpty(item.getPairingCode()));
    }
}
