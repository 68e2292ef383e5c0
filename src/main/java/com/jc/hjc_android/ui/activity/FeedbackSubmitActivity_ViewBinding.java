/*
 * Connects FeedbackSubmitActivity's fields and click handler to views in its layout, and undoes it
 * on unbind. The constructor finds each required view by id, failing if one is absent, and assigns
 * the text, list and input fields. The eight image views are both stored in fields and have their
 * clicks routed to onViewClicked, as the back and submit buttons do. Each clickable view is also
 * kept in a private field so unbind can detach its listener; unbind clears the target, nulls the
 * view fields and listeners, and may run only once.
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
import com.jc.hjc_android.widget.NoScrolllistview;
import com.jc.hjc_android.widget.XEditText;

public class FeedbackSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this.
   */
  private FeedbackSubmitActivity target;

  /**
   * Each of these fields holds one clickable view so unbind can remove its listener:
   * view2131689892 is sc1, view2131689891 add1, view2131689894 sc2, view2131689893 add2,
   * view2131689896 sc3, view2131689895 add3, view2131689898 sc4, view2131689897 add4,
   * view2131689772 title_back, view2131689746 submit.
   */
  private View view2131689892;

  private View view2131689891;

  private View view2131689894;

  private View view2131689893;

  private View view2131689896;

  private View view2131689895;

  private View view2131689898;

  private View view2131689897;

  private View view2131689772;

  private View view2131689746;

  @UiThread
  public FeedbackSubmitActivity_ViewBinding(FeedbackSubmitActivity target) {
    // Uses the activity window's decor view as the root for all lookups, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackSubmitActivity_ViewBinding(final FeedbackSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.mCategoryTitle = Utils.findRequiredViewAsType(source, R.id.categoryTitle, "field 'mCategoryTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", NoScrolllistview.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XEditText.class);
    target.mContentHint = Utils.findRequiredViewAsType(source, R.id.contentHint, "field 'mContentHint'", TextView.class);
    target.mImgHint = Utils.findRequiredViewAsType(source, R.id.imgHint, "field 'mImgHint'", TextView.class);
    // Found as a plain View first so the same reference can be cast into mSc1 and also given the
    // listener; castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.sc1, "field 'mSc1' and method 'onViewClicked'");
    target.mSc1 = Utils.castView(view, R.id.sc1, "field 'mSc1'", ImageView.class);
    view2131689892 = view;
    // Every listener passes the tapped view to onViewClicked, which switches on its id; the
    // debouncing listener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add1, "field 'mAdd1' and method 'onViewClicked'");
    target.mAdd1 = Utils.castView(view, R.id.add1, "field 'mAdd1'", ImageView.class);
    view2131689891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc2, "field 'mSc2' and method 'onViewClicked'");
    target.mSc2 = Utils.castView(view, R.id.sc2, "field 'mSc2'", ImageView.class);
    view2131689894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add2, "field 'mAdd2' and method 'onViewClicked'");
    target.mAdd2 = Utils.castView(view, R.id.add2, "field 'mAdd2'", ImageView.class);
    view2131689893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc3, "field 'mSc3' and method 'onViewClicked'");
    target.mSc3 = Utils.castView(view, R.id.sc3, "field 'mSc3'", ImageView.class);
    view2131689896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add3, "field 'mAdd3' and method 'onViewClicked'");
    target.mAdd3 = Utils.castView(view, R.id.add3, "field 'mAdd3'", ImageView.class);
    view2131689895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc4, "field 'mSc4' and method 'onViewClicked'");
    target.mSc4 = Utils.castView(view, R.id.sc4, "field 'mSc4'", ImageView.class);
    view2131689898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add4, "field 'mAdd4' and method 'onViewClicked'");
    target.mAdd4 = Utils.castView(view, R.id.add4, "field 'mAdd4'", ImageView.class);
    view2131689897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and submit have no field in the activity, so only the listener field here keeps them.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131689746 = view;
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
    FeedbackSubmitActivity target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields drops the activity's references to the layout's views.
    target.mCategoryTitle = null;
    target.mListView = null;
    target.mContent = null;
    target.mContentHint = null;
    target.mImgHint = null;
    target.mSc1 = null;
    target.mAdd1 = null;
    target.mSc2 = null;
    target.mAdd2 = null;
    target.mSc3 = null;
    target.mAdd3 = null;
    target.mSc4 = null;
    target.mAdd4 = null;

    // Removing each listener stops it from calling back into the activity after unbind.
    view2131689892.setOnClickListener(null);
    view2131689892 = null;
    view2131689891.setOnClickListener(null);
    view2131689891 = null;
    view2131689894.setOnClickListener(null);
    view2131689894 = null;
    view2131689893.setOnClickListener(null);
    view2131689893 = null;
    view2131689896.setOnClickListener(null);
    view2131689896 = null;
    view2131689895.setOnClickListener(null);
    view2131689895 = null;
    view2131689898.setOnClickListener(null);
    view2131689898 = null;
    view2131689897.setOnClickListener(null);
    view2131689897 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
    view2131689746.setOnClickListener(null);
    view2131689746 = null;
  }
}
