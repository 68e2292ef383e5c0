/*
 * Connects the splash screen's skip button and ad image to the activity's onViewClick, each with
 * its own debounced listener, and detaches both in unbind. No activity fields are set, so the
 * activity looks those views up itself. The target field marks the binding as live; unbind clears
 * it and throws if it is called twice.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;
  private View viewJump;
  private View viewBg;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jump, "method 'onViewClick'");
    viewJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg, "method 'onViewClick'");
    viewBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewJump.setOnClickListener(null);
    viewJump = null;
    viewBg.setOnClickListener(null);
    viewBg = null;
  }
}
