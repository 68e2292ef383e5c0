/*
 * Callbacks for the notice list. The notice-list request takes areaIds, which the area-id request
 * returns, so the area call has to succeed before the list call. Each call has its own request map
 * and its own success and fail callbacks.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;

import java.util.List;
import java.util.Map;

/**
 * 公告列表
 */
public interface NoticeListView extends BaseView {
    void closePage();

    void getAreaByIdSuccess(List<String> areas);

    void getAreaByIdFail(String message);

    void getNoticeListSuccess(NoticeItemBean noticeItemBean);

    void getNoticeListFail(String message);

    Map<String, Object> getNoticeListMap();

    Map<String, Object> getNoticeByIdMap();
}
