/*
 * Binds the register/find-password screen's views into the activity's fields and sends clicks on
 * eight views to the activity's single onViewClicked handler, then undoes all of it in unbind. The
 * constructor looks each view up by id under a source root, which is the window's decor view by
 * default. The lookup calls fail with the quoted field description when an id is missing or a view
 * has the wrong class. Each clickable view is also kept in a field of its own so unbind can detach
 * its listener. The target reference serves as the bound flag, so unbind can succeed only once per
 * binding.
 */
package com.jc.hjc_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jc.hjc_android.R;
import com.jc.hjc_android.widget.StateButton;

public class RegisterAndFindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind nulls it, and that is how a second unbind is
   * detected.
   */
  private RegisterAndFindPwdActivity target;
  /**
   * These view fields exist only so unbind can clear listeners; title_back and clear_input_img
   * have no activity field, so these are their only references here.
   */
  private View viewRegister;
  private View viewRuleSelect;
  private View viewGetCode;
  private View viewRule;
  private View viewMimaSelectConfirm;
  private View viewMimaSelect;
  private View viewTitleBack;
  private View viewClearInputImg;

  @UiThread
  public RegisterAndFindPwdActivity_ViewBinding(RegisterAndFindPwdActivity target) {
    // Searches the whole window, so it must run after the activity's content view is set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAndFindPwdActivity_ViewBinding(final RegisterAndFindPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain fields are looked up and type-checked in one call; the string names the field in the
    // exception if the id is absent or the class differs.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    // Views that have both a field and a handler are found once as View and then cast for the
    // field, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onViewClicked'");
    target.mRegister = Utils.castView(view, R.id.register, "field 'mRegister'", TextView.class);
    viewRegister = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All eight views feed the same handler, so the activity must branch on the clicked view's
        // id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ruleSelect, "field 'mRuleSelect' and method 'onViewClicked'");
    target.mRuleSelect = Utils.castView(view, R.id.ruleSelect, "field 'mRuleSelect'", ImageView.class);
    viewRuleSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRegisterRule = Utils.findRequiredViewAsType(source, R.id.registerRule, "field 'mRegisterRule'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", StateButton.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'mTitleIv'", ImageView.class);
    target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.phone_group, "field 'mPhoneGroup'", LinearLayout.class);
    target.mPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rule, "field 'mRule' and method 'onViewClicked'");
    target.mRule = Utils.castView(view, R.id.rule, "field 'mRule'", TextView.class);
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPwdGroup = Utils.findRequiredViewAsType(source, R.id.pwd_group, "field 'mPwdGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mima_selector_confirm, "field 'mMimaSelectConfirm' and method 'onViewClicked'");
    target.mMimaSelectConfirm = Utils.castView(view, R.id.mima_selector_confirm, "field 'mMimaSelectConfirm'", ImageView.class);
    viewMimaSelectConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mima_selector, "field 'mMimaSelect' and method 'onViewClicked'");
    target.mMimaSelect = Utils.castView(view, R.id.mima_selector, "field 'mMimaSelect'", ImageView.class);
    viewMimaSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only a click handler is bound here; no activity field is set for title_back or
    // clear_input_img.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_input_img, "method 'onViewClicked'");
    viewClearInputImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAndFindPwdActivity target = this.target;
    // A second call throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its hold on the layout once bindings end.
    target.mPhone = null;
    target.mCode = null;
    target.mPassword = null;
    target.mRegister = null;
    target.mRuleSelect = null;
    target.mRegisterRule = null;
    target.mGetCode = null;
    target.mTitleIv = null;
    target.mPhoneGroup = null;
    target.mPasswordConfirm = null;
    target.mRule = null;
    target.mPwdGroup = null;
    target.mMimaSelectConfirm = null;
    target.mMimaSelect = null;

    // Each listener captures target, so it is detached before the view reference is dropped; all
    // eight fields are non-null because the constructor sets each of them.
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewRuleSelect.setOnClickListener(null);
    viewRuleSelect = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewMimaSelectConfirm.setOnClickListener(null);
    viewMimaSelectConfirm = null;
    viewMimaSelect.setOnClickListener(null);
    viewMimaSelect = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewClearInputImg.setOnClickListener(null);
    viewClearInputImg = null;
  }
}
