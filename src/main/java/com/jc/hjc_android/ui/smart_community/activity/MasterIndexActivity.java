/*
 * Landing screen for owners. It looks up four sections and the back arrow, and sends every tap to
 * the one controller. It then sets the title and asks the controller for info. closePage is the
 * only view callback implemented here, so whatever the controller does with that info is not shown
 * by this activity.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.controller.MasterIndexController;
import com.jc.hjc_android.ui.smart_community.view.MasterIndexView;

import org.jetbrains.annotations.Nullable;

public class MasterIndexActivity extends BaseControllerActivity<MasterIndexController> implements MasterIndexView {
    private ConstraintLayout access_controller;
    private ConstraintLayout notice;
    private ConstraintLayout subdistrict_notice;
    private ConstraintLayout master_auth;
    private ImageView title_back;
    private TextView mTitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, MasterIndexActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // initView must run first because the title is set on mTitle, which is only assigned
        // there.
        initView();
        mTitle.setText("智慧社区服务平台");
        getController().getInfo();
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        mTitle = (TextView) findViewById(R.id.title);
        notice = (ConstraintLayout) findViewById(R.id.notice);
        subdistrict_notice = (ConstraintLayout) findViewById(R.id.subdistrict_notice);
        access_controller = (ConstraintLayout) findViewById(R.id.access_controller);
        master_auth = (ConstraintLayout) findViewById(R.id.master_auth);
        // One controller instance listens to all five views, so it must distinguish them by the
        // clicked view.
        notice.setOnClickListener(getController());
        subdistrict_notice.setOnClickListener(getController());
        access_controller.setOnClickListener(getController());
        master_auth.setOnClickListener(getController());
        title_back.setOnClickListener(getController());
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_master;
    }
}
