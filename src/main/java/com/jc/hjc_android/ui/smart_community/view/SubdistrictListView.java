/*
 * Callbacks for one list page shared by three record lists. getType picks the list. The view
 * supplies separate request maps for the subdistrict list and the visitor-registration list, and
 * both deliver the same page type. goApplyPage opens the form for a new application.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;

import java.util.Map;

/**
 * 认证/访客记录列表
 */
public interface SubdistrictListView extends BaseView {
    void closePage();

    void goApplyPage();

    /** 1001 我的访客备案, 1002 业主认证, 1003 访客审核 */
    int getType();

    Map<String, Object> getSubdistrictListMap();

    Map<String, Object> getApplyListForVisitorMap();

    void getListSuccess(SubdistrictItemBean subdistrictItemBean);

    void getListFail(String message);
}
