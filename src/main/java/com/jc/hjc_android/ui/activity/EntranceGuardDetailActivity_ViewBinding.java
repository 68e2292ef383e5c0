/*
 * Connects EntranceGuardDetailActivity's fields to views in its layout and sends clicks on
 * wait_btn, title_back, subTitle and delete to its onViewClicked. The one-argument constructor
 * binds against the window's decor view, so the activity's content view must already be set. Every
 * lookup is required, and Butter Knife's Utils throws if an id is missing or holds the wrong view
 * type. unbind clears the fields and the four click listeners, and it may be called only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.suke.widget.SwitchButton;

public class EntranceGuardDetailActivity_ViewBinding implements Unbinder {
  private EntranceGuardDetailActivity target;

  /**
   * These views are kept so that unbind can detach the listeners attached below.
   */
  private View waitBtnView;

  private View titleBackView;

  private View subTitleView;

  private View deleteView;

  @UiThread
  public EntranceGuardDetailActivity_ViewBinding(EntranceGuardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntranceGuardDetailActivity_ViewBinding(final EntranceGuardDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mWaitText = Utils.findRequiredViewAsType(source, R.id.wait_text, "field 'mWaitText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wait_btn, "field 'mWaitBtn' and method 'onViewClicked'");
    target.mWaitBtn = Utils.castView(view, R.id.wait_btn, "field 'mWaitBtn'", TextView.class);
    waitBtnView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWaitGroup = Utils.findRequiredViewAsType(source, R.id.wait_group, "field 'mWaitGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onViewClicked'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subTitle, "field 'mSubTitle' and method 'onViewClicked'");
    target.mSubTitle = Utils.castView(view, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    subTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mButton'", SwitchButton.class);
    target.mWaitIv = Utils.findRequiredViewAsType(source, R.id.wait_iv, "field 'mWaitIv'", ImageView.class);
    // delete is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onViewClicked'");
    deleteView = view;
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
    EntranceGuardDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mWaitText = null;
    target.mWaitBtn = null;
    target.mWaitGroup = null;
    target.mTitleBack = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mButton = null;
    target.mWaitIv = null;

    // Removing the listeners matters because each one is an anonymous class that holds the
    // activity as target.
    waitBtnView.setOnClickListener(null);
    waitBtnView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    subTitleView.setOnClickListener(null);
    subTitleView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
