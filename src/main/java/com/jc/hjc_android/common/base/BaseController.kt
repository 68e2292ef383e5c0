/*
 * Contract for a controller tied to a BaseView: the page attaches itself, the controller observes
 * the page's lifecycle, and onDestroy fires on ON_DESTROY.
 */
package com.jc.hjc_android.common.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context

import io.reactivex.disposables.CompositeDisposable

/**
 * 控制中心接口
 */
interface BaseController<V : BaseView> : LifecycleObserver {
    fun attachView(view: BaseView)

    fun getView(): V?

    fun getContext(): Context

    fun getDisposable(): CompositeDisposable

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()

}
