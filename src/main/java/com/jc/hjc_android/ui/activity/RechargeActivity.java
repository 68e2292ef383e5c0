/*
 * Shows the signed-in user's card number and balance and lets them pick a top-up amount. The pay
 * button posts an order for that amount and opens the order in a web cashier screen for a result.
 * A returned order id is checked with the server, and the paid or unpaid outcome then opens
 * PayResultActivity. mAmount is written only by selectAmount and read when the order is posted.
 * Each request shows the loading view, and its onFinish hides it again.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.User;
import com.lzy.okgo.OkGo;

import java.text.DecimalFormat;

/**
 * 交通卡充值：显示卡号和余额，选择金额，在服务器下单，打开收银台；返回后向服务器查询该订单是否已支付，
 * 再由 PayResultActivity 显示结果（支付成功后由 RechargeService 圈存）。
 */
public class RechargeActivity extends BaseActivity {

    /**
     * These two arrays are parallel: the button at index i stands for the amount at the same
     * index, so both must keep the same length and order.
     */
    private static final int[] AMOUNT_IDS = {R.id.amount_10, R.id.amount_20, R.id.amount_50, R.id.amount_100};
    private static final int[] AMOUNTS = {10, 20, 50, 100};

    private int mAmount = AMOUNTS[0];

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        User user = BaseApplication.user;
        ((TextView) findViewById(R.id.title)).setText("交通卡充值");
        ((TextView) findViewById(R.id.card_num)).setText(user.getCardNum());
        // 余额以分存放
        ((TextView) findViewById(R.id.money)).setText(
                new DecimalFormat("#0.00").format(Long.parseLong(user.getMoney()) / 100.0) + " 元");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        for (int i = 0; i < AMOUNT_IDS.length; i++) {
            // Each pass copies its amount into its own final local, so every listener keeps its
            // own value.
            final int amount = AMOUNTS[i];
            findViewById(AMOUNT_IDS[i]).setOnClickListener(v -> selectAmount(amount));
        }
        selectAmount(mAmount);
        findViewById(R.id.pay).setOnClickListener(v -> createOrder());
    }

    private void selectAmount(int amount) {
        mAmount = amount;
        for (int i = 0; i < AMOUNT_IDS.length; i++) {
            // Marks selected only the button whose amount equals the argument. An amount not in
            // AMOUNTS is still stored but leaves no button selected.
            findViewById(AMOUNT_IDS[i]).setSelected(AMOUNTS[i] == amount);
        }
    }

    private void createOrder() {
        showLoading();
        User user = BaseApplication.user;
        // payMoney is sent as whole units with two zero decimals, so a choice of 20 is posted as
        // "20.00".
        OkGo.<BaseModel<String>>post("https://app.example/centurioncard/bill/createOrder.do")
                .params("userId", user.getUserId())
                .params("cardId", user.getCardNum())
                .params("seId", user.getSeId())
                .params("payMoney", mAmount + ".00")
                .execute(new JsonCallback<BaseModel<String>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<String> body) {
                        // The response data is the new order id. It goes both into the cashier
                        // query string and into startForResult as the order id.
                        String orderId = body.getData();
                        WebActivity.startForResult(RechargeActivity.this, "收银台",
                                "https://app.example/centurioncard/pay/cashier.html?orderId=" + orderId, orderId);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order is queried only when both codes are 1000 and an Intent came back. Any other
        // result is ignored, and no result screen opens.
        if (requestCode == 1000 && resultCode == 1000 && data != null) {
            queryOrder(data.getStringExtra(WebActivity.ORDERID));
        }
    }

    private void queryOrder(String orderId) {
        showLoading();
        OkGo.<BaseModel<Boolean>>post("https://app.example/centurioncard/bill/queryOrder.do")
                .params("orderId", orderId)
                .execute(new JsonCallback<BaseModel<Boolean>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Boolean> body) {
                        // A null or false data field counts as unpaid. Boolean.TRUE.equals avoids
                        // unboxing a null.
                        showResult(Boolean.TRUE.equals(body.getData()));
                    }

                    @Override
                    public void onRequestError(BaseModel<Boolean> body) {
                        showResult(false);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void showResult(boolean paid) {
        // An unpaid order still opens the result screen, with a toast shown first.
        if (!paid) {
            ToastUtils.showShort("订单未支付");
        }
        startActivity(new Intent(this, PayResultActivity.class).putExtra(PayResultActivity.PAY_RESULT, paid));
    }
}
