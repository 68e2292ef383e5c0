/*
 * The smart-community home page only needs to be told to close.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;

/**
 * 智慧社区首页
 */
public interface IndexView extends BaseView {
    void closePage();
}
