/*
 * Connects a HomeFragment to its inflated layout. The constructor finds each view by id in source
 * and stores it in the matching HomeFragment field. It gives eleven views a click listener that
 * passes every click on to target.onViewClicked. Those eleven views are also kept in this object's
 * own fields so that unbind can remove their listeners. Create one instance per inflated layout
 * and call unbind exactly once when the views go away; a second call throws.
 */
package com.jc.hjc_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.MarqueeView;
import com.jc.hjc_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has been released.
   */
  private HomeFragment target;

  /**
   * Stored only so unbind can remove the listeners. recharge, help, record, game, phone, map,
   * warning_money_click and show_more get no HomeFragment field.
   */
  private View blueView;
  private View entranceView;
  private View surplusLlView;
  private View rechargeView;
  private View helpView;
  private View recordView;
  private View gameView;
  private View phoneView;
  private View mapView;
  private View warningMoneyClickView;
  private View showMoreView;

  /**
   * Must run on the UI thread. source is the root of the fragment's layout, and each id looked up
   * here must exist in it.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
    // quoted text names the field in that error.
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mWeather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'mWeather'", TextView.class);
    // Reused for every view that also gets a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.blue, "field 'mBlue' and method 'onViewClicked'");
    // castView checks the type of a view that was already found, because the same view is needed
    // both as a field and as a listener target.
    target.mBlue = Utils.castView(view, R.id.blue, "field 'mBlue'", TextView.class);
    blueView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method, which receives the clicked view as v.
        target.onViewClicked(v);
      }
    });
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'mCard'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mTimes = Utils.findRequiredViewAsType(source, R.id.times, "field 'mTimes'", TextView.class);
    target.surplus = Utils.findRequiredViewAsType(source, R.id.surplus, "field 'surplus'", TextView.class);
    target.recharge_tv = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'recharge_tv'", TextView.class);
    target.mNotify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'mNotify'", MarqueeView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mBlueBg = Utils.findRequiredViewAsType(source, R.id.blue_bg, "field 'mBlueBg'", ImageView.class);
    target.mWarningMoney = Utils.findRequiredViewAsType(source, R.id.warning_money, "field 'mWarningMoney'", ImageView.class);
    // Same pattern as blue: a field plus a click listener.
    view = Utils.findRequiredView(source, R.id.entrance, "field 'mEntrance' and method 'onViewClicked'");
    target.mEntrance = Utils.castView(view, R.id.entrance, "field 'mEntrance'", LinearLayout.class);
    entranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menuGrid = Utils.findRequiredViewAsType(source, R.id.menuGrid, "field 'menuGrid'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.surplus_ll, "field 'surplusLl' and method 'onViewClicked'");
    target.surplusLl = Utils.castView(view, R.id.surplus_ll, "field 'surplusLl'", LinearLayout.class);
    surplusLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on each id gets a listener but no field, so only the view itself is stored.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.game, "method 'onViewClicked'");
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "method 'onViewClicked'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "method 'onViewClicked'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warning_money_click, "method 'onViewClicked'");
    warningMoneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_more, "method 'onViewClicked'");
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the binding: nulls the fragment's view fields, then removes each listener and drops
   * the stored views, so neither object keeps the layout reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Stops a second unbind, since the fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    // After this, HomeFragment's view fields are null; code there must not use them once unbind
    // has run.
    target.mUser = null;
    target.mWeather = null;
    target.mBlue = null;
    target.mCard = null;
    target.mMoney = null;
    target.mTimes = null;
    target.surplus = null;
    target.recharge_tv = null;
    target.mNotify = null;
    target.mBanner = null;
    target.mBlueBg = null;
    target.mWarningMoney = null;
    target.mEntrance = null;
    target.menuGrid = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.surplusLl = null;

    // Each listener holds target, so removing the listeners breaks the link from the views back to
    // the fragment.
    blueView.setOnClickListener(null);
    blueView = null;
    entranceView.setOnClickListener(null);
    entranceView = null;
    surplusLlView.setOnClickListener(null);
    surplusLlView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    gameView.setOnClickListener(null);
    gameView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    warningMoneyClickView.setOnClickListener(null);
    warningMoneyClickView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
