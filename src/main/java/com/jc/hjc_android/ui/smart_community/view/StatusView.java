/*
 * The verification and registration result page only needs to be told to close.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;

/**
 * 认证/备案结果页
 */
public interface StatusView extends BaseView {
    void closePage();
}
