/*
 * Shows the user's access card screen and picks one of three panels from the phone card state,
 * with add, delete and set-up actions. On start it initializes DcsManager and runs
 * checkCardStatus. That method asks DcsManager to select the application and shows the no-card
 * panel on success or the not-set-up panel on failure; onRestart repeats the check. The two delete
 * buttons first call selectSsd, then read the SEID, send it to TsmManager with a delete endpoint,
 * and re-run the card check when TsmManager reports success. The add and set-up actions only open
 * other activities.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.manager.DcsManager;
import com.jc.hjc_android.manager.TsmManager;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardAddActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardProgressActivity;
import com.jc.hjc_android.ui.entrance.adapter.EntranceAdapter;
import com.jc.hjc_android.ui.entrance.model.MyEntranceModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
* 描述： 我的门禁
 */

public class MyEntranceListActivity extends BaseActivity {

    /**
     * These views are assigned by MyEntranceListActivity_ViewBinding from the layout returned by
     * initView, and are set back to null by that binding's unbind.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * listFl, noCardFl and unEstablishFl are three alternative panels; showList, noCard and
     * unEstablish each leave exactly one of them visible and hide the other two.
     */
    @BindView(R.id.list_fl)
    FrameLayout listFl;
    @BindView(R.id.no_card_fl)
    FrameLayout noCardFl;
    @BindView(R.id.un_establish_fl)
    FrameLayout unEstablishFl;

    /**
     * Starts with the empty list created in initData.
     */
    private EntranceAdapter mAdapter;


