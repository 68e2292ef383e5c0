/*
 * Loads a paged list of subdistricts for a screen that runs in one of three modes. loadData is
 * called directly or on each load-more gesture, and it picks the request by the view's type.
 * VISTOR uses the visitor application list, while MASTER and AUDIT both use the bound subdistrict
 * list. Both requests share one response type and the same success and failure handling, so the
 * view treats their results alike. The back button closes the page and the submit button asks the
 * view to open its apply page.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.SubdistrictListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubdistrictListController extends ControllerImpl<SubdistrictListView> implements View.OnClickListener, OnLoadMoreListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                getView().closePage();
                break;
            case R.id.submit:
                getView().goApplyPage();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    public void loadData() {
        // Any type other than these three sends no request, so a load-more gesture then fetches
        // nothing.
        if (getView().getType() == SubdistrictListActivity.VISTOR) {
            LogUtils.e("刷新列表1");
            getApplyListForVisitor();
        } else if (getView().getType() == SubdistrictListActivity.MASTER) {
            LogUtils.e("刷新列表2");
            getSubdistrictList();
        } else if (getView().getType() == SubdistrictListActivity.AUDIT) {
            LogUtils.e("刷新列表3");
            // AUDIT uses the same request as MASTER; only the log text differs.
            getSubdistrictList();
        }
    }

    //查询用户绑定小区信息
    public void getSubdistrictList() {
        LogUtils.e("刷新列表5");
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getSubdistrictList(getView().getSubdistrictListMap()),
                new HttpSubscriber<SubdistrictItemBean>(getContext(), getDisposable(), true) {
                    @Override
                    public void requestComplete(@Nullable SubdistrictItemBean bean) {
                        // currentPagePlus runs only on success, before the view gets the bean,
                        // which is passed as is and may be null.
                        currentPagePlus();
                        getView().getListSuccess(bean);
                    }

                    @Override
                    public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                        getView().getListFail(msg);
                        // The view is told about the failure first, then the base handler's result
                        // is returned so its default handling still applies.
                        return super.requestError(e, code, msg);
                    }
                });
    }

    //查询用户申请列表
    public void getApplyListForVisitor() {
        LogUtils.e("刷新列表4");
        // Same flow as getSubdistrictList, but it calls the visitor application endpoint with its
        // own parameter map from the view.
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getApplyListForVisitor(getView().getApplyListForVisitorMap()),
                new HttpSubscriber<SubdistrictItemBean>(getContext(), getDisposable(), true) {
                    @Override
                    public void requestComplete(@Nullable SubdistrictItemBean bean) {
                        currentPagePlus();
                        getView().getListSuccess(bean);
                    }

                    @Override
                    public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                        getView().getListFail(msg);
                        return super.requestError(e, code, msg);
                    }
                });
    }
}
