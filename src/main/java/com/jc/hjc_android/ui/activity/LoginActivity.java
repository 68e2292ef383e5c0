/*
 * Handles sign-in by phone number and password. onViewClicked routes each button to one of these:
 * the register or password-reset screen, the password visibility toggle, clearing the phone field,
 * or login. login validates both fields and posts the phone and the MD5 hex digest of the password
 * with OkGo. On success it stores the returned user in BaseApplication.user and in
 * SharedPreferences, then opens either city selection or the home screen. A failure with status
 * "02" opens a dialog that offers registration, and pressing Back twice within two seconds exits
 * the app.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.LoginModel;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.EncryptUtils;
import com.jc.hjc_android.widget.BaseDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.phoneEdit)
    EditText mPhoneEdit;
    @BindView(R.id.pwdEdit)
    EditText mPwdEdit;
    @BindView(R.id.mima_selector)
    ImageView mMimaSelector;
    @BindView(R.id.register)
    TextView mRegister;

    /**
     * Time in milliseconds of the last Back press that showed the exit hint. The initial 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;

    /**
     * Created on the first showDialog call and reused after that.
     */
    private BaseDialog mRegisterDialog;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Starts selected, which setMimaHideOrShow reads as "hidden now, next tap reveals".
        mMimaSelector.setSelected(true);

    }

    private void showDialog(String strMsg) {
        // Built only once. The cancel and register buttons both dismiss it, and a touch outside
        // does not close it.
        if (mRegisterDialog == null) {
            mRegisterDialog = new BaseDialog.Builder(this)
                    .setViewId(R.layout.register_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.cancel, view -> mRegisterDialog.dismiss())
                    .addViewOnClickListener(R.id.register, view -> {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("type", RegisterAndFindPwdActivity.REGISTER);
                        mIntent.setClass(this, RegisterAndFindPwdActivity.class);
                        startActivity(mIntent);
                        mRegisterDialog.dismiss();
                    })
                    .isOnTouchCanceled(false)
                    .builder();
            TextView mHintStr = (TextView) mRegisterDialog.getView(R.id.hintStr);
            mHintStr.setText(strMsg);
        }
        mRegisterDialog.show();
    }

    private void login() {
        // The checks run in this order: empty phone, phone format, empty password, and the
        // password pattern from the pwd_regex string. The first check that fails shows a toast and
        // returns before any loading indicator or request.
        if (StringUtils.isEmpty(mPhoneEdit.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegisterAndFindPwdActivity.isMobilePhone(mPhoneEdit.getText().toString())) {
            ToastUtils.showShort("手机号输入有误，请重新输入");
            return;
        }
        if (StringUtils.isEmpty(mPwdEdit.getText().toString())) {
            ToastUtils.showShort("请输入登录密码");
            return;
        }
        if (!mPwdEdit.getText().toString().matches(getString(R.string.pwd_regex))) {
            ToastUtils.showShort("密码输入有误，请重新输入");
            return;
        }
        LoginModel mLoginModel = new LoginModel();
        mLoginModel.setPhone(mPhoneEdit.getText().toString());
        mLoginModel.setPassword(EncryptUtils.encryptMD5ToString(mPwdEdit.getText().toString()));
        showLoading();
        // Sends the phone as typed and the password only as its MD5 hex digest. The showLoading
        // above is paired with hideLoading in onFinish, which runs after both success and error.
        OkGo.<String>post("https://app.example/centurioncard/mobile/login.do")
                .params("phone", mPhoneEdit.getText().toString())
                .params("password", EncryptUtils.encryptMD5ToString(mPwdEdit.getText().toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d(response.body());
                        // With a null body nothing is parsed or shown.
                        if (response.body() != null) {
                            LoginModel bean = Convert.fromJson(response.body(), LoginModel.class);
                            if (bean.isSuccess()) {
                                BaseApplication.user = bean.getData();
                                // The phone is overwritten with the number typed here before the
                                // user is saved as JSON under userInfo, so later reads of that key
                                // carry the login phone.
                                BaseApplication.user.setPhone(mPhoneEdit.getText().toString());
                                SPUtils.getInstance().put("userInfo", Convert.toJson(BaseApplication.user));
                                // If no non-empty value is stored under city, city selection
                                // opens; otherwise the home screen opens. finish then removes the
                                // login screen from the back stack.
                                if (StringUtils.isEmpty(SPUtils.getInstance().getString("city"))){
                                    startActivity(new Intent(LoginActivity.this, CitySelectActivity.class));
                                }else {
                                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                }
                                finish();
                            } else {
                                // Status "02" shows the server message inside the register dialog;
                                // any other failure status shows it as a toast.
                                if ("02".equals(bean.getMessageStatus())) {
                                    showDialog(bean.getMessage());
                                } else
                                    ToastUtils.showShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void setMimaHideOrShow() {
        // Selected means the password is hidden, so the tap switches to plain text and clears the
        // selection. Unselected masks the password again and sets the selection. Example: after
        // initData, the first tap reveals and the second masks.
        if (mMimaSelector.isSelected()) {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
        } else {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
        }
        mMimaSelector.setSelected(!mMimaSelector.isSelected());
    }

    @OnClick({R.id.clear_inpit, R.id.mima_selector, R.id.register, R.id.findPwd, R.id.login})
    public void onViewClicked(View view) {
        // Ids arrive from the binding's listeners. register and findPwd open the same
        // RegisterAndFindPwdActivity and differ only in the type extra.
        switch (view.getId()) {
            case R.id.register:
                Intent mIntent = new Intent();
                mIntent.putExtra("type", RegisterAndFindPwdActivity.REGISTER);
                mIntent.setClass(this, RegisterAndFindPwdActivity.class);
                startActivity(mIntent);
                break;
            case R.id.mima_selector:
                setMimaHideOrShow();
                break;
            case R.id.clear_inpit:
                // Clears only the phone field and leaves the password as it is.
                mPhoneEdit.setText("");
                break;
            case R.id.findPwd:
                Intent mIntent1 = new Intent();
                mIntent1.putExtra("type", RegisterAndFindPwdActivity.FIND_PWD);
                mIntent1.setClass(this, RegisterAndFindPwdActivity.class);
                startActivity(mIntent1);
                break;
            case R.id.login:
                login();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of Back is handled and consumed; other keys fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the hint shows
            // and exitTime becomes 10000. A second press at 11500 gives 1500, so appExit runs,
            // while a press at 12100 would show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.activityManager.appExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