    /**
     * Returns the layout resource for this screen; every id bound by
     * MyEntranceListActivity_ViewBinding must exist in it, or binding throws.
     */
    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("我的门禁");
        // The sub title acts as a text action in the top bar; onViewClicked handles a tap on it
        // the same way as add_card_btn.
        mSubTitle.setText("新增门禁");
        //==========================下拉刷新控件设置============================
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        // Only pull-to-refresh is switched on; load-more paging stays off.
        mRefreshLayout.setEnableLoadMore(false);//禁用加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
        // The adapter is given a fresh empty list, so the list panel has no rows at this point.
        mAdapter = new EntranceAdapter(new ArrayList<MyEntranceModel>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks are routed by view id; only btn_1 is matched, and any other id passes
        // through the switch with no effect.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){

                    case R.id.btn_1:
                        MyEntranceModel item = (MyEntranceModel) adapter.getData().get(position);
                        String toString = item.getClass().toString();
                        toString.getClass();

                        break;
                }
            }
        });

        // DcsInit is called once, here, before the first card query; onRestart later repeats only
        // the query, not the init.
        DcsManager.getInstance().DcsInit(this);
        checkCardStatus();
    }

    /** Back from installing the applet (EntranceGuardProgressActivity): the card is checked again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkCardStatus();
    }
    /**
     * 校验手机卡是否激活
     */
    private void checkCardStatus() {
        // The loading indicator stays up until selectApplication answers through either callback,
        // and both callbacks hide it.
        showLoading();
        DcsManager.getInstance().selectApplication(this, new DcsListener() {
            @Override
            public void success(String result) {
                // A successful select leads to the no-card panel and a failed one to the
                // not-set-up panel; this check never chooses the list panel.
                noCard();
                hideLoading();
            }
            @Override
            public void fail(String result) {
                unEstablish();
                hideLoading();
            }
        });
    }
    /**
     * 删除实例
     */
    private void deleteInstance() {
        // The SEID has to be read first because the TSM request carries it; getSeidFromResult
        // extracts it from the raw getSeid result.
        showLoading();
        DcsManager.getInstance().getSeid(this, new DcsListener() {
            @Override
            public void success(String result) {
                LogUtils.e("result:", result);
                // The endpoint string selects instance deletion; deleteCap differs only in its
                // endpoint and log text. On success the card state is checked again so the visible
                // panel follows the change. On failure only a log line is written and the current
                // panel stays.
                TsmManager.getInstance().requestTsmCap(MyEntranceListActivity.this, "https://tsm.example/centurioncard/api/spProvideForAppService/spForAppDelInstances", DcsManager.getInstance().getSeidFromResult(result), new TsmManager.TsmListener() {
                    @Override
                    public void success() {
                        LogUtils.e("result:", "删除实例成功");
                        checkCardStatus();
                    }
                    @Override
                    public void fail(String result) {
                        LogUtils.e("result:", "删除实例失败");
                    }
                });
                // Loading is hidden as soon as the request has been handed to TsmManager, not when
                // TsmManager answers; a later success shows loading again through checkCardStatus.
                hideLoading();
            }
            @Override
            public void fail(String result) {
                // If the SEID cannot be read, no TSM request is sent and the screen stays as it
                // was.
                hideLoading();
            }
        });
    }
    /**
     * 删除cap
     */
    private void deleteCap() {
        // Follows the same sequence as deleteInstance: read the SEID, send it to TsmManager, and
        // re-check the card on success.
        showLoading();
        DcsManager.getInstance().getSeid(this, new DcsListener() {
            @Override
            public void success(String result) {
                LogUtils.e("result:", result);
                TsmManager.getInstance().requestTsmCap(MyEntranceListActivity.this, "https://tsm.example/centurioncard/api/spProvideForAppService/spForAppDelCap", DcsManager.getInstance().getSeidFromResult(result), new TsmManager.TsmListener() {
                    @Override
                    public void success() {
                        LogUtils.e("result:", "删除Cap成功");
                        checkCardStatus();
                    }

                    @Override
                    public void fail(String result) {
                        LogUtils.e("result:", "删除Cap失败");
                    }
                });
                hideLoading();
            }
            @Override
            public void fail(String result) {
                hideLoading();
            }
        });
    }

    /**
     * One click handler serves all seven ids wired by MyEntranceListActivity_ViewBinding; an id
     * that has no case here is ignored.
     */
    @OnClick({R.id.title_back, R.id.sub_title, R.id.add_card_btn, R.id.delete_instance_btn, R.id.delete_cap_btn,
            R.id.establish_btn, R.id.next_establish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The sub title and add_card_btn share one case, and both open
            // EntranceGuardAddActivity.
            case R.id.sub_title://新增门禁
            case R.id.add_card_btn://新增门禁
                goAddEntrance();
                break;
            case R.id.delete_instance_btn://删除实例
                // selectSsd must succeed before the deletion starts; if it fails nothing happens,
                // and no loading indicator has been shown.
                DcsManager.getInstance().selectSsd(this, new DcsListener() {
                    @Override
                    public void success(String result) {
                        deleteInstance();
                    }
                    @Override
                    public void fail(String result) {
                    }
                });
                break;
            case R.id.delete_cap_btn://删除CAP
                DcsManager.getInstance().selectSsd(this, new DcsListener() {
                    @Override
                    public void success(String result) {
                        deleteCap();
                    }
                    @Override
                    public void fail(String result) {
                    }
                });
                break;
            case R.id.establish_btn://去添加实例
                goEstablishPage();
                break;
            // Declining set-up closes this screen, the same as the back arrow does.
            case R.id.next_establish_btn://暂不添加实例
                finish();
                break;
        }
    }

    /**
     * Makes the list panel the only visible one of the three.
     */
    private void showList() {
        listFl.setVisibility(View.VISIBLE);
        noCardFl.setVisibility(View.GONE);
        unEstablishFl.setVisibility(View.GONE);
    }

    private void noCard() {
        listFl.setVisibility(View.GONE);
        noCardFl.setVisibility(View.VISIBLE);
        unEstablishFl.setVisibility(View.GONE);
    }

    private void unEstablish() {
        listFl.setVisibility(View.GONE);
        noCardFl.setVisibility(View.GONE);
        unEstablishFl.setVisibility(View.VISIBLE);
    }

    private void goAddEntrance() {
        ActivityUtils.startActivity(EntranceGuardAddActivity.class);
    }

    /**
     * When the user comes back from the opened screen, onRestart runs the card check again so the
     * panel reflects any new state.
     */
    private void goEstablishPage() {
        ActivityUtils.startActivity(EntranceGuardProgressActivity.class);
    }
}
