/*
 * The owner home page only needs to be told to close.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;

/**
 * 业主首页
 */
public interface MasterIndexView extends BaseView {
    void closePage();
}
