package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;

/**
 * Progress screen for setting up the access-control app. title_back is hidden and back is ignored,
 * so confirm is the only exit.
 */
public class EntranceGuardProgressActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView mTitleBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.confirm)
    TextView mConfirm;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitleBack.setVisibility(View.GONE);
        mTitle.setText("门禁应用");
    }

    /**
     * Fills in the outcome text, and confirm is made visible in both cases.
     */
    private void setResult(boolean isSuccess) {
        if (isSuccess) {
            mTv.setText("门禁应用初始化成功\n您可以直接由写卡器写入门禁数据");
        } else {
            mTv.setText("门禁应用初始化失败");
        }
        mConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_progress;
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
