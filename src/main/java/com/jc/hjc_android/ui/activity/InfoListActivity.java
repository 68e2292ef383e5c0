package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.InfoListModel;
import com.jc.hjc_android.ui.adapter.InfoListAdapter;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行资讯：分页列出全部资讯，下拉刷新、上拉加载更多，点击打开详情。
 */
public class InfoListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private InfoListAdapter mAdapter;
    private int mPageNum = 1;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_info_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("出行资讯");
        mAdapter = new InfoListAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                WebActivity.start(this, "资讯详情", mAdapter.getData().get(position).getFilePath()));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getInfoList(1));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> getInfoList(mPageNum + 1));
        getInfoList(1);
    }

    private void getInfoList(int pageNum) {
        OkGo.<BaseModel<List<InfoListModel>>>post("https://app.example/centurioncard/information/getInformationList.do")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .execute(new JsonCallback<BaseModel<List<InfoListModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<InfoListModel>> body) {
                        List<InfoListModel> data = body.getData() == null ? new ArrayList<>() : body.getData();
                        mPageNum = pageNum;
                        if (pageNum == 1) {
                            mAdapter.setNewData(data);
                        } else {
                            mAdapter.addData(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }
}
