/*
 * Shows the current user's e-wallet balance and redeems a typed code into that wallet. initData
 * fetches the balance once. The submit button posts the code with the user id. On status "00" it
 * shows the returned data as a toast, fetches the balance again, and posts the parsed model to the
 * application bus if one exists. Both requests read BaseApplication.user, so a user must be set
 * before this screen opens.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.WalletModel;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.widget.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 优惠券充值
 */
public class CouponActivity extends BaseActivity {

    public static final String isConsume = "isConsume";

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        // The layout must contain every id bound in CouponActivity_ViewBinding (title, sub_title,
        // codeEv, submitBtn, moneyTv, title_back), because each lookup there throws when a view is
        // missing.
        return R.layout.activity_coupon;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // The balance loads once here; after that it only reloads when a redemption succeeds in
        // submit().
        getBalance();
    }

    @OnClick({R.id.title_back, R.id.sub_title, R.id.submitBtn})
    public void onViewClicked(View view) {
        // One handler serves the back arrow, the record link and the submit button; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sub_title:
                ActivityUtils.startActivity(EWalletRecordActivity.class);
                break;
            case R.id.submitBtn:
                submit();
                break;
        }
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.codeEv)
    TextView codeEv;
    @BindView(R.id.submitBtn)
    RoundButton submitBtn;

    @BindView(R.id.moneyTv)
    TextView moneyTv;


    /**
     * On status "00" the data value is shown with a "元" suffix, so data "12.50" displays as
     * "12.50元". The moneyTv null check matters because the reply can arrive after unbind has
     * nulled the field.
     */
    private void getBalance() {
        OkGo.<String>get("http://api.example/centurioncard/ewallet/getBalance").params("userid", BaseApplication.user.getUserId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    WalletModel walletModel = Convert.fromJson(response.body(), WalletModel.class);
                    if (walletModel.getMessageStatus().equals("00")) {
                        if (moneyTv != null) {
                            moneyTv.setText(walletModel.getData() + "元");
                        }
                    } else {
                        ToastUtils.showShort("钱包查询失败");
                    }
                } else {
                    ToastUtils.showShort("返回为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort("请求出错");
            }

            // Left empty because no loading indicator is shown for this request, so there is
            // nothing to hide.
            @Override
            public void onFinish() {
            }
        });
    }


    private void submit() {
        String code = codeEv.getText().toString();
        // An empty code returns before showLoading, so this path never needs a matching
        // hideLoading.
        if (code == null || code.equals("")) {
            ToastUtils.showShort("请输入兑换码");
            return;
        }

        // The library calls onFinish after both success and error, and onFinish calls hideLoading,
        // so the indicator is always cleared.
        showLoading();
        OkGo.<String>post("http://api.example/centurioncard/ewallet/saveEWallet").params("code", code).
                params("userid", BaseApplication.user.getUserId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    WalletModel walletModel = Convert.fromJson(response.body(), WalletModel.class);
                    if (walletModel.getMessageStatus().equals("00")) {
                        // On success the server's data text is the message itself. The balance is
                        // then reloaded and the model is broadcast so other bus subscribers can
                        // react.
                        ToastUtils.showShort(walletModel.getData());
                        getBalance();
                        if (BaseApplication.bus != null) {
                            BaseApplication.bus.post(walletModel);
                        }
                    } else {
                        // On any status other than "00", the server's own message text is shown.
                        ToastUtils.showShort(walletModel.getMessage());
                    }
                } else {
                    ToastUtils.showShort("返回为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort("请求出错");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
