/*
 * Wires EntranceGuardActivity to its layout. It looks up the title text and the list, stores them
 * in the activity's fields, and sends clicks on the back button and the add button to the
 * activity's single onViewClicked handler, which tells them apart by the view passed in.
 * Construction does all the binding, and unbind undoes it once per instance.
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

public class EntranceGuardActivity_ViewBinding implements Unbinder {
    private EntranceGuardActivity target;

    /**
     * The clicked views are kept so that unbind can detach their listeners later.
     */
    private View view2131689772;
    private View view2131689560;

    @UiThread
    public EntranceGuardActivity_ViewBinding(EntranceGuardActivity target) {
        // With no root given, the whole window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EntranceGuardActivity_ViewBinding(final EntranceGuardActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
        view2131689772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
        view2131689560 = view;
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
        EntranceGuardActivity target = this.target;
        // A second call to unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;

        // Clearing the listeners drops the anonymous classes' hold on the activity.
        view2131689772.setOnClickListener(null);
        view2131689772 = null;
        view2131689560.setOnClickListener(null);
        view2131689560 = null;
    }
}
