/*
 * Activity base that builds its controller by reflection from the first type argument of the
 * subclass's generic superclass. In initController it registers the controller as a lifecycle
 * observer and attaches this activity as its view.
 */
package com.jc.hjc_android.common.base

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import java.lang.reflect.ParameterizedType

/**
 * 带MVP的活动基类
 */
abstract class BaseControllerActivity<out C : BaseController<*>> : BaseActivity(), BaseView {

    // 通过泛型参数反射创建controller
    val controller: C by lazy {
        // For class A : BaseControllerActivity<MainController>(), this yields MainController, and
        // newInstance calls its no-argument constructor.
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<C>
        } else {
            Any::class.java as Class<C>
        }.newInstance()
    }

    override fun getContext(): Context = this

    /**
     * 各个页面之间独立
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getDisposables(): CompositeDisposable = compositeDisposable

    override fun initController() {
        // 这里进行控制初始化，先用懒加载形式
        controller.apply {
            // controller注册生命周期
            this@BaseControllerActivity.lifecycle.addObserver(this)
            // 页面(view)与控制中央(controller)双向绑定
            this.attachView(this@BaseControllerActivity)
        }
    }
}
