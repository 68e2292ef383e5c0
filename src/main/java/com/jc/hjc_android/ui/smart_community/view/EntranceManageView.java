/*
 * Callbacks for the entrance management home page: the count of visitors awaiting review, its
 * failure message, and closing.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;

/**
 * 门禁管理首页
 */
public interface EntranceManageView extends BaseView {
    void closePage();

    /** 待审核访客数 */
    void getNumSuccess(int num);

    void getNumFail(String msg);
}
