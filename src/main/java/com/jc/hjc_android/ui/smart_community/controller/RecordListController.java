/*
 * Drives a paged record list screen: the back button closes the page, and each load-more gesture
 * runs getList for the next page. Request parameters come from the view's record map. On success
 * the controller calls currentPagePlus and passes the rows to the view; on failure it hands the
 * message to the view before the base subscriber's error handling runs.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.ui.smart_community.bean.RecordBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.RecordListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.jetbrains.annotations.NotNull;

public class RecordListController extends ControllerImpl<RecordListView> implements View.OnClickListener, OnLoadMoreListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                getView().closePage();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    public void getList() {
        // Unlike the subdistrict list requests, this subscriber gets false as its third argument.
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getRecordList(getView().getRecordMap()), new HttpSubscriber<RecordBean>(getContext(), getDisposable(), false) {
            @Override
            public void requestComplete(@Nullable RecordBean bean) {
                // currentPagePlus runs only on success and before the view sees the rows, so a
                // failed request leaves the page count untouched.
                currentPagePlus();
                getView().getDataSuccess(bean.getRows());
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                getView().getDataFail(msg);
                return super.requestError(e, code, msg);
            }
        });
    }
}
