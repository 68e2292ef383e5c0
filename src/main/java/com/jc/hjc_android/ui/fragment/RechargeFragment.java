/*
 * Shows the current user's recharge records as a list, loaded from the server for the user's card.
 * The list is fetched when the view is created, on pull-to-refresh (with a success toast), and
 * whenever a RechargeSuccessModel is posted on the application bus. The fragment registers on the
 * bus in onCreateView and unregisters in onDestroy, so it only receives events while it is alive.
 * Without a card number, no request is sent and the refresh spinner is simply stopped.
 */
package com.jc.hjc_android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.jc.hjc_android.ui.adapter.RechargeAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */

public class RechargeFragment extends Fragment implements OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycle;
    @BindView(R.id.select_group)
    LinearLayout mSelectG;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;

    protected View mRootView;
    protected Activity mActivity;
    private RechargeAdapter mAdapter;


    /**
     * Returns a fragment with an empty arguments bundle; no parameters are passed in.
     */
    public static RechargeFragment newInstance() {
        Bundle args = new Bundle();
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for later use as the context of the RecyclerView's layout manager.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_charge, container, false);
        //View绑定
        unbinder = ButterKnife.bind(this, mRootView);
        // Registration is what delivers events to rechargeComplete. It is paired with the
        // unregister call in onDestroy.
        BaseApplication.bus.register(this);
        onCreateInit(savedInstanceState);
        return mRootView;
    }

    private void onCreateInit(Bundle savedInstanceState) {
        // The selection group from the shared layout is hidden, so only the record list is shown.
        mSelectG.setVisibility(View.GONE);
        mAdapter = new RechargeAdapter(new ArrayList<RechargeModel>());
        // The adapter shows this view when it has no items, with a "no recharge records" hint.
        View nullView = LayoutInflater.from(getActivity())
                .inflate(R.layout.record_null_item, null);
        ((TextView) nullView.findViewById(R.id.hint)).setText("暂无充值记录");
        mAdapter.setEmptyView(nullView);
        // Load-more is turned off because one request returns the whole list. Only pull-to-refresh
        // is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(mActivity));
        // Reuses the spacing decoration from ConsumeFragment, with 40 on each of the four sides.
        mRecycle.addItemDecoration(new ConsumeFragment.SpacesItemDecoration(40, 40, 40, 40));
        mRecycle.setAdapter(mAdapter);
        // The first load is silent. The toast is reserved for refreshes the user starts.
        refresh(false);
    }


    /**
     * Reloads the list after a recharge succeeds, so the new record appears without a manual
     * refresh.
     */
    @Subscribe
    public void rechargeComplete(RechargeSuccessModel success) {
        refresh(false);
    }

    private void refresh(final boolean showToast) {
        String cardNum = BaseApplication.user.getCardNum();
        // Without a card there is nothing to query. finishRefresh is still called so a pull
        // gesture does not leave the spinner running.
        if (StringUtils.isEmpty(cardNum)) {
            mRefreshLayout.finishRefresh();
            return;
        }
        OkGo.<BaseModel<List<RechargeModel>>>post("https://api.example/centurioncard/bill/getListBill.do")
                .params("userId", BaseApplication.user.getUserId())
                .params("cardId", cardNum)
                .execute(new JsonCallback<BaseModel<List<RechargeModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<RechargeModel>> body) {
                        if (showToast){
                            ToastUtils.showShort("刷新成功");
                        }
                        List<RechargeModel> models = body.getData();
                        // Null data leaves the current list unchanged. Any non-null list,
                        // including an empty one, replaces the adapter contents.
                        if (models != null) {
                            mAdapter.setNewData(models);
                        }
                    }

                    // Errors are not reported, but onFinish still runs and stops the spinner.
                    @Override
                    public void onError(Response<BaseModel<List<RechargeModel>>> response) {

                    }

                    @Override
                    public void onFinish() {
                        // The reply can arrive after onDestroy has unbound the views, and
                        // unbinding sets the bound fields to null.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        BaseApplication.bus.unregister(this);
    }

    /**
     * Called for the pull-to-refresh gesture, so a success toast is shown.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh(true);
    }
}
