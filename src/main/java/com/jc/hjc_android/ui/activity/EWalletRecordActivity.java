/*
 * Lists the user's recharge record in a pull-to-refresh list. initData builds the adapter with an
 * empty-state view, turns off load-more and fetches once. Each pull-down refresh clears mData and
 * fetches again. A successful reply's single data object becomes one RechargeModel, which is
 * appended to mData; the whole list is then handed to the adapter. onFinish ends the refresh
 * animation whether the request succeeded or failed.
 */
package com.jc.hjc_android.ui.activity;

import android.graphics.Rect;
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
import com.jc.hjc_android.model.EWalletRecordModel;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.ui.adapter.RechargeAdapter;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 充值记录
 */
public class EWalletRecordActivity extends BaseActivity implements OnRefreshListener {

    public static final String isConsume = "isConsume";

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        // The layout must contain title, recyclerView, refreshLayout and title_back, because the
        // binding class throws if any of them is missing.
        return R.layout.activity_coupon_record;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // The adapter starts with an empty list, so the empty-state view below shows until a
        // record arrives.
        mAdapter = new RechargeAdapter(new ArrayList<RechargeModel>());
        // Inflated with no parent because the adapter attaches the empty view itself.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.record_null_item, null);
        TextView hint = emptyView.findViewById(R.id.hint);
        hint.setText("暂无充值记录");
        mAdapter.setEmptyView(emptyView);
        // Only pull-down refresh is enabled, since the record request sends no paging parameters.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        // The offsets are 40 pixels on each side; the top offset applies only to the first row
        // (see SpacesItemDecoration).
        mRecycle.addItemDecoration(new SpacesItemDecoration(40, 40, 40, 40));
        mRecycle.setAdapter(mAdapter);

        getRecord();
    }

    @OnClick({R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycle;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * mData is the list handed to the adapter. onRefresh clears it before each fetch, so a refresh
     * replaces the rows instead of adding more.
     */
    private List<RechargeModel> mData = new ArrayList<>();
    private RechargeAdapter mAdapter;
    /**
     * Formats millisecond timestamps using the device's default time zone and locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void getRecord() {
        OkGo.<String>get("http://api.example/centurioncard/ewallet/getRecord").params("userid", BaseApplication.user.getUserId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    EWalletRecordModel recordModel = Convert.fromJson(response.body(), EWalletRecordModel.class);
                    if (recordModel.getMessageStatus().equals("00")) {
                        // When the reply carries no data object, no row is added.
                        if (recordModel.getData() == null) {
                            return;
                        }
                        RechargeModel model = new RechargeModel();
                        // A timestamp of zero or less leaves payTime unset rather than formatting
                        // the epoch start.
                        if (recordModel.getData().getCreateTime() > 0) {
                            model.setPayTime(sdf.format(new Date(recordModel.getData().getCreateTime())));
                        }
                        model.setOrderId(recordModel.getData().getOrderNo());
                        // The money value is turned into its string form by concatenating it with
                        // an empty string.
                        model.setPayMoney(recordModel.getData().getMoney() + "");
                        // Every row built from this reply gets the same fixed pay type and
                        // business status "1".
                        model.setPayType("优惠券");
                        model.setBusinessStatus("1");
                        mData.add(model);
                        mAdapter.setNewData(mData);

                    } else {
                        ToastUtils.showShort("钱包查询失败");
                    }
                } else {
                    ToastUtils.showShort("返回为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort("请求出错");
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the pull-down spinner always stops. On the
                // first fetch from initData no refresh is running.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared before refetching, so each fetch adds exactly one row to an empty
        // list.
        mData.clear();
        getRecord();
    }

    /**
     * Gives every row left, right and bottom offsets but a top offset only at position 0, so two
     * rows are separated by b rather than t + b. With all values 40, the first row has 40 above it
     * and every gap is 40.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int l, t, r, b;

        public SpacesItemDecoration(int l, int t, int r, int b) {
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = l;
            outRect.right = r;
            outRect.bottom = b;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = t;
            }
        }
    }
}
