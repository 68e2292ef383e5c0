/*
 * Butter Knife binding for PersonActivity: the constructor finds the title, phone, version and
 * avatar views and writes them into the activity's fields. It gives seven views debounced click
 * listeners that all call onViewClicked; the activity tells them apart by view id. Each click view
 * is kept in its own field so unbind can null the activity fields, detach every listener and drop
 * its own references. unbind may run only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  /**
   * One field per click target, filled in the constructor and read only by unbind to detach
   * listeners.
   */
  private View view7f09010b;

  private View view7f0900fa;

  private View view7f090120;

  private View view7f090101;

  private View view7f0900f6;

  private View view7f0900c4;

  private View view7f0900d2;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The avatar is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView; the quoted text names the field in that
    // error message.
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", ImageView.class);
    view7f09010b = view;
    // Debouncing drops a second tap before the first is handled, so one fast double tap opens the
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone and version views are fields only and get no listener.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yijian, "method 'onViewClicked'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shebei, "method 'onViewClicked'");
    view7f0900fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The check-update button is wired like the others; its clicks reach checkUpdate through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onViewClicked'");
    view7f0900d2 = view;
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
    PersonActivity target = this.target;
    // Calling unbind twice throws instead of touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners, and every click view gets a null
    // listener so its view no longer holds the activity.
    target.mTitle = null;
    target.mHead = null;
    target.mPhone = null;
    target.mVersion = null;

    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f0900fa.setOnClickListener(null);
    view7f0900fa = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
  }
}
