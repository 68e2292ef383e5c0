/*
 * Connects a CardDetailActivity to its layout. The constructor finds each required view under the
 * source view, casts it and stores it in the activity's fields. Clicks on the back button,
 * subtitle and cancel views all go to the activity's single onViewClicked handler. unbind may run
 * only once after construction: it clears those fields and detaches the three listeners, so the
 * activity no longer holds its views.
 */
package com.jc.hjc_android.ui.healthcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
  private CardDetailActivity target;

  /**
   * Each of these three fields keeps a view that received a click listener, so unbind can remove
   * that listener later.
   */
  private View view2131689772;

  private View view2131689774;

  private View view2131689743;

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    // Searches from the activity window's decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailActivity_ViewBinding(final CardDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the required view is missing
    // from the layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The view is fetched untyped first because it has two uses: the typed mBack field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", ImageView.class);
    view2131689772 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
    target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name_value_tv = Utils.findRequiredViewAsType(source, R.id.name_value_tv, "field 'name_value_tv'", TextView.class);
    target.type_value_tv = Utils.findRequiredViewAsType(source, R.id.type_value_tv, "field 'type_value_tv'", TextView.class);
    target.phone_value_tv = Utils.findRequiredViewAsType(source, R.id.phone_value_tv, "field 'phone_value_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131689743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.id_card_value_tv = Utils.findRequiredViewAsType(source, R.id.id_card_value_tv, "field 'id_card_value_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBack = null;
    target.qrCode = null;
    target.mSubTitle = null;
    target.name_value_tv = null;
    target.type_value_tv = null;
    target.phone_value_tv = null;
    target.cancel = null;
    target.id_card_value_tv = null;

    // The stored views are needed here to drop the anonymous listeners, which still hold
    // references to the activity.
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
  }
}
