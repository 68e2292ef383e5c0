/*
 * Binds LoginActivity's views with ButterKnife. The two EditTexts, the visibility toggle and the
 * register TextView go into the activity's fields. Five clickable views (the toggle, register,
 * login, findPwd and clear_inpit) all forward to onViewClicked(View), which tells them apart by
 * id. The click views are kept here so unbind can detach their listeners, and a second unbind
 * throws.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mimaSelectorView;

  private View registerView;

  private View loginView;

  private View findPwdView;

  private View clearInpitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'mPhoneEdit'", EditText.class);
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.pwdEdit, "field 'mPwdEdit'", EditText.class);
    // This view is both a field and a click source, so it is looked up once, cast to ImageView for
    // the field and then given the listener. A view of the wrong type fails at the cast.
    view = Utils.findRequiredView(source, R.id.mima_selector, "field 'mMimaSelector' and method 'onViewClicked'");
    target.mMimaSelector = Utils.castView(view, R.id.mima_selector, "field 'mMimaSelector'", ImageView.class);
    mimaSelectorView = view;
    // Passing the clicked view lets onViewClicked switch on its id. The debouncing listener
    // ignores rapid repeat taps, so a quick double tap on login does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onViewClicked'");
    target.mRegister = Utils.castView(view, R.id.register, "field 'mRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.findPwd, "method 'onViewClicked'");
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_inpit, "method 'onViewClicked'");
    clearInpitView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the rest makes a repeated call fail at the check above.
    this.target = null;

    target.mPhoneEdit = null;
    target.mPwdEdit = null;
    target.mMimaSelector = null;
    target.mRegister = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    mimaSelectorView.setOnClickListener(null);
    mimaSelectorView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    clearInpitView.setOnClickListener(null);
    clearInpitView = null;
  }
}
