/*
 * Fragment base that inflates the layout, passes the root to getView, then runs initController and
 * initData in onViewCreated. It calls lazyLoad at most once, when the view exists and the fragment
 * is visible, and tracks these conditions in three flags.
 */
package com.jc.hjc_android.common.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * fragment基类
 */
abstract class BaseFragment : Fragment(), BaseFragmentInterFace {

    protected var isViewInitiated: Boolean = false
    protected var isVisibleToUser: Boolean = false
    protected var isDataInitiated: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(getLayoutRes(), container, false)
        // 初始化布局
        getView(root)

        isViewInitiated = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initController()
        initData(savedInstanceState)
        // Handles the case where setUserVisibleHint(true) arrived before the view was created.
        if (isVisibleToUser && !isDataInitiated && isViewInitiated) {
            lazyLoad()
            isDataInitiated = true
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Handles visibility that arrives after the view exists; isDataInitiated stops later hints
        // from loading again.
        if (isVisibleToUser && !isDataInitiated && isViewInitiated) {
            lazyLoad()
            isDataInitiated = true
        }
    }

}
