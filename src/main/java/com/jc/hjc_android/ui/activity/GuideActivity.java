package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;

/**
 * 首次打开的引导页：记下 "FirstOpen"，再像 SplashActivity.goApp 一样进入登录、选择城市或首页。
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.go).setOnClickListener(v -> {
            SPUtils.getInstance().put("FirstOpen", true);
            Class<?> next;
            if (BaseApplication.user == null) {
                next = LoginActivity.class;
            } else if (StringUtils.isEmpty(SPUtils.getInstance().getString("city"))) {
                next = CitySelectActivity.class;
            } else {
                next = HomeActivity.class;
            }
            startActivity(new Intent(this, next));
            finish();
        });
    }
}
