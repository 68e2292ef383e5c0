/*
 * Shows the result of a recharge payment and, after a success, waits for confirmation that the
 * card was credited. initData reads a boolean intent extra and uses it to pick the icon, title,
 * colour and message. On success it shows a loading indicator and starts RechargeService if it
 * isn't running. It then stores a RechargeCardModel in a field and posts it on the application's
 * Otto bus, so produceRecharge() can still hand it to a subscriber that registers later. hide()
 * takes the loading indicator down when a RechargeSuccessModel event is delivered.
 */
package com.jc.hjc_android.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.Service.RechargeService;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.RechargeCardModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.pay_iv)
    ImageView mPayIv;
    @BindView(R.id.pay_title)
    TextView mPayTitle;
    @BindView(R.id.pay_content)
    TextView mPayContent;

    /**
     * Intent extra key callers set to true for a successful payment; if the extra is missing, the
     * failure layout is shown.
     */
    public static final String PAY_RESULT = "pay_result";

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        boolean payResult = getIntent().getBooleanExtra(PAY_RESULT, false);

        mTitle.setText("充值详情");

        // Each of these four views chooses between a success and a failure resource based on the
        // same flag, so they always agree.
        mPayIv.setImageResource(payResult ? R.mipmap.pay_result_success : R.mipmap.pay_result_failed);
        mPayTitle.setText(payResult ? "支付成功！" : "支付失败!");
        mPayTitle.setTextColor(payResult ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.pay_failed));
        mPayContent.setText(payResult ? "您可在充值记录中查看充值到账状态" : "请检查网络设置或返回重试");

        //支付成功后开始查询是否到账
        if (payResult) {
            showLoading("圈存中");
            RechargeCardModel rechargeCardModel = new RechargeCardModel();
            rechargeCardModel.setRecharge(payResult);
            // The service is matched by its fully qualified class name as a string, so this
            // literal must track the class's package and name or the service is started on every
            // visit.
            if (!isRunService(PayResultActivity.this, "com.jc.hjc_android.Service.RechargeService")) {
                startService(new Intent(PayResultActivity.this, RechargeService.class));
            }
            // a service started just now registers later: it gets the event from produceRecharge()
            mRechargeCardModel = rechargeCardModel;
            // Only subscribers registered right now receive this post; one that registers later
            // gets the same object through the producer.
            BaseApplication.bus.post(rechargeCardModel);
        }

    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.pay_result_activity;
    }

    /**
     * Walks the running-service list with no size limit and returns true on the first entry whose
     * component class name equals serviceName, false if none does.
     */
    public boolean isRunService(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : myManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until a successful payment sets it; produceRecharge returns whatever is here at the
     * moment a subscriber registers.
     */
    private RechargeCardModel mRechargeCardModel;

    @Produce
    public RechargeCardModel produceRecharge() {
        return mRechargeCardModel;
    }

    @Subscribe
    public void hide(RechargeSuccessModel rechargeSuccessModel) {
        hideLoading();
    }


    /**
     * go_record closes RechargeActivity before opening BalanceActivity, so going back from the
     * balance screen skips the recharge form; go_home does not close it.
     */
    @OnClick({R.id.title_back, R.id.go_home, R.id.go_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.go_home:
                startActivity(new Intent(PayResultActivity.this, HomeActivity.class));
                finish();
                break;
            case R.id.go_record:
                ActivityUtils.finishActivity(RechargeActivity.class);
                startActivity(new Intent(PayResultActivity.this, BalanceActivity.class));
                finish();
                break;
        }
    }
}
