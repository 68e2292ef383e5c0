/*
 * Connects a WebActivity's views and click handlers when constructed, and disconnects them in
 * unbind. The constructor looks up the title, web view and subtitle under a source view and stores
 * them in the activity's fields. It also gives the subtitle and back button debouncing click
 * listeners, both routed to onViewClicked. Those two clicked views are kept in fields so unbind
 * can detach their listeners; unbind clears everything and may succeed only once.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.jc.hjc_android.widget.NoScrollWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View view2131689774;

  private View view2131689772;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", NoScrollWebView.class);
    // The subtitle is both a stored field and a click target, so it is fetched once as a plain
    // View, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.sub_title, "field 'mSubTitle' and method 'onViewClicked'");
    target.mSubTitle = Utils.castView(view, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view2131689772 = view;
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
    WebActivity target = this.target;
    // Clearing target first makes a second unbind throw here, before it reaches the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.webView = null;
    target.mSubTitle = null;

    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
  }
}
