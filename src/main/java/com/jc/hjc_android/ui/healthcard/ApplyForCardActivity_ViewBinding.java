/*
 * Connects the views of ApplyForCardActivity's layout to the activity's fields and sends their
 * clicks to its onViewClicked. The two-argument constructor looks up every view under the given
 * root. It assigns fourteen fields and attaches a click listener to ten views. The one-argument
 * form uses the window's decor view as that root. unbind may be called only once; it clears the
 * fields and detaches each listener, so the views no longer hold a path back to the activity.
 */
package com.jc.hjc_android.ui.healthcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class ApplyForCardActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. unbind sets it to null, so a second unbind can be
     * detected.
     */
    private ApplyForCardActivity target;

    /**
     * These are the views that received click listeners, kept so unbind can remove them.
     * submitView is the only one with no matching field on the activity.
     */
    private View titleBackView;
    private View typeView;
    private View sexView;
    private View gjView;
    private View mzView;
    private View hyzkView;
    private View zyView;
    private View ssqView;
    private View birthTvView;
    private View submitView;

    @UiThread
    public ApplyForCardActivity_ViewBinding(ApplyForCardActivity target) {
        // The decor view is the window's root, so every id in the activity's content layout can be
        // found under it. This constructor must therefore run after the layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyForCardActivity_ViewBinding(final ApplyForCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // absent or the view has another type. A layout missing any of these ids fails here rather
        // than later with a null field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Clickable fields are looked up untyped first and then cast, so the same reference can
        // also be stored for listener removal.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
        titleBackView = view;
        // ButterKnife's debouncing listener drops a click that arrives while another bound click
        // is still being dispatched, before the activity sees it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten listeners forward to the same onViewClicked, and the activity tells them
                // apart by view id.
                target.onViewClicked(p0);
            }
        });
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
        target.idCardEt = Utils.findRequiredViewAsType(source, R.id.idCardEt, "field 'idCardEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
        target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.type, "field 'type' and method 'onViewClicked'");
        target.type = Utils.castView(view, R.id.type, "field 'type'", TextView.class);
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onViewClicked'");
        target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gj, "field 'gj' and method 'onViewClicked'");
        target.gj = Utils.castView(view, R.id.gj, "field 'gj'", TextView.class);
        gjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mz, "field 'mz' and method 'onViewClicked'");
        target.mz = Utils.castView(view, R.id.mz, "field 'mz'", TextView.class);
        mzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hyzk, "field 'hyzk' and method 'onViewClicked'");
        target.hyzk = Utils.castView(view, R.id.hyzk, "field 'hyzk'", TextView.class);
        hyzkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zy, "field 'zy' and method 'onViewClicked'");
        target.zy = Utils.castView(view, R.id.zy, "field 'zy'", TextView.class);
        zyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ssq, "field 'ssq' and method 'onViewClicked'");
        target.ssq = Utils.castView(view, R.id.ssq, "field 'ssq'", TextView.class);
        ssqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthTv, "field 'birthTv' and method 'onViewClicked'");
        target.birthTv = Utils.castView(view, R.id.birthTv, "field 'birthTv'", TextView.class);
        birthTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // submit has a listener but no field, so it is found with findRequiredView alone and never
        // cast.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitView = view;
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
        // The activity is copied to a local before the field is cleared, so the rest of the method
        // can still reach it.
        ApplyForCardActivity target = this.target;
        // Calling unbind twice throws on the second call, because the first call sets target to
        // null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the activity's view references keeps nothing pointing at views of a layout
        // that is going away.
        target.mTitle = null;
        target.mBack = null;
        target.nameEt = null;
        target.idCardEt = null;
        target.phoneEt = null;
        target.addressEt = null;
        target.type = null;
        target.sex = null;
        target.gj = null;
        target.mz = null;
        target.hyzk = null;
        target.zy = null;
        target.ssq = null;
        target.birthTv = null;

        // The saved views are needed here because each anonymous listener captures the activity. A
        // listener left attached would keep the activity reachable from the view tree.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        gjView.setOnClickListener(null);
        gjView = null;
        mzView.setOnClickListener(null);
        mzView = null;
        hyzkView.setOnClickListener(null);
        hyzkView = null;
        zyView.setOnClickListener(null);
        zyView = null;
        ssqView.setOnClickListener(null);
        ssqView = null;
        birthTvView.setOnClickListener(null);
        birthTvView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
