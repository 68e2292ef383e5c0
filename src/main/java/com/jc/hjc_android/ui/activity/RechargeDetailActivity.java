/*
 * Shows the details of one recharge order, taken from a Serializable RechargeModel that the
 * launching Intent carries under DETAIL. initView supplies the layout. initData fills the bound
 * views from the model, including a formatted amount, a status text picked from a status code, the
 * payment way with an optional discount code, and a styled help hint. If the extra is absent, only
 * the title is set. onViewClicked either closes the screen or opens the phone dialer from the
 * hint.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.RechargeModel;

public class RechargeDetailActivity extends BaseActivity {

    /**
     * Intent extra key; the caller must put a Serializable RechargeModel under it, and initData
     * reads it back with getSerializableExtra.
     */
    public static final String DETAIL = "detail";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.order_name)
    TextView mOrderName;
    @BindView(R.id.order_num)
    TextView mOrderNum;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.way)
    TextView mWay;
    @BindView(R.id.hint_content2)
    TextView mHintContent2;
    /**
     * Made visible only when the status code is "6"; nothing in this class hides it again.
     */
    @BindView(R.id.hint_group)
    RelativeLayout mHintGroup;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        // Layout whose view ids the @BindView fields above refer to.
        return R.layout.activity_recharge_detail;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("充值详情");

        // A missing extra gives null, and then every view except the title keeps the content it
        // has in the layout.
        RechargeModel model = (RechargeModel) getIntent().getSerializableExtra(DETAIL);
        if (model != null) {

            // The amount is built from two spans, a 13sp currency mark and a 23sp value, both in
            // black_3. A null or empty pay money shows as "0.00", so "" becomes "¥ 0.00".
            SpannableStringBuilder builder = new SpanUtils()
                    .append("¥ ")
                    .setFontSize(13, true).setForegroundColor(getResources().getColor(R.color.black_3))
                    .append(StringUtils.isEmpty(model.getPayMoney()) ? "0.00" : model.getPayMoney())
                    .setFontSize(23, true).setForegroundColor(getResources().getColor(R.color.black_3))
                    .create();

            mMoney.setText(builder);

            // Map the business status code to its display text
            String state = "";
            // Codes are compared with "1".equals(...), so a null status matches no branch. Null or
            // any other unlisted code, such as "8", leaves the state text empty.
            if ("1".equals(model.getBusinessStatus())) {
                state = "已完成";
            } else if ("2".equals(model.getBusinessStatus())) {
                state = "圈存失败";
            } else if ("3".equals(model.getBusinessStatus())) {
                state = "退款中";
            } else if ("4".equals(model.getBusinessStatus())) {
                state = "退款完成";
            } else if ("5".equals(model.getBusinessStatus())) {
                state = "退款完成";
            } else if ("6".equals(model.getBusinessStatus())) {
                state = "圈存中";
                mHintGroup.setVisibility(View.VISIBLE);
            } else if ("7".equals(model.getBusinessStatus())) {
                state = "圈存失败，优惠券已退回";
            }

            mState.setText(state);
            mOrderName.setText(model.getSubject());
            mOrderNum.setText(model.getOrderId());
            mTime.setText(model.getPayTime());
            mWay.setText(model.getPayType());

            // A code must have at least two characters to be shown. For example, "AB" makes the
            // way text two lines, the pay type and then "优惠码:AB", and setMaxLines(3) lets it wrap.
            if(model.getCode() != null && model.getCode().length() > 1){
                mWay.setMaxLines(3);
                mWay.setText(model.getPayType() + "\n优惠码:" + model.getCode());
            }

            // Builds the second hint line as 14sp grey text followed by the service number in
            // red_2.
            SpannableStringBuilder builder2 = new SpanUtils()
                    .append("2.受网络等因素的影响，支付成功后可能有延时到账的情况，若24小时后仍未到账，请联系我们的客服 ")
                    .setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.black_7))
                    .append("400-000-0000")
                    .setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.red_2))
                    .create();

            mHintContent2.setText(builder2);
        }
    }

    /**
     * The binding class routes both the back arrow and the hint text to this handler.
     */
    @OnClick({R.id.title_back, R.id.hint_content2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.hint_content2:
                try {
                    Intent intent;
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. If no app handles it, the exception is logged instead of crashing the
                    // screen.
                    intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
        }
    }
}
