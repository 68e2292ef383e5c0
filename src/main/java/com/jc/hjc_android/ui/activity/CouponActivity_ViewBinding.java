/*
 * Connects CouponActivity's annotated fields and click handler to views in its layout, and undoes
 * the connection in unbind. Each required view is found by id and cast to its field's type; a
 * missing or mismatched view throws an error that names the field. The sub title, submit button
 * and back arrow each get a debouncing listener that forwards to onViewClicked. Their views are
 * kept so unbind can detach those listeners.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.jc.hjc_android.widget.RoundButton;

public class CouponActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private CouponActivity target;

    /**
     * These three views are kept only so unbind can remove their click listeners.
     */
    private View subTitleView;
    private View submitBtnView;
    private View titleBackView;

    @UiThread
    public CouponActivity_ViewBinding(CouponActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponActivity_ViewBinding(final CouponActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
        target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        subTitleView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and then calls
        // doClick, which routes to the activity's shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.codeEv, "field 'codeEv'");
        target.codeEv = Utils.castView(view, R.id.codeEv, "field 'codeEv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", RoundButton.class);
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Lookup and cast happen in one call here because moneyTv has no click handler, so no view
        // reference needs keeping.
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
        // title_back is bound only for clicks and is not assigned to any field.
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
        CouponActivity target = this.target;
        // A second call throws instead of passing quietly, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets late network callbacks, such as the moneyTv check in getBalance,
        // see that the views are gone.
        target.mTitle = null;
        target.mSubTitle = null;
        target.codeEv = null;
        target.submitBtn = null;
        target.moneyTv=null;

        subTitleView.setOnClickListener(null);
        subTitleView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
