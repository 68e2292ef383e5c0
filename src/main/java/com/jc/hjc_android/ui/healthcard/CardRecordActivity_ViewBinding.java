/*
 * Binds CardRecordActivity's title, back button and record list from the given source view.
 * Back-button clicks go through a debouncing listener to onViewClicked. unbind reverses this once:
 * it nulls the three fields, removes the listener, and throws IllegalStateException if it is
 * called again.
 */
package com.jc.hjc_android.ui.healthcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class CardRecordActivity_ViewBinding implements Unbinder {
  private CardRecordActivity target;

  /**
   * This field is kept only so unbind can detach the back button's listener.
   */
  private View view2131689772;

  @UiThread
  public CardRecordActivity_ViewBinding(CardRecordActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardRecordActivity_ViewBinding(final CardRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fails with an error naming recordRv if the layout lacks that id or the view there is not a
    // RecyclerView.
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.recordRv, "field 'recordRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBack = null;
    target.recordRv = null;

    // The listener must be removed before the reference is dropped, or the view would keep the
    // activity reachable.
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
  }
}
