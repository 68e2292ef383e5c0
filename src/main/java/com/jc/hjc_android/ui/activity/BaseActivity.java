/*
 * Base for the app's activities that fixes the start-up order. It registers on the app event bus
 * and activity manager, takes the layout id from initView, sets it and binds the views, builds a
 * loading dialog, then calls initData. Subclasses share one dialog through the showLoading and
 * hideLoading helpers. onDestroy unregisters from the bus and releases the view bindings.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.widget.dialogtiplib.dialog_tip.TipLoadDialog;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mUnbinder;
    protected TipLoadDialog mLoadDialog;

    /**
     * 初始化View
     *
     * @param savedInstanceState Bundle对象
     * @return 布局文件id
     */
    protected abstract int initView(@Nullable Bundle savedInstanceState);

    /**
     * 初始化数据
     *
     * @param savedInstanceState Bundle对象
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initData so subclasses get events posted during setup;
        // onDestroy undoes it.
        BaseApplication.bus.register(this);
        BaseApplication.activityManager.addActivity(this);
        try {
            int layoutResId = initView(savedInstanceState);
            // A layout id of 0 skips both the content view and binding, leaving mUnbinder null.
            if (layoutResId != 0) {
                setContentView(layoutResId);
                mUnbinder = ButterKnife.bind(this);//绑定ButterKnife
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 5: 加载类型
        mLoadDialog = new TipLoadDialog(this)
                .setNoShadowTheme()
                .setMsgAndType("加载中", TipLoadDialog.ICON_TYPE_LOADING2);
        initData(savedInstanceState);
    }

    /**
     * loading提示
     */
    protected void showLoading() {
        mLoadDialog.show();
    }

    /**
     * loading提示
     */
    protected void showLoading(String msg) {
        mLoadDialog.setMsgAndType(msg, TipLoadDialog.ICON_TYPE_LOADING2);
        mLoadDialog.show();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; hideLoading restores both.
     */
    protected void showLoadingWithOutClose(String msg) {
        mLoadDialog.setMsgAndType(msg, TipLoadDialog.ICON_TYPE_LOADING2);
        mLoadDialog.setCancelable(false);
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.show();
    }


    /**
     * 隐藏loading提示
     */
    protected void hideLoading() {
        // Posting to the UI thread lets background callbacks call this.
        runOnUiThread(() -> {
            mLoadDialog.dismiss();
            mLoadDialog.setCanceledOnTouchOutside(true);
            mLoadDialog.setCancelable(true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.bus.unregister(this);
        // Unbinder.EMPTY is ButterKnife's no-op result when nothing was bound, so it is skipped.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
    }

}
