/*
 * Looks up the views of BusRouteActivity under a root view and stores nine of them in the
 * activity's fields: two RecyclerViews, four TextViews, two EditTexts and a LinearLayout. It also
 * sends clicks on six views to the activity's single onViewClicked(View). The constructor does all
 * the lookups and listener wiring, and unbind undoes them by nulling the activity fields and
 * detaching the six listeners. unbind works once per binding, because it clears target first and
 * then throws on any later call.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class BusRouteActivity_ViewBinding implements Unbinder {
  private BusRouteActivity target;

  /**
   * These are the views that got click listeners, kept so unbind can detach them; mapBackView and
   * changeView have no field in the activity, so these are their only references.
   */
  private View dbusView;
  private View wbusView;
  private View tbusView;
  private View tkbusView;
  private View mapBackView;
  private View changeView;

  @UiThread
  public BusRouteActivity_ViewBinding(BusRouteActivity target) {
    // Searching from the window's decor view means each id is resolved against the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusRouteActivity_ViewBinding(final BusRouteActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_route, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found once as a plain View and then cast, because the same view is both the
    // mDbus field and a click source; the description string is what the lookup reports if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.default_bus, "field 'mDbus' and method 'onViewClicked'");
    target.mDbus = Utils.castView(view, R.id.default_bus, "field 'mDbus'", TextView.class);
    dbusView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable runnable has
    // been posted back, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six click views share this one handler, so the activity has to branch on v.getId()
        // to tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.walk_bus, "field 'mWbus' and method 'onViewClicked'");
    target.mWbus = Utils.castView(view, R.id.walk_bus, "field 'mWbus'", TextView.class);
    wbusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_bus, "field 'mTbus' and method 'onViewClicked'");
    target.mTbus = Utils.castView(view, R.id.time_bus, "field 'mTbus'", TextView.class);
    tbusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_bus, "field 'mTkbus' and method 'onViewClicked'");
    target.mTkbus = Utils.castView(view, R.id.take_bus, "field 'mTkbus'", TextView.class);
    tkbusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddressRv = Utils.findRequiredViewAsType(source, R.id.recyclerView_address, "field 'mAddressRv'", RecyclerView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.end, "field 'mEnd'", EditText.class);
    target.mSGroup = Utils.findRequiredViewAsType(source, R.id.select_group, "field 'mSGroup'", LinearLayout.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", EditText.class);
    // map_back and change_s_e are bound only for clicks; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.map_back, "method 'onViewClicked'");
    mapBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_s_e, "method 'onViewClicked'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRouteActivity target = this.target;
    // Reading and clearing target first makes unbind single-use; a second call throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDbus = null;
    target.mWbus = null;
    target.mTbus = null;
    target.mTkbus = null;
    target.mAddressRv = null;
    target.mEnd = null;
    target.mSGroup = null;
    target.mStart = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // inner class that captures the activity.
    dbusView.setOnClickListener(null);
    dbusView = null;
    wbusView.setOnClickListener(null);
    wbusView = null;
    tbusView.setOnClickListener(null);
    tbusView = null;
    tkbusView.setOnClickListener(null);
    tkbusView = null;
    mapBackView.setOnClickListener(null);
    mapBackView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
