/*
 * Connects MyEntranceListActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches click listeners that forward to
 * onViewClicked(View). The seven views that get listeners are also kept in this class so unbind
 * can detach them; sub_title is both a field target and a click source. unbind may run only once,
 * and afterwards the activity's view fields and the kept views are null.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyEntranceListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private MyEntranceListActivity target;

  /**
   * Each of these fields holds a view that was given a click listener, and exists only so unbind
   * can remove that listener.
   */
  private View subTitleView;
  private View backView;
  private View addCardView;
  private View establishView;
  private View nextEstablishView;
  private View deleteInstanceView;
  private View deleteCapView;

  @UiThread
  public MyEntranceListActivity_ViewBinding(MyEntranceListActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEntranceListActivity_ViewBinding(final MyEntranceListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent, naming the field or method in the message,
    // so a layout that drops one of these ids fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // sub_title is looked up once, then cast to TextView for the field and also given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
    target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    subTitleView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.listFl = Utils.findRequiredViewAsType(source, R.id.list_fl, "field 'listFl'", FrameLayout.class);
    target.noCardFl = Utils.findRequiredViewAsType(source, R.id.no_card_fl, "field 'noCardFl'", FrameLayout.class);
    target.unEstablishFl = Utils.findRequiredViewAsType(source, R.id.un_establish_fl, "field 'unEstablishFl'", FrameLayout.class);
    // title_back is only a click source; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_card_btn, "method 'onViewClicked'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.establish_btn, "method 'onViewClicked'");
    establishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_establish_btn, "method 'onViewClicked'");
    nextEstablishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_instance_btn, "method 'onViewClicked'");
    deleteInstanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_cap_btn, "method 'onViewClicked'");
    deleteCapView = view;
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
    MyEntranceListActivity target = this.target;
    // Guards against a second call, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views that belong to the window.
    target.mTitle = null;
    target.mSubTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.listFl = null;
    target.noCardFl = null;
    target.unEstablishFl = null;

    // Each listener captured target, so it is removed before the view reference is dropped; the
    // views then no longer point back to the activity.
    subTitleView.setOnClickListener(null);
    subTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
    establishView.setOnClickListener(null);
    establishView = null;
    nextEstablishView.setOnClickListener(null);
    nextEstablishView = null;
    deleteInstanceView.setOnClickListener(null);
    deleteInstanceView = null;
    deleteCapView.setOnClickListener(null);
    deleteCapView = null;
  }
}
