/*
 * Shared contract for activities and fragments: they supply a layout resource and may override
 * controller setup.
 */
package com.jc.hjc_android.common.base

import android.support.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface BaseInterface {

    /**
     * 返回布局资源id
     */
    fun getLayoutRes(): Int

    /**
     * 初始化controller
     */
    fun initController() {}

}
