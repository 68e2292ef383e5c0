/*
 * Binds RechargeDetailActivity's annotated fields and click handler to views inside a root view.
 * The constructor looks up each id, casts the view and assigns it to the target's field. It also
 * attaches debounced click listeners to hint_content2 and title_back, and both call
 * target.onViewClicked. unbind clears every field and listener, and it may be called only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there marks the binding as cleared.
   */
  private RechargeDetailActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View viewHintContent2;

  private View viewTitleBack;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetailActivity_ViewBinding(final RechargeDetailActivity target, View source) {
    this.target = target;

    View view;
    // The "field '...'" string is used only in the error message when the id is missing or has the
    // wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mOrderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'mOrderName'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mWay = Utils.findRequiredViewAsType(source, R.id.way, "field 'mWay'", TextView.class);
    // hint_content2 is both a field and a click target, so it is found once as a plain View, then
    // cast for the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.hint_content2, "field 'mHintContent2' and method 'onViewClicked'");
    target.mHintContent2 = Utils.castView(view, R.id.hint_content2, "field 'mHintContent2'", TextView.class);
    viewHintContent2 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHintGroup = Utils.findRequiredViewAsType(source, R.id.hint_group, "field 'mHintGroup'", RelativeLayout.class);
    // title_back has no field, only a click handler, so just the View is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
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
    RechargeDetailActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMoney = null;
    target.mState = null;
    target.mOrderName = null;
    target.mOrderNum = null;
    target.mTime = null;
    target.mWay = null;
    target.mHintContent2 = null;
    target.mHintGroup = null;

    // Removing the listeners stops the views from holding anonymous listeners that refer to the
    // old target.
    viewHintContent2.setOnClickListener(null);
    viewHintContent2 = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
