/*
 * Base activity whose onCreate runs a fixed sequence: beforeInit, portrait lock, layout, title,
 * controller, then data. It then registers the activity on the application bus, and onDestroy
 * unregisters it and disposes its subscriptions.
 */
package com.jc.hjc_android.common.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.jc.hjc_android.common.app.BaseApplication

import io.reactivex.disposables.CompositeDisposable

/**
 * 活动基类
 */
abstract class BaseActivity : AppCompatActivity(), BaseActivityInterFace {
    val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {

        beforeInit()

        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        super.onCreate(savedInstanceState)

        // The layout is set before initController and initData, so both can reach views from it.
        setContentView(getLayoutRes())

        initTitle()

        initController()

        initData(savedInstanceState)

        //注册事件
        BaseApplication.bus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销事件
        BaseApplication.bus.unregister(this)
        // A disposed CompositeDisposable also disposes anything added to it later.
        disposable.dispose()
    }

    //设置标题
    private fun initTitle() {

    }

}
