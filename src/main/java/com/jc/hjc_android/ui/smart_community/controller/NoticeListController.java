/*
 * Loads notices for NoticeListView and also acts as its load-more listener. Each load-more calls
 * getNoticeList, which sends the view's current list parameters and, on success, calls
 * currentPagePlus before handing the bean to the view. getNoticeById sends the view's id
 * parameters and returns a list of strings through the view's area-by-id callbacks. Back closes
 * the page.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.NoticeListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NoticeListController extends ControllerImpl<NoticeListView> implements View.OnClickListener, OnLoadMoreListener {
	@Override
	public void onClick(View v) {
		// The submit id is matched but does nothing.
		switch (v.getId()){
			case R.id.title_back:
				getView().closePage();
				break;
			case R.id.submit:

				break;
		}
	}

	/**
	 * 获取公告列表
	 */
	public void getNoticeList() {
		// On success, currentPagePlus runs before the view receives the bean. On error it is not
		// called, and the view gets the error message instead.
		HttpSubscriber httpSubscriber = new HttpSubscriber<NoticeItemBean>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@Nullable NoticeItemBean bean) {
				currentPagePlus();
				getView().getNoticeListSuccess(bean);
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				getView().getNoticeListFail(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};
		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getNoticeList(getView().getNoticeListMap()), httpSubscriber);
	}

	/**
	 * 获取公告详情
	 */
	public void getNoticeById() {
		// The response is read as a list of strings and is reported through getAreaByIdSuccess or
		// getAreaByIdFail.
		HttpSubscriber httpSubscriber = new HttpSubscriber<List<String>>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@Nullable List<String> bean) {
				getView().getAreaByIdSuccess(bean);
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				getView().getAreaByIdFail(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};
		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getNoticeById(getView().getNoticeByIdMap()), httpSubscriber);
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		// Each load-more gesture sends one getNoticeList request; its parameters come from the
		// view, not from refreshLayout.
		getNoticeList();
	}
}
