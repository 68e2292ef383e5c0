/*
 * Shows a paged list of notices for one notice type, loaded in two steps through the controller.
 * initData reads the type from the launching intent, builds the views and asks the controller for
 * area ids via getNoticeById. getAreaByIdSuccess stores those ids and only then requests the
 * notice list, whose request map joins them into one comma-separated string. Pages of ten rows
 * arrive in getNoticeListSuccess, which replaces the adapter data on page 1, appends otherwise,
 * and turns off load-more once a short page comes back. The controller receives back clicks and
 * load-more gestures and owns the current page number.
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
import com.jc.hjc_android.ui.smart_community.adapter.NoticeListAdapter;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;
import com.jc.hjc_android.ui.smart_community.controller.NoticeListController;
import com.jc.hjc_android.ui.smart_community.view.NoticeListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class NoticeListActivity extends BaseControllerActivity<NoticeListController> implements NoticeListView {
    /**
     * Intent extra key for the notice type; its value ends up in mType and is sent as noticeType
     * in both request maps.
     */
    public static final String TYPE = "type";
    public static final int SUBDISTRICT = 0;
    public static final int COMMUNITY = 5;
    /**
     * Overwritten from the intent in initData before initView or any request map reads it.
     */
    private int mType = 1001;

    private RecyclerView recyclerView;
    private NoticeListAdapter noticeListAdapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView title_back;
    private TextView title;
    /**
     * Area ids handed over by getAreaByIdSuccess; getNoticeListMap iterates them, so the list
     * request has to come after that callback.
     */
    private List<String> areas;

    /**
     * Passing COMMUNITY gives the first title in initData; SUBDISTRICT or any other value gives
     * the second.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(TYPE, type);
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
        // The adapter is built with mType, which is why initData reads the intent before calling
        // initView.
        noticeListAdapter = new NoticeListAdapter(new ArrayList<>(), mType);
        recyclerView.setAdapter(noticeListAdapter);

        // Pull-to-refresh is off, so load-more at the bottom is the only gesture that fetches
        // further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(getController());

        // Opens NoticeDetailctivity with the tapped row, cast to NoticeItemBean.RowsBean.
        noticeListAdapter.setOnItemClickListener((adapter, view, position) -> NoticeDetailctivity.start(this, (NoticeItemBean.RowsBean) adapter.getItem(position)));

        LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_common_footer, null);
        noticeListAdapter.addFooterView(footer);

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Falls back to COMMUNITY when the extra is absent.
        mType = getIntent().getIntExtra(TYPE, COMMUNITY);
        initView();
        if (mType == COMMUNITY) {
            title.setText("社区公告");
        } else {
            title.setText("小区公告");
        }

        // First request of the chain; the notice list itself is requested from getAreaByIdSuccess.
        getController().getNoticeById();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public void getAreaByIdSuccess(List<String> areas) {
        this.areas = areas;
        getController().getNoticeList();
    }

    @Override
    public void getAreaByIdFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void getNoticeListSuccess(NoticeItemBean noticeItemBean) {
        refreshLayout.finishLoadMore();
        // A page shorter than the requested 10 rows is taken as the last one: 7 rows disables
        // load-more, a full 10 leaves it on.
        if (noticeItemBean.getRows().size()<10){
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }
        // Page 1 replaces whatever rows the adapter holds; every later page is appended.
        if (getController().getCurrentPage() == 1) {
            noticeListAdapter.setNewData(noticeItemBean.getRows());
        } else {
            noticeListAdapter.addData(noticeItemBean.getRows());
        }
    }

    @Override
    public void getNoticeListFail(String message) {
        ToastUtils.showShort(message);
        // Stops the load-more indicator so the user can pull again to retry.
        refreshLayout.finishLoadMore();
    }

    @Override
    public Map<String, Object> getNoticeListMap() {
        // Joins the area ids with commas, e.g. ["3","8","12"] becomes "3,8,12"; an empty list
        // leaves the empty string.
        String areaIds = "";
        for (int i = 0; i < areas.size(); i++) {
            if (i == 0) {
                areaIds = areas.get(i);
            } else {
                areaIds += "," + areas.get(i);
            }
        }
        Map<String, Object> map = new HashMap();
        map.put("userId", BaseApplication.user.getUserId());
        map.put("noticeType", mType);
        map.put("areaIds", areaIds);
        map.put("pageSize", 10);
        // The page number is read from the controller at build time, so it matches the page being
        // requested.
        map.put("pageNum", getController().getCurrentPage());
        return map;
    }

    @Override
    public Map<String, Object> getNoticeByIdMap() {
        Map<String, Object> map = new HashMap();
        map.put("userId", BaseApplication.user.getUserId());
        map.put("noticeType", mType);
        return map;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_notice_list;
    }
}
