/*
 * Wires an InfoListActivity to its layout with ButterKnife. The constructor looks up the title
 * text, the RecyclerView and the SmartRefreshLayout by id and stores them in the activity's
 * fields. It also hooks the title_back click to the activity's no-argument onViewClicked. unbind
 * reverses both steps and may run only once for each binding.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InfoListActivity_ViewBinding implements Unbinder {
  private InfoListActivity target;

  private View titleBackView;

  @UiThread
  public InfoListActivity_ViewBinding(InfoListActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoListActivity_ViewBinding(final InfoListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoListActivity target = this.target;
    // Clearing this.target before anything else makes a second unbind call fail here rather than
    // writing to the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
