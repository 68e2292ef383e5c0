/*
 * What a controller sees of its page: a Context and a CompositeDisposable for subscriptions.
 */
package com.jc.hjc_android.common.base

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

/**
 * 控制中心与view层接口
 */
interface BaseView {

    fun getContext(): Context

    fun getDisposables(): CompositeDisposable
}
