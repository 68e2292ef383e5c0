/*
 * Butter Knife binding for PayResultActivity: the constructor finds the four display views by id
 * and writes them into the activity's package-visible fields. It also gives the back, home and
 * record buttons debounced click listeners that all forward to onViewClicked. unbind reverses both
 * steps and may run only once per binding.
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

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * The three click-target views are kept so unbind can detach their listeners.
   */
  private View view7f0900c4;

  private View view7f0900fc;

  private View view7f0900fe;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPayIv = Utils.findRequiredViewAsType(source, R.id.pay_iv, "field 'mPayIv'", ImageView.class);
    target.mPayTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'mPayTitle'", TextView.class);
    target.mPayContent = Utils.findRequiredViewAsType(source, R.id.pay_content, "field 'mPayContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view7f0900c4 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // so a double tap does not run finish or startActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_home, "method 'onViewClicked'");
    view7f0900fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_record, "method 'onViewClicked'");
    view7f0900fc = view;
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
    PayResultActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPayIv = null;
    target.mPayTitle = null;
    target.mPayContent = null;

    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f0900fe.setOnClickListener(null);
    view7f0900fe = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
  }
}
