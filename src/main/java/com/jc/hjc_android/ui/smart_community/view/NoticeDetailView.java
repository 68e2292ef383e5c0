/*
 * The notice detail page only needs to be told to close.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;

/**
 * 公告详情
 */
public interface NoticeDetailView extends BaseView {
    void closePage();
}
