/*
 * Entry screen of the smart community feature: it shows a title and two image buttons, and hands
 * every tap, including the back arrow, to the controller, which decides what each one does.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.controller.IndexController;
import com.jc.hjc_android.ui.smart_community.view.IndexView;

import org.jetbrains.annotations.Nullable;

public class IndexActivity extends BaseControllerActivity<IndexController> implements IndexView {
    private ImageView title_back;
    private TextView mTitle;
    private ImageView master;
    private ImageView visitor;

    public static void start(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_index;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Views are looked up here, not in onCreate, and then all share the controller as their
        // one click listener, so the controller must distinguish them by the clicked view.
        title_back = findViewById(R.id.title_back);
        master = findViewById(R.id.master);
        visitor = findViewById(R.id.visitor);
        mTitle = findViewById(R.id.title);
        master.setOnClickListener(getController());
        visitor.setOnClickListener(getController());
        title_back.setOnClickListener(getController());
        mTitle.setText("智慧社区平台");
    }

    @Override
    public void closePage() {
        this.finish();
    }
}
