/*
 * Shows the result of installing the door applet, starting the install chain as soon as initData
 * runs, with the back arrow hidden and the back key ignored. Each step runs in the success
 * callback of the one before: selectSsd, then getSeid, then the TSM request. A failure at any step
 * ends in setResult(false). setResult shows the outcome text and reveals the confirm button, which
 * is the only way to close the screen.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.manager.DcsManager;
import com.jc.hjc_android.manager.TsmManager;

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
        install();
    }

    /**
     * Installs the door applet through the TSM (TsmManager.INSTALL_CAP), as MyEntranceListActivity deletes it: the
     * card's security domain selected, its SEID read.
     */
    private void install() {
        DcsManager.getInstance().selectSsd(this, new DcsListener() {
            @Override
            public void success(String result) {
                DcsManager.getInstance().getSeid(EntranceGuardProgressActivity.this, new DcsListener() {
                    @Override
                    public void success(String seid) {
                        TsmManager.getInstance().requestTsmCap(EntranceGuardProgressActivity.this, TsmManager.INSTALL_CAP,
                                DcsManager.getInstance().getSeidFromResult(seid), new TsmManager.TsmListener() {
                                    @Override
                                    public void success() {
                                        setResult(true);
                                    }

                                    @Override
                                    public void fail(String errorMsg) {
                                        setResult(false);
                                    }
                                });
                    }

                    @Override
                    public void fail(String result) {
                        setResult(false);
                    }
                });
            }

            @Override
            public void fail(String result) {
                setResult(false);
            }
        });
    }

    /**
     * This boolean overload is separate from Activity's setResult(int); it changes only the text
     * on screen, not the result returned to the caller.
     */
    private void setResult(boolean isSuccess) {
        if (isSuccess) {
            mTv.setText("门禁应用初始化成功\n您可以直接由写卡器写入门禁数据");
        } else {
            mTv.setText("门禁应用初始化失败");
        }
        // Confirm appears on both outcomes, so the user can leave once the chain ends either way.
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

    /**
     * Back is ignored so the install cannot be abandoned midway; confirm closes the screen once a
     * result is shown.
     */
    @Override
    public void onBackPressed() {
    }
}
