/*
 * Connects a MapFragment to its inflated layout. The constructor, which ButterKnife.bind creates,
 * finds each required view, stores it in the fragment's fields and routes clicks on start, end and
 * search_group to onViewClick. The clicked views are also kept in this object's fields so that
 * unbind can later detach their listeners and clear every reference. unbind may run only once.
 */
package com.jc.hjc_android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View view2131689524;

  private View view2131689521;

  private View view2131690182;

  /**
   * Utils.findRequiredView throws if an id is missing from the layout, so a layout without title,
   * title_tv, recyclerView, start, end or search_group fails here rather than later.
   */
  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // start is both a field and a click target, so one lookup is cast into mStart and also given
    // the listener; end below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    view2131689524 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
    // onViewClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "field 'mEnd' and method 'onViewClick'");
    target.mEnd = Utils.castView(view, R.id.end, "field 'mEnd'", TextView.class);
    view2131689521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_group, "method 'onViewClick'");
    view2131690182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTitleTv = null;
    target.mRecyclerView = null;
    target.mStart = null;
    target.mEnd = null;

    view2131689524.setOnClickListener(null);
    view2131689524 = null;
    view2131689521.setOnClickListener(null);
    view2131689521 = null;
    view2131690182.setOnClickListener(null);
    view2131690182 = null;
  }
}
