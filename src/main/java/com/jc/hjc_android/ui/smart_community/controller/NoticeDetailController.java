/*
 * Closes the notice detail page when the back button is tapped; other view ids are ignored.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.view.View;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.ui.smart_community.view.NoticeDetailView;

public class NoticeDetailController extends ControllerImpl<NoticeDetailView> implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_back:
				getView().closePage();
				break;
		}
	}
}
