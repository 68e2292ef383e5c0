/*
 * Binds ConsumeFragment's views from the inflated layout into its fields when constructed. The
 * wallet and times views both route their clicks to the fragment's single onViewClicked handler,
 * which must tell them apart by the view it receives. unbind nulls every field, detaches both
 * click listeners, and may run only once.
 */
package com.jc.hjc_android.ui.fragment;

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

public class ConsumeFragment_ViewBinding implements Unbinder {
  private ConsumeFragment target;

  /**
   * Kept so that unbind can detach the wallet listener after the fragment's own field has been
   * nulled.
   */
  private View viewWallet;

  private View viewTimes;

  @UiThread
  public ConsumeFragment_ViewBinding(final ConsumeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycle'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.wallet, "field 'mWallte' and method 'onViewClicked'");
    target.mWallte = Utils.castView(view, R.id.wallet, "field 'mWallte'", TextView.class);
    viewWallet = view;
    // The debouncing listener drops taps that follow an accepted tap too closely, before
    // onViewClicked ever sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mV1 = Utils.findRequiredView(source, R.id.v1, "field 'mV1'");
    target.mV2 = Utils.findRequiredView(source, R.id.v2, "field 'mV2'");
    view = Utils.findRequiredView(source, R.id.times, "field 'mTimes' and method 'onViewClicked'");
    target.mTimes = Utils.castView(view, R.id.times, "field 'mTimes'", TextView.class);
    viewTimes = view;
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
    ConsumeFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycle = null;
    target.mRefreshLayout = null;
    target.mWallte = null;
    target.mV1 = null;
    target.mV2 = null;
    target.mTimes = null;

    // Detaching the listener ends the anonymous listener's reference to the fragment held by the
    // view.
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewTimes.setOnClickListener(null);
    viewTimes = null;
  }
}
