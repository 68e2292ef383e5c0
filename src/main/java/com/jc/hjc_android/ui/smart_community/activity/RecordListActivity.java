/*
 * Shows a paged list of RecordBean rows for the current user. initData builds the views and asks
 * the controller for the first page; the controller, which also receives back clicks and load-more
 * gestures and tracks the current page, reads getRecordMap for the request and answers through
 * getDataSuccess or getDataFail. Each successful page is appended, and paging stops once a page
 * has fewer than ten rows.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.adapter.RecordListAdapter;
import com.jc.hjc_android.ui.smart_community.bean.RecordBean;
import com.jc.hjc_android.ui.smart_community.controller.RecordListController;
import com.jc.hjc_android.ui.smart_community.view.RecordListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class RecordListActivity extends BaseControllerActivity<RecordListController> implements RecordListView {
    private RecyclerView recyclerView;
    private RecordListAdapter recordListAdapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView title_back;
    private TextView title;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecordListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        title_back.setOnClickListener(getController());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdapter = new RecordListAdapter(new ArrayList<>());
        recyclerView.setAdapter(recordListAdapter);

        // Only load-more is enabled, so the list grows page by page from the first one and is
        // never reloaded from the top.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(getController());

        recordListAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        // Shared footer layout attached below the rows.
        LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_common_footer, null);
        recordListAdapter.addFooterView(footer);

        title.setText("开门记录");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initView();
        // The request starts only after initView, since both callbacks touch refreshLayout and the
        // adapter.
        getController().getList();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public Map<String, Object> getRecordMap() {

        Map<String, Object> map = new HashMap();
        map.put("userId", BaseApplication.user.getUserId());
        // pageNum tracks the controller's current page; pageSize 10 has to match the size check in
        // getDataSuccess.
        map.put("pageNum", getController().getCurrentPage());
        map.put("pageSize", 10);
        return map;
    }

    @Override
    public void getDataSuccess(List<RecordBean.RowsBean> rowsBeans) {
        // Fewer than 10 rows marks the last page: 4 rows disables load-more, while a full 10 keeps
        // it on for the next request.
        if (rowsBeans.size() < 10) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }

        // Rows are always appended, since there is no refresh path that would replace them.
        recordListAdapter.addData(rowsBeans);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getDataFail(String message) {
        // Stops the load-more indicator so the gesture can be tried again after the toast.
        ToastUtils.showShort(message);
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_door_list;
    }
}
