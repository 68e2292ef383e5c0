/*
 * Returns 0 from initView and does nothing in initData, so this screen sets up no layout or data
 * of its own.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class WxInformationActivity extends BaseActivity {


    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }
}
