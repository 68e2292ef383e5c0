/*
 * Connects BalanceActivity's views and clicks. The constructor looks up each view by id under the
 * given root, assigns it to the activity's fields, and routes clicks on the sub-title and back
 * button to onViewClicked. unbind undoes all of it. The constructor must run after the layout is
 * set, since every lookup is by id.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View view2131689774;

  private View view2131689772;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has another type, naming the field
    // in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
    target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    // The clickable view is kept so unbind can detach its listener.
    view2131689774 = view;
    // DebouncingOnClickListener drops a repeat click that comes before the previous one is
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", FrameLayout.class);
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'mTitleGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view2131689772 = view;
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
    BalanceActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mGroup = null;
    target.mTitleGroup = null;

    // Detaching the listeners stops the views from holding references to the activity.
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
  }
}
