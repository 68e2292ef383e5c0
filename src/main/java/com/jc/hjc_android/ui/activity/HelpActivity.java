package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * 客服与帮助：使用帮助页面和在线客服。
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_help;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText("客服与帮助");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.help).setOnClickListener(v ->
                WebActivity.start(this, "使用帮助", "http://api.example/help/index.html"));
        findViewById(R.id.service).setOnClickListener(v ->
                startActivity(new Intent(this, MQConversationActivity.class)));
    }
}
