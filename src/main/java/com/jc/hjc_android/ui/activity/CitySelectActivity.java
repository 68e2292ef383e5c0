/*
 * Shows city buttons; picking Chengdu stores "chengdu" under the key "city" through SPUtils, opens
 * HomeActivity, shows a toast and closes this screen.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;

public class CitySelectActivity extends BaseActivity {

	@Override
	protected int initView(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_select_city;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {

	}

	// Back is ignored: a city has to be chosen here
	@Override
	public void onBackPressed() {

	}

	@OnClick({ R.id.chengdu, R.id.nanjing, R.id.chongqing, R.id.xiamen, R.id.other })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.chengdu:
				SPUtils.getInstance().put("city", "chengdu");
				ActivityUtils.startActivity(HomeActivity.class);
				ToastUtils.showShort("选择成功");
				// Finishing removes the picker from the back stack, so pressing back from
				// HomeActivity does not return here.
				finish();
				break;
			default:
				break;
		}
	}
}
