/*
 * Fragment counterpart of the controller activity base. It creates the controller from the generic
 * type argument, registers it on the fragment's lifecycle and attaches the fragment as its view
 * when BaseFragment calls initController in onViewCreated.
 */
package com.jc.hjc_android.common.base

import android.content.Context

import com.jc.hjc_android.common.app.BaseApplication

import io.reactivex.disposables.CompositeDisposable

import java.lang.reflect.ParameterizedType

/**
 * 带MVP的fragment基类
 */
abstract class BaseControllerFragment<out C : BaseController<*>> : BaseFragment(), BaseView {
    // 通过泛型参数反射创建controller
    val controller: C by lazy {
        // For class F : BaseControllerFragment<ListController>(), this yields ListController,
        // which is built with its no-argument constructor.
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<C>
        } else {
            Any::class.java as Class<C>
        }.newInstance()
    }

    /**
     * Uses the application context while the fragment has no activity.
     */
    override fun getContext(): Context = activity ?: BaseApplication.application

    private val compositeDisposable = CompositeDisposable()

    override fun getDisposables(): CompositeDisposable = compositeDisposable

    override fun initController() {
        // 这里进行控制初始化，先用懒加载形式
        controller.apply {
            // controller注册生命周期
            this@BaseControllerFragment.lifecycle.addObserver(this)
            // 页面(view)与控制中央(controller)双向绑定
            this.attachView(this@BaseControllerFragment)
        }
    }

}
