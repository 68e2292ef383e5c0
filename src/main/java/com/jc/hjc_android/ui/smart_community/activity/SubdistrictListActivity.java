/*
 * Shows a paged list of SubdistrictItemBean rows in one of three modes set by the launching
 * intent: VISTOR, MASTER or AUDIT. The mode decides the title, the footer, whether the bottom
 * submit bar shows, whether a row tap opens the audit screen, and which apply screen goApplyPage
 * opens. The controller owns paging and the load-more and click handling, builds requests from the
 * two map methods and returns pages to getListSuccess or getListFail. An Otto SmcEvent of type
 * VISTOR resets to page 1 and reloads, and the refresh flag makes that reply replace the rows
 * instead of appending them.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.adapter.SubdistrictListAdapter;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.controller.SubdistrictListController;
import com.jc.hjc_android.ui.smart_community.event.SmcEvent;
import com.jc.hjc_android.ui.smart_community.view.SubdistrictListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SubdistrictListActivity extends BaseControllerActivity<SubdistrictListController> implements SubdistrictListView {
    public static final String TYPE = "type";
    /**
     * Mode codes for the TYPE extra; getType exposes the current mode to the controller.
     */
    public static final int VISTOR = 1001;
    public static final int MASTER = 1002;
    public static final int AUDIT = 1003;

    private int mType = VISTOR;
    private RecyclerView recyclerView;
    private SubdistrictListAdapter subdistrictListAdapter;
    private TextView title;
    private ImageView title_back;
    private SmartRefreshLayout refreshLayout;
    private TextView submit;
    private ConstraintLayout bottom_cl;
    /**
     * Set by update and cleared by the next getListSuccess, so only that one reply replaces the
     * rows.
     */
    private boolean refresh = false;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SubdistrictListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submit = (TextView) findViewById(R.id.submit);
        bottom_cl = (ConstraintLayout) findViewById(R.id.bottom_cl);
        title_back.setOnClickListener(getController());
        submit.setOnClickListener(getController());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with mType, so initData has to read the intent before calling
        // initView.
        subdistrictListAdapter = new SubdistrictListAdapter(new ArrayList<>(), mType);
        recyclerView.setAdapter(subdistrictListAdapter);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(getController());

        // Row taps do something only in AUDIT mode, where the tapped row is passed to
        // VisitorAuthActivity.startAudit.
        subdistrictListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mType == AUDIT) {
                VisitorAuthActivity.startAudit(getContext(), subdistrictListAdapter.getItem(position));
            }
        });

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(TYPE, VISTOR);
        initView();

        // VISTOR and AUDIT share the common footer; MASTER uses its own footer layout, and AUDIT
        // also hides the bottom bar so no submit button shows.
        if (mType == VISTOR) {
            title.setText("访客");
            submit.setText("新增访客备案");
            LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_common_footer, null);
            subdistrictListAdapter.addFooterView(footer);
        } else if (mType == MASTER) {
            title.setText("业主认证");
            submit.setText("新业主认证");
            LinearLayout footerview = (LinearLayout) getLayoutInflater().inflate(R.layout.smc_footer_item, null);
            subdistrictListAdapter.addFooterView(footerview);
        } else if (mType == AUDIT) {
            title.setText("访客");
            bottom_cl.setVisibility(View.GONE);
            LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_common_footer, null);
            subdistrictListAdapter.addFooterView(footer);
        } else {
            ToastUtils.showShort("参数错误");
            finish();
        }
        getController().loadData();
    }

    @Override
    public void goApplyPage() {
        // MASTER opens MasterAuthActivity; VISTOR and any other mode open VisitorAuthActivity.
        if (mType == MASTER) {
            MasterAuthActivity.start(this);
        } else {
            VisitorAuthActivity.start(this);
        }
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public Map<String, Object> getSubdistrictListMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApplication.user.getUserId());
        // Sent as type: 3 in AUDIT mode, 0 for VISTOR and MASTER.
        map.put("type", mType == AUDIT ? 3 : 0);
        map.put("pageSize", 10);
        map.put("pageNum", getController().getCurrentPage());
        return map;
    }

    @Override
    public Map<String, Object> getApplyListForVisitorMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApplication.user.getUserId());
        map.put("pageSize", 10);
        map.put("pageNum", getController().getCurrentPage());
        return map;
    }

    @Override
    public void getListSuccess(SubdistrictItemBean subdistrictItemBean) {
        // Fewer than 10 rows ends paging, e.g. 6 rows disables load-more until update turns it
        // back on.
        if (subdistrictItemBean.getRows().size() < 10) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }

        if (refresh) {
            subdistrictListAdapter.setNewData(subdistrictItemBean.getRows());
            // Forces a full redraw after the rows are swapped for the reloaded first page.
            subdistrictListAdapter.notifyDataSetChanged();
            refresh = false;
        } else {
            subdistrictListAdapter.addData(subdistrictItemBean.getRows());
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getListFail(String message) {
        ToastUtils.showShort(message);
        refreshLayout.finishLoadMore();
    }

    @Subscribe
    public void update(SmcEvent event) {
        LogUtils.e("刷新列表");
        // Only VISTOR events reload, whatever this screen's mode: load-more is re-enabled, the
        // page resets to 1 and the refresh flag makes the reply replace the current rows; other
        // event types are ignored.
        if (event.getType() == VISTOR) {
            refreshLayout.setEnableLoadMore(true);
            refresh = true;
            getController().setCurrentPage(1);
            getController().loadData();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_subdistrict_list;
    }
}
