package com.jc.hjc_android.common.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 控制中心基类：持有页面(view)，提供页面的上下文、订阅容器和分页页码。
 * Controllers are built by BaseControllerActivity with newInstance(), so the no-arg constructor
 * must stay public.
 */
public class ControllerImpl<V extends BaseView> implements BaseController<V> {
    private V mView;
    /** 当前页码，从 1 开始 */
    private int currentPage = 1;

    public ControllerImpl() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(BaseView view) {
        mView = (V) view;
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    public CompositeDisposable getDisposable() {
        return mView.getDisposables();
    }

    /**
     * Runs on the host's ON_DESTROY: drops the pending requests and detaches the page.
     */
    @Override
    public void onDestroy() {
        if (mView != null) {
            mView.getDisposables().clear();
        }
        mView = null;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void currentPagePlus() {
        currentPage++;
    }
}
