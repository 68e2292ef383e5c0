/*
 * Handles taps on the community index screen: back closes the page, and the other buttons open the
 * subdistrict or community notice list, entrance management, or the subdistrict list in MASTER
 * mode. getInfo requests the current user's subdistrict list through ApiService with type 0, page
 * 1 and up to 500 rows.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.view.View;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.ui.smart_community.activity.EntranceManageActivity;
import com.jc.hjc_android.ui.smart_community.activity.NoticeListActivity;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.MasterIndexView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MasterIndexController extends ControllerImpl<MasterIndexView> implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through without any action.
		switch (v.getId()){
			case R.id.title_back:
				getView().closePage();
				break;
			case R.id.subdistrict_notice:
				NoticeListActivity.start(getContext(),NoticeListActivity.SUBDISTRICT);
				break;
			case R.id.notice:
				NoticeListActivity.start(getContext(),NoticeListActivity.COMMUNITY);
				break;
			case R.id.access_controller:
				EntranceManageActivity.start(getContext());
				break;
			case R.id.master_auth:
				SubdistrictListActivity.start(getContext(),SubdistrictListActivity.MASTER);
				break;
		}
	}

	public void getInfo() {
		Map<String,Object> paramMap = new HashMap<>();
		// userId is read from BaseApplication.user, so a user must be set there before this is
		// called.
		paramMap.put("userId",BaseApplication.user.getUserId());
		paramMap.put("type",0);
		paramMap.put("pageSize",500);
		paramMap.put("pageNum",1);
		HttpSubscriber httpSubscriber = new HttpSubscriber<SubdistrictItemBean>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@Nullable SubdistrictItemBean bean) {
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};
		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getSubdistrictList(paramMap), httpSubscriber);
	}
}
