/*
 * Process-wide holder for the Application and an optional BaseException; each setter returns
 * Common so calls can be chained.
 */
package com.jc.hjc_android.common

import android.app.Application

import com.jc.hjc_android.common.net.exception.BaseException

/**
 * 入口
 */
object Common {

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
        private set

    var baseException: BaseException? = null
        private set

    fun init(app: Application): Common {
        application = app
        return this
    }

    fun setHttpException(baseException: BaseException?): Common {
        this.baseException = baseException
        return this
    }

}
