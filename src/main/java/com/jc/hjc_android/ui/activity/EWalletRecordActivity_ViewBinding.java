/*
 * Binds the title, list and refresh-layout fields of EWalletRecordActivity by id, and sends
 * back-arrow clicks to onViewClicked through a debouncing listener. A lookup throws if a view is
 * absent or has the wrong type. unbind nulls the three fields and detaches the listener, and it
 * refuses a second call.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EWalletRecordActivity_ViewBinding implements Unbinder {
    private EWalletRecordActivity target;

    /**
     * Only the back arrow's view is kept, because it is the only view with a listener to detach.
     */
    private View titleBackView;

    @UiThread
    public EWalletRecordActivity_ViewBinding(EWalletRecordActivity target) {
        // Searches from the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EWalletRecordActivity_ViewBinding(final EWalletRecordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecycle'");
        target.mRecycle = Utils.castView(view, R.id.recyclerView, "field 'mRecycle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = Utils.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        EWalletRecordActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecycle = null;
        target.mRefreshLayout = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
