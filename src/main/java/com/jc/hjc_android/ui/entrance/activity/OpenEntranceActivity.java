/*
 * Screen for remote door opening. It sets the title, configures a pull-to-refresh container and
 * shows an OpenEntranceAdapter over an empty list. openResult shows a centered dialog with a
 * success or failure message and icon; the dialog is built on the first call, and that same
 * instance is shown on later calls. The back arrow closes the screen.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.ui.entrance.adapter.OpenEntranceAdapter;
import com.jc.hjc_android.widget.BaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
* 描述： 远程开门
 */

public class OpenEntranceActivity extends BaseActivity {

    /**
     * Filled by OpenEntranceActivity_ViewBinding from the layout returned by initView.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private OpenEntranceAdapter mAdapter;
    /**
     * Created lazily by openResult, and null until its first call.
     */
    private BaseDialog mOpenResultDialog;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_open;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("远程开门");

        //==========================下拉刷新控件设置============================
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        // Pull-to-refresh is on and load-more is off.
        mRefreshLayout.setEnableLoadMore(false);//禁用加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
        // The adapter starts with an empty list.
        mAdapter = new OpenEntranceAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * success picks the text and icon: true gives the success message with open_success_icon, and
     * false gives the failure message asking the user to contact property management, with
     * open_failure_icon.
     */
    private void openResult(boolean success) {
        if (mOpenResultDialog == null) {
            // Dialog settings: 50 dp side padding, full width, wrapped height, centered, scale
            // animation, and isOnTouchCanceled(true) lets a touch cancel it.
            mOpenResultDialog = new BaseDialog.Builder(this)
                    .setViewId(R.layout.open_entrance_result_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(true)
                    .builder();
            ((TextView) mOpenResultDialog.getView(R.id.tv)).setText(success?"开门成功":"开门失败，请联系物业");
            ((ImageView) mOpenResultDialog.getView(R.id.icon)).setImageResource(success?R.mipmap.open_success_icon:R.mipmap.open_failure_icon);
        }
        // Shown on every call, whether it was just built or reused.
        mOpenResultDialog.show();
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }
}
