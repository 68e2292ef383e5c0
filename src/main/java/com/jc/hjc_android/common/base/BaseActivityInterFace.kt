package com.jc.hjc_android.common.base

import android.os.Bundle

/**
 * 活动的接口
 */
interface BaseActivityInterFace : BaseInterface {

    /**
     * 开始时操作
     */
    fun beforeInit() {}

    /**
     * 初始化数据
     */
    fun initData(savedInstanceState: Bundle?) {

    }

}
