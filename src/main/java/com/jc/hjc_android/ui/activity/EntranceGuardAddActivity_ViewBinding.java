/*
 * Binds EntranceGuardAddActivity's seven view fields from its layout and sends clicks on
 * title_back, subTitle and wait_btn to the activity's onViewClicked, which switches on the view
 * id. Those three fields are also clickable, so each one is found once, cast into its field and
 * given a debounced listener that calls the handler. unbind clears every field and listener and
 * may be called only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class EntranceGuardAddActivity_ViewBinding implements Unbinder {
    private EntranceGuardAddActivity target;

    private View view2131689772;
    private View view2131689850;
    private View view2131689854;

    @UiThread
    public EntranceGuardAddActivity_ViewBinding(EntranceGuardAddActivity target) {
        // Searching from the decor view requires the activity's content view to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EntranceGuardAddActivity_ViewBinding(final EntranceGuardAddActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
        // castView checks the found view against the field's type and fails with the same
        // description if it doesn't match.
        target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
        view2131689772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subTitle, "field 'mSubTitle' and method 'onViewClicked'");
        target.mSubTitle = Utils.castView(view, R.id.subTitle, "field 'mSubTitle'", TextView.class);
        view2131689850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that only need to be read are looked up and type-checked in one step, with no
        // listener attached.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        target.mWaitText = Utils.findRequiredViewAsType(source, R.id.wait_text, "field 'mWaitText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wait_btn, "field 'mWaitBtn' and method 'onViewClicked'");
        target.mWaitBtn = Utils.castView(view, R.id.wait_btn, "field 'mWaitBtn'", TextView.class);
        view2131689854 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mWaitGroup = Utils.findRequiredViewAsType(source, R.id.wait_group, "field 'mWaitGroup'", RelativeLayout.class);
        target.mWaitIv = Utils.findRequiredViewAsType(source, R.id.wait_iv, "field 'mWaitIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntranceGuardAddActivity target = this.target;
        // A null target means an earlier unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mSubTitle = null;
        target.mName = null;
        target.mWaitText = null;
        target.mWaitBtn = null;
        target.mWaitGroup = null;
        target.mWaitIv = null;

        // Detaching the listeners lets the views stop holding the activity through the anonymous
        // listener classes.
        view2131689772.setOnClickListener(null);
        view2131689772 = null;
        view2131689850.setOnClickListener(null);
        view2131689850 = null;
        view2131689854.setOnClickListener(null);
        view2131689854 = null;
    }
}
