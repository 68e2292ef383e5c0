/*
 * Callbacks for the door-open record list. The view supplies the paging map and receives the rows
 * directly, not the whole page object.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.RecordBean;

import java.util.List;
import java.util.Map;

/**
 * 开门记录
 */
public interface RecordListView extends BaseView {
    void closePage();

    Map<String, Object> getRecordMap();

    void getDataSuccess(List<RecordBean.RowsBean> rowsBeans);

    void getDataFail(String message);
}
