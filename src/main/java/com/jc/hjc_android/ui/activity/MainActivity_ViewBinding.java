/*
 * Binds MainActivity with ButterKnife. The title, cardId and money TextViews and the oval
 * ImageView are stored in the activity's fields. Five clickable views (personInfo, findSB,
 * chongzhi, zhangdan, shiyong) forward to onViewClicked(View), which receives the clicked view so
 * it can tell them apart. Only the click views are kept in this object, so that unbind can detach
 * their listeners; unbind throws if called a second time.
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

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View personInfoView;

  private View findSBView;

  private View chongzhiView;

  private View zhangdanView;

  private View shiyongView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout has no view with that id or the view is not the
    // expected type, so any layout change must keep these ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCardId = Utils.findRequiredViewAsType(source, R.id.cardId, "field 'mCardId'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mOval = Utils.findRequiredViewAsType(source, R.id.oval, "field 'mOval'", ImageView.class);
    // These five views have no field in the activity, only a click handler, so they are found with
    // findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.personInfo, "method 'onViewClicked'");
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.findSB, "method 'onViewClicked'");
    findSBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongzhi, "method 'onViewClicked'");
    chongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhangdan, "method 'onViewClicked'");
    zhangdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiyong, "method 'onViewClicked'");
    shiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into the IllegalStateException above.
    this.target = null;

    target.mTitle = null;
    target.mCardId = null;
    target.mMoney = null;
    target.mOval = null;

    // Detaching the listeners stops late clicks from reaching the activity after its fields are
    // nulled.
    personInfoView.setOnClickListener(null);
    personInfoView = null;
    findSBView.setOnClickListener(null);
    findSBView = null;
    chongzhiView.setOnClickListener(null);
    chongzhiView = null;
    zhangdanView.setOnClickListener(null);
    zhangdanView = null;
    shiyongView.setOnClickListener(null);
    shiyongView = null;
  }
}
