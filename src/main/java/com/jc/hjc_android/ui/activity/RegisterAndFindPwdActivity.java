/*
 * Runs a two-step flow that either registers an account or resets a password, depending on the int
 * extra Type. In step one the user enters a phone number and an SMS code: sendCode asks the server
 * for a code and starts a 60-second countdown, and checkCode verifies the code and, on success,
 * switches to the password step by setting isNext. In step two the same button calls register or
 * findpwd, which validate the passwords and post the phone, the code and the MD5 of the password.
 * After registering, the screen logs in at once, saves the user, and opens city selection or home.
 * The flags mIsSend, mIsCode and isNext are shared between the click handlers and the network
 * callbacks.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.LoginModel;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.EncryptUtils;
import com.jc.hjc_android.widget.StateButton;
import com.lzy.okgo.OkGo;

import java.util.regex.Pattern;

public class RegisterAndFindPwdActivity extends BaseActivity {

    /**
     * Only REGISTER is tested. Any other Type value, including the default 0 when the extra is
     * absent, takes the password-reset path.
     */
    public static final int FIND_PWD = 1;
    public static final int REGISTER = 2;
    public static final String Type = "type";
    /**
     * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A number
     * starting with "12", or one with 10 digits, fails.
     */
    static String PHONE_NUMBER_REG = "^(1[3-9])\\d{9}$";

    @BindView(R.id.title_iv)
    ImageView mTitleIv;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.getCode)
    StateButton mGetCode;
    @BindView(R.id.phone_group)
    LinearLayout mPhoneGroup;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.mima_selector)
    ImageView mMimaSelect;
    @BindView(R.id.password_confirm)
    EditText mPasswordConfirm;
    @BindView(R.id.mima_selector_confirm)
    ImageView mMimaSelectConfirm;
    @BindView(R.id.pwd_group)
    LinearLayout mPwdGroup;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.ruleSelect)
    ImageView mRuleSelect;
    @BindView(R.id.rule)
    TextView mRule;
    @BindView(R.id.registerRule)
    LinearLayout mRegisterRule;

    private int mType = 0;
    // True once the code has been verified and the password step is shown
    private boolean isNext;
    /**
     * Set to true after a code is sent successfully; checkCode refuses to verify until then.
     */
    private boolean mIsCode;
    /**
     * True from the start of a send request until its onFinish, so repeated taps cannot start
     * overlapping requests.
     */
    private boolean mIsSend;

    /**
     * Counts down 60 s and ticks every second. Each tick disables the button and shows the whole
     * seconds left, so 42500 ms remaining shows as "42s".
     */
    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setText(millisUntilFinished / 1000L + "s");
            mGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so the user can request another code.
            mGetCode.setEnabled(true);
            mGetCode.setText("发送验证码");
        }
    };

    public static boolean isMobilePhone(CharSequence input) {
        return isMatch(PHONE_NUMBER_REG, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before matching; Pattern.matches requires the whole
        // input to match the regex.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A selected eye icon means the next tap will reveal the password; see the mima_selector
        // case.
        mMimaSelectConfirm.setSelected(true);
        mMimaSelect.setSelected(true);
        // Without the extra this is 0, which is treated as a password reset.
        mType = getIntent().getIntExtra(Type, 0);
        mRegister.setText("下一步");
        // The reset-password title is the default; it is replaced for REGISTER just below.
        mTitleIv.setImageResource(R.mipmap.find_pwd_title);
        if (mType == REGISTER) {
            // The underlined agreement link and its row are shown only when registering.
            mRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mRegisterRule.setVisibility(View.VISIBLE);
            mTitleIv.setImageResource(R.mipmap.register_title);
        }
        // The agreement box starts checked; register refuses to continue if it is unchecked.
        mRuleSelect.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // In step two, back returns to step one and clears the code, so it must be verified again
        // before the password step.
        if (isNext) {
            mPwdGroup.setVisibility(View.GONE);
            mPhoneGroup.setVisibility(View.VISIBLE);
            isNext = false;
            mRegister.setText("下一步");
            mCode.setText("");
        } else {
            finish();
        }
    }

    private void checkCode() {
        // Checks run in this order: a code was sent, a phone is present, the phone format is
        // valid, and a code is present. The first failure shows a toast and stops.
        if (!mIsCode) {
            ToastUtils.showShort("请先发送验证码");
            return;
        }
        if (StringUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!isMobilePhone(mPhone.getText().toString())) {
            ToastUtils.showShort("手机号输入有误，请重新输入");
            return;
        }
        if (StringUtils.isEmpty(mCode.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/mobile/checkVerificationCode.do")
                .params("phone", mPhone.getText().toString())
                .params("code", mCode.getText().toString())
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> model) {
                        // The screen moves to step two only on a successful response.
                        isNext = true;
                        mRegister.setText("确定");
                        mPhoneGroup.setVisibility(View.GONE);
                        mPwdGroup.setVisibility(View.VISIBLE);
                        // Stops the countdown and resets the button, so going back to step one
                        // allows a new code request at once.
                        timer.cancel();
                        mGetCode.setEnabled(true);
                        mGetCode.setText("发送验证码");
                    }
                });
    }

    @OnClick({R.id.title_back, R.id.mima_selector, R.id.register, R.id.clear_input_img, R.id.getCode,
            R.id.mima_selector_confirm, R.id.ruleSelect, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // The same step-back logic as onBackPressed; the break skips finish.
                if (isNext) {
                    mPwdGroup.setVisibility(View.GONE);
                    mPhoneGroup.setVisibility(View.VISIBLE);
                    isNext = false;
                    mRegister.setText("下一步");
                    mCode.setText("");
                    break;
                }
                finish();
                break;
            case R.id.mima_selector:
                // When selected, the password is shown as plain text; after that the selection is
                // flipped for the next tap.
                if (mMimaSelect.isSelected()) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mMimaSelect.setSelected(!mMimaSelect.isSelected());
                break;
            case R.id.register:
                // In step two the button submits: register for REGISTER, otherwise a password
                // reset.
                if (isNext) {
                    if (mType == REGISTER) {
                        register();
                        break;
                    }
                    findpwd();
                    break;
                }
                checkCode();
                break;
            case R.id.clear_input_img:
                mPhone.setText("");
                break;
            case R.id.getCode:
                sendCode();
                break;
            case R.id.mima_selector_confirm:
                if (mMimaSelectConfirm.isSelected()) {
                    mPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mMimaSelectConfirm.setSelected(!mMimaSelectConfirm.isSelected());
                break;
            case R.id.ruleSelect:
                mRuleSelect.setSelected(!mRuleSelect.isSelected());
                break;
            case R.id.rule: {
                Intent intent = new Intent(this, WebActivity.class);
                WebModel model = new WebModel();
                model.setTitle("用户协议");
                model.setUrl("http://api.example/centurioncard/agreementContent.html");
                intent.putExtra("URL", model);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void sendCode() {
        // Returns quietly while a send request is still in flight.
        if (mIsSend) {
            return;
        }
        if (StringUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!isMobilePhone(mPhone.getText().toString())) {
            ToastUtils.showShort("手机号输入有误，请重新输入");
            return;
        }
        // Set before the request and cleared in onFinish, so another request can be made after a
        // failure. During the countdown, the disabled button blocks repeat requests.
        mIsSend = true;
        new LoginModel().setPhone(mPhone.getText().toString());
        showLoading();
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/mobile/getValidationCode.do")
                .params("phone", mPhone.getText().toString())
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> model) {
                        ToastUtils.showShort(model.getMsg());
                        // timer becomes null only in onDestroy, so a response that arrives after
                        // the screen is destroyed does not start it.
                        if (timer != null)
                            timer.start();
                        mIsCode = true;
                    }

                    @Override
                    public void onFinish() {
                        RegisterAndFindPwdActivity.this.hideLoading();
                        mIsSend = false;
                    }
                });
    }

    private void register() {
        // Checks run in this order: the password is not empty, it matches pwd_regex, it equals the
        // confirmation, and the agreement is checked.
        if (StringUtils.isEmpty(mPassword.getText().toString())) {
            ToastUtils.showShort("请输入登录密码");
            return;
        }
        if (!mPassword.getText().toString().matches(getString(R.string.pwd_regex))) {
            ToastUtils.showShort("密码必须为6-13位数字和字母，请重新输入");
            return;
        }
        if (!mPassword.getText().toString().equals(mPasswordConfirm.getText().toString())) {
            ToastUtils.showShort("两次输入密码不一致，请重新输入");
            return;
        }
        if (!mRuleSelect.isSelected()) {
            ToastUtils.showShort("请勾选用户协议");
            return;
        }
        LoginModel model = new LoginModel();
        model.setPhone(mPhone.getText().toString());
        model.setCode(mCode.getText().toString());
        model.setPassword(EncryptUtils.encryptMD5ToString(mPassword.getText().toString()));
        showLoading();
        // The password is sent as the MD5 digest of the typed text. The login request below
        // computes the same digest, so both requests send the same value.
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/mobile/registerUser.do")
                .params("phone", mPhone.getText().toString())
                .params("password", EncryptUtils.encryptMD5ToString(mPassword.getText().toString()))
                .params("code", mCode.getText().toString())
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> registerResult) {
                        ToastUtils.showShort("注册成功，正在登录");
                        RegisterAndFindPwdActivity.this.showLoading();
                        // Log in right away with the new account
                        OkGo.<BaseModel<User>>post("https://api.example/centurioncard/mobile/login.do")
                                .params("phone", mPhone.getText().toString())
                                .params("password", EncryptUtils.encryptMD5ToString(mPassword.getText().toString()))
                                .execute(new JsonCallback<BaseModel<User>>() {
                                    @Override
                                    public void onRequestSuccess(BaseModel<User> loginResult) {
                                        // Keeps the user in the app-wide static and saves it as
                                        // JSON under "userInfo". The phone is copied from the
                                        // input field.
                                        BaseApplication.user = loginResult.getData();
                                        BaseApplication.user.setPhone(mPhone.getText().toString());
                                        SPUtils.getInstance().put("userInfo", Convert.toJson(BaseApplication.user));
                                        // If no "city" is saved, the user goes to city selection;
                                        // otherwise to home. In both cases this screen finishes.
                                        if (StringUtils.isEmpty(SPUtils.getInstance().getString("city"))) {
                                            RegisterAndFindPwdActivity.this.startActivity(
                                                    new Intent(RegisterAndFindPwdActivity.this, CitySelectActivity.class));
                                        } else {
                                            RegisterAndFindPwdActivity.this.startActivity(
                                                    new Intent(RegisterAndFindPwdActivity.this, HomeActivity.class));
                                        }
                                        RegisterAndFindPwdActivity.this.finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        RegisterAndFindPwdActivity.this.hideLoading();
                                    }
                                });
                    }

                    @Override
                    public void onFinish() {
                        RegisterAndFindPwdActivity.this.hideLoading();
                    }
                });
    }

    private void findpwd() {
        // Unlike register, this checks that the passwords match before checking the format, and
        // there is no agreement check.
        if (StringUtils.isEmpty(mPassword.getText().toString())) {
            ToastUtils.showShort("请输入登录密码");
            return;
        }
        if (!mPassword.getText().toString().equals(mPasswordConfirm.getText().toString())) {
            ToastUtils.showShort("两次输入密码不一致，请重新输入");
            return;
        }
        if (!mPassword.getText().toString().matches(getString(R.string.pwd_regex))) {
            ToastUtils.showShort("密码必须为6-13位数字和字母，请重新输入");
            return;
        }
        LoginModel model = new LoginModel();
        model.setPhone(mPhone.getText().toString());
        model.setCode(mCode.getText().toString());
        model.setPassword(EncryptUtils.encryptMD5ToString(mPassword.getText().toString()));
        showLoading();
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/mobile/findPassword.do")
                .params("phone", mPhone.getText().toString())
                .params("password", EncryptUtils.encryptMD5ToString(mPassword.getText().toString()))
                .params("code", mCode.getText().toString())
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> result) {
                        // On success the screen closes with a toast; the user stays logged out.
                        ToastUtils.showShort("密码重置成功");
                        RegisterAndFindPwdActivity.this.finish();
                    }

                    @Override
                    public void onFinish() {
                        RegisterAndFindPwdActivity.this.hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching views after destruction; setting timer to null
        // makes a late sendCode response skip starting it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
