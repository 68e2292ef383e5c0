package com.jc.hjc_android.common.base

import android.os.Bundle
import android.view.View

/**
 * fragment的接口
 */
interface BaseFragmentInterFace : BaseInterface {

    /**
     * 拿到fragment的根view后调用
     */
    fun getView(view: View?) {

    }

    /**
     * 初始化数据
     */
    fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * 懒加载，在fragment可见且数据、视图未初始化时调用
     */
    fun lazyLoad() {

    }

}
