/*
 * Wires five city buttons of CitySelectActivity so each one calls the activity's single
 * onViewClicked(View). These buttons have no fields in the activity, so the binding keeps its own
 * references in order to detach them later. The constructor attaches the listeners and unbind
 * removes them; unbind can run only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  /**
   * These references exist only so unbind can remove the listeners.
   */
  private View chengduView;
  private View nanjingView;
  private View chongqingView;
  private View xiamenView;
  private View otherView;

  @UiThread
  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    // The decor view as root means the five ids are found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectActivity_ViewBinding(final CitySelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so each of the
    // five ids must be present.
    view = Utils.findRequiredView(source, R.id.chengdu, "method 'onViewClicked'");
    chengduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, and the activity branches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nanjing, "method 'onViewClicked'");
    nanjingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongqing, "method 'onViewClicked'");
    chongqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiamen, "method 'onViewClicked'");
    xiamenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "method 'onViewClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is detached before its reference is dropped, so no button keeps a listener
    // that captures the activity.
    chengduView.setOnClickListener(null);
    chengduView = null;
    nanjingView.setOnClickListener(null);
    nanjingView = null;
    chongqingView.setOnClickListener(null);
    chongqingView = null;
    xiamenView.setOnClickListener(null);
    xiamenView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
