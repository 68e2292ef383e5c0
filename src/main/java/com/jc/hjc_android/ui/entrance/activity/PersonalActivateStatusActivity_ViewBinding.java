/*
 * Connects a PersonalActivateStatusActivity's title, back view and two result frames to its
 * fields, and routes clicks on three buttons to its onViewClicked method. The buttons are stored
 * only in this object's fields, not in the activity, because the activity only needs their clicks.
 * unbind clears the activity's four fields and removes the three listeners, and it throws if
 * called a second time.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class PersonalActivateStatusActivity_ViewBinding implements Unbinder {
    private PersonalActivateStatusActivity target;

    private View activateBtnView;
    private View nextActivateBtnView;
    private View activateOkBtnView;

    @UiThread
    public PersonalActivateStatusActivity_ViewBinding(PersonalActivateStatusActivity target) {
        // The decor view root lets the lookups find any view in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivateStatusActivity_ViewBinding(final PersonalActivateStatusActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is missing or the view is not of the
        // given class, and names the field in the message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'mBack'", ImageView.class);
        target.failFl = Utils.findRequiredViewAsType(source, R.id.fail_fl, "field 'failFl'", FrameLayout.class);
        target.successFl = Utils.findRequiredViewAsType(source, R.id.activate_success, "field 'successFl'", FrameLayout.class);
        // The message mentions only the method, because this button has no matching field in the
        // activity.
        View view = Utils.findRequiredView(source, R.id.activate_btn, "method 'onViewClicked'");
        // Holding the button here is the only way unbind can later reach it to remove the
        // listener.
        activateBtnView = view;
        // The debouncing listener collapses rapid repeated taps into one onViewClicked call; all
        // three buttons share that one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_activate_btn, "method 'onViewClicked'");
        nextActivateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activate_ok_btn, "method 'onViewClicked'");
        activateOkBtnView = view;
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
        PersonalActivateStatusActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails fast instead of touching
        // null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mBack = null;
        target.failFl = null;
        target.successFl = null;

        // Clearing each listener drops the anonymous listener's hold on the activity.
        activateBtnView.setOnClickListener(null);
        activateBtnView = null;
        nextActivateBtnView.setOnClickListener(null);
        nextActivateBtnView = null;
        activateOkBtnView.setOnClickListener(null);
        activateOkBtnView = null;
    }
}
