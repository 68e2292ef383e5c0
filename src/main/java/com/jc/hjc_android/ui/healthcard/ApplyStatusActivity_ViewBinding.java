/*
 * Connects ApplyStatusActivity's layout views to its fields and sends clicks on six views to its
 * onViewClicked. Construction looks up each view under the given root, fills nine fields and
 * attaches the listeners. unbind may be called once; it clears those fields and removes every
 * listener.
 */
package com.jc.hjc_android.ui.healthcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class ApplyStatusActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind sees null and throws.
     */
    private ApplyStatusActivity target;

    /**
     * Kept only so unbind can detach the listeners. goApply, goReApply and goBack have no field on
     * the activity.
     */
    private View subTitleView;
    private View titleBackView;
    private View addCardView;
    private View goApplyView;
    private View goReApplyView;
    private View goBackView;

    @UiThread
    public ApplyStatusActivity_ViewBinding(ApplyStatusActivity target) {
        // Uses the window's decor view as root, so it must run after the content layout has been
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyStatusActivity_ViewBinding(final ApplyStatusActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws IllegalStateException naming the quoted field.
        // The layout ids and the activity's fields must therefore stay in step.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Looked up untyped and then cast, so the view can be assigned to the field and also kept
        // in subTitleView.
        view = Utils.findRequiredView(source, R.id.sub_title, "field 'subTitle' and method 'onViewClicked'");
        target.subTitle = Utils.castView(view, R.id.sub_title, "field 'subTitle'", TextView.class);
        subTitleView = view;
        // The debouncing listener drops a repeat click that comes during another bound click's
        // dispatch. The activity's own isFastClick check is a second filter on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Panels and the list take no clicks, so a typed lookup is all they need.
        target.cardNoneCl = Utils.findRequiredViewAsType(source, R.id.cardNoneCl, "field 'cardNoneCl'", ConstraintLayout.class);
        target.applyWaitCl = Utils.findRequiredViewAsType(source, R.id.applyWaitCl, "field 'applyWaitCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.add_card, "field 'add_card' and method 'onViewClicked'");
        target.add_card = Utils.castView(view, R.id.add_card, "field 'add_card'", ConstraintLayout.class);
        addCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.applyFailCl = Utils.findRequiredViewAsType(source, R.id.applyFailCl, "field 'applyFailCl'", ConstraintLayout.class);
        target.cardCl = Utils.findRequiredViewAsType(source, R.id.cardCl, "field 'cardCl'", ConstraintLayout.class);
        target.cardRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'cardRecyclerview'", RecyclerView.class);
        // These buttons are only click targets. They are found without a cast and kept only in
        // their listener-holder fields.
        view = Utils.findRequiredView(source, R.id.goApply, "method 'onViewClicked'");
        goApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.goReApply, "method 'onViewClicked'");
        goReApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.goBack, "method 'onViewClicked'");
        goBackView = view;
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
        // The local copy lets the method keep using the activity after the field is cleared.
        ApplyStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views beyond the life of the layout.
        target.mTitle = null;
        target.subTitle = null;
        target.mBack = null;
        target.cardNoneCl = null;
        target.applyWaitCl = null;
        target.add_card = null;
        target.applyFailCl = null;
        target.cardCl = null;
        target.cardRecyclerview = null;

        // Each listener captures the activity. Removing them breaks the reference from the view
        // tree back to it.
        subTitleView.setOnClickListener(null);
        subTitleView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        addCardView.setOnClickListener(null);
        addCardView = null;
        goApplyView.setOnClickListener(null);
        goApplyView = null;
        goReApplyView.setOnClickListener(null);
        goReApplyView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
