/*
 * Shows the details of one consume record, passed as a serializable RechargeModel under CONSUME. A
 * payStatus of "0" shows the amount with 元, labelled 电子钱包; any other status shows a count with 次,
 * labelled 次卡数. The back button closes the screen.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.RechargeModel;

public class ConsumeDetailActivity extends BaseActivity {

	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.money)
	TextView mMoney;
	@BindView(R.id.time)
	TextView mTime;
	@BindView(R.id.pay)
	TextView mPay;
	public static final String CONSUME = "consume";

	@Override
	protected int initView(@Nullable Bundle savedInstanceState) {
		return R.layout.acitivty_consume_detail;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		mTitle.setText("消费详情");
		RechargeModel model = (RechargeModel) getIntent().getSerializableExtra(CONSUME);
		// Without the extra, only the title is set and the other views keep their layout text.
		if (model != null){
			String pay;
			if (model.getPayStatus().equals("0")){
				pay = "电子钱包";
				// An empty or null amount shows "0.00"; the number is drawn at size 26 and the
				// unit at 15, both in black_3.
				SpannableStringBuilder vPrice = new SpanUtils().append(StringUtils.isEmpty(model.getPayMoney()) ? "0.00" : model.getPayMoney())
						.setFontSize(26, true)
						.setForegroundColor(getResources().getColor(R.color.black_3))
						.append(" 元").setFontSize(15, true)
						.setForegroundColor(getResources().getColor(R.color.black_3))
						.create();
				mMoney.setText(vPrice);
			} else {
				pay = "次卡数";
				// Card-count mode falls back to "0" when the amount is empty.
				SpannableStringBuilder vPrice = new SpanUtils().append(StringUtils.isEmpty(model.getPayMoney()) ? "0" : model.getPayMoney())
						.setFontSize(26, true)
						.setForegroundColor(getResources().getColor(R.color.black_3))
						.append(" 次").setFontSize(15, true)
						.setForegroundColor(getResources().getColor(R.color.black_3))
						.create();
				mMoney.setText(vPrice);
			}

			mPay.setText(pay);
			mTime.setText(model.getPayTime());
		}
	}

	@OnClick(R.id.title_back)
	public void onViewClicked() {
		finish();
	}
}
