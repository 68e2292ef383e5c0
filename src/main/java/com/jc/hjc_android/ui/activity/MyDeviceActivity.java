/*
 * Shows the current user's devices in a pull-to-refresh list. initData sets up the adapter, an
 * empty view with a help link and the refresh listener, then loads the list once. refresh posts
 * the user id and replaces the list with the returned data. chooseDevice, an Otto subscriber,
 * posts an update for the chosen device's id and reloads the list on success. Both requests read
 * BaseApplication.user, so a logged-in user is required.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.DeviceModel;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.ui.adapter.MyDeviceAdapter;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private MyDeviceAdapter mAdapter;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_mydevice;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("我的设备");
        mAdapter = new MyDeviceAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent and handed to the adapter, which shows it while the list is
        // empty. Its button opens the help page in WebActivity, passing a WebModel under the URL
        // extra.
        View vEmpty = LayoutInflater.from(this).inflate(R.layout.view_empty,null);
        TextView mBtnTxt = (TextView) vEmpty.findViewById(R.id.btn_txt);
        mBtnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDeviceActivity.this, WebActivity.class);
                WebModel model = new WebModel();
                model.setTitle("使用帮助");
                model.setUrl("http://app.example/hjxhelp/index.html");
                intent.putExtra("URL", model);
                startActivity(intent);
            }
        });
        mAdapter.setEmptyView(vEmpty);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more is off: refresh sends no page parameter and replaces all items.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        // The first load passes false, so the loading indicator shows and no success toast
        // appears.
        refresh(false);
    }

    @Subscribe
    public void chooseDevice(DeviceModel device) {
        // A null event is ignored; after a successful update the list is reloaded.
        if (device != null) {
            showLoading();
            OkGo.<BaseModel<Void>>post("http://app.example/centurioncard/deviceManagement/updateStatus.do")
                    .params("userId", BaseApplication.user.getUserId())
                    .params("id", device.getId())
                    .execute(new JsonCallback<BaseModel<Void>>() {
                        @Override
                        public void onRequestSuccess(BaseModel<Void> body) {
                            ToastUtils.showShort("设置成功");
                            refresh(false);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });
        }
    }

    private void refresh(boolean isRefresh) {
        // isRefresh is true only on the pull-gesture path through onRefresh, where the refresh
        // header shows progress. In that case the loading indicator is skipped and a toast
        // confirms success.
        if (!isRefresh) {
            showLoading();
        }
        OkGo.<BaseModel<List<DeviceModel>>>post("http://app.example/centurioncard/deviceManagement/getList.do")
                .params("userId", BaseApplication.user.getUserId())
                .execute(new JsonCallback<BaseModel<List<DeviceModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<DeviceModel>> body) {
                        // setNewData replaces the whole adapter list with the response, so an
                        // empty result brings up the empty view.
                        mAdapter.setNewData(body.getData());
                        if (isRefresh) {
                            ToastUtils.showShort("刷新成功");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the loading indicator and the
                        // refresh header are closed either way. mRefreshLayout is checked because
                        // the binding's unbind sets it to null, and a response can arrive after
                        // that.
                        hideLoading();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh path: reloads with the success toast and without the loading indicator.
        refresh(true);
    }
}
