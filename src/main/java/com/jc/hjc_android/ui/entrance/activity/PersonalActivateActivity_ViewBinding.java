/*
 * Connects a PersonalActivateActivity's views to its fields and sends clicks on the sub-title and
 * back views to its onViewClicked method; unbind undoes all of it. The constructor looks up four
 * views under one root view, stores them in the activity's fields, and attaches click listeners.
 * It keeps the two clickable views in its own fields so unbind can remove their listeners
 * afterwards. unbind must come after construction and can run only once.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class PersonalActivateActivity_ViewBinding implements Unbinder {
    private PersonalActivateActivity target;
    private View subTitleView;
    private View titleBackView;

    @UiThread
    public PersonalActivateActivity_ViewBinding(PersonalActivateActivity target) {
        // Uses the window's decor view as the root, so every lookup below searches the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivateActivity_ViewBinding(final PersonalActivateActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        View view;
        // findRequiredView throws if the id is missing, and the message names this field and
        // method, so a layout without sub_title fails here rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
        target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        // Kept so unbind can detach the listener even after the activity's field has been cleared.
        subTitleView = view;
        // The debouncing listener drops clicks that come in rapid succession, so a double tap
        // reaches onViewClicked only once.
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
        target.establishCl = Utils.findRequiredViewAsType(source, R.id.establish_cl, "field 'establishCl'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalActivateActivity target = this.target;
        // A second unbind call reaches this check with a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSubTitle = null;
        target.mBack = null;
        target.establishCl = null;

        // Removing the listener frees the anonymous listener's hold on the activity.
        subTitleView.setOnClickListener(null);
        subTitleView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
