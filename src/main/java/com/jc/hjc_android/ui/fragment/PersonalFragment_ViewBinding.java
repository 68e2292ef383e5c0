/*
 * Connects a PersonalFragment to its inflated layout. The constructor finds each required view,
 * fills the fragment's five view fields and routes clicks on head, xieyi, yijian, shebei,
 * check_update, exit and city to onViewClicked. Each clicked view is also kept here so that unbind
 * can remove its listener. unbind clears the fragment fields and the listeners, and may run only
 * once.
 */
package com.jc.hjc_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View view2131689995;

  private View view2131690000;

  private View view2131690001;

  private View view2131689999;

  private View view2131690002;

  private View view2131689621;

  private View view2131689998;

  /**
   * If any of the eleven ids is missing from the layout, findRequiredView throws, so the layout
   * and these lookups must change together.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // head is the one view that is both a field and a click target, so a single lookup is cast
    // into mHead and also given the listener.
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onViewClicked'");
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", ImageView.class);
    view2131689995 = view;
    // Every listener here calls the same onViewClicked, which tells the sources apart by view id;
    // the debouncing base ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are fields only and get no listener.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mPBg = Utils.findRequiredViewAsType(source, R.id.personal_bg, "field 'mPBg'", ImageView.class);
    // dot is stored as a plain View without a cast, matching its declared type in the fragment.
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    // The remaining six views are click targets only, so they are held solely in this object's
    // fields for unbind.
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    view2131690000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yijian, "method 'onViewClicked'");
    view2131690001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shebei, "method 'onViewClicked'");
    view2131689999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onViewClicked'");
    view2131690002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
    view2131689621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city, "method 'onViewClicked'");
    view2131689998 = view;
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
    PersonalFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHead = null;
    target.mPhone = null;
    target.mVersion = null;
    target.mPBg = null;
    target.dot = null;

    // Listeners can still be removed after the fragment fields are cleared, because these fields
    // hold their own references to the views.
    view2131689995.setOnClickListener(null);
    view2131689995 = null;
    view2131690000.setOnClickListener(null);
    view2131690000 = null;
    view2131690001.setOnClickListener(null);
    view2131690001 = null;
    view2131689999.setOnClickListener(null);
    view2131689999 = null;
    view2131690002.setOnClickListener(null);
    view2131690002 = null;
    view2131689621.setOnClickListener(null);
    view2131689621 = null;
    view2131689998.setOnClickListener(null);
    view2131689998 = null;
  }
}
