/*
 * Handles the entrance management home screen. Its clicks open the door list, the access records
 * or the visitor audit list. getNum counts how many entries are waiting for review. It fetches one
 * page of up to 99 entries of type 3, then passes the view either the number of rows in state 0 or
 * the error message.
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
import com.jc.hjc_android.ui.smart_community.activity.DoorListActivity;
import com.jc.hjc_android.ui.smart_community.activity.RecordListActivity;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.EntranceManageView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能：门禁首页逻辑
 */

public class EntranceManageController extends ControllerImpl<EntranceManageView> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tile opens one screen. The visitor application tile opens the list in audit mode.
        if (id == R.id.title_back) {
            getView().closePage();
        } else if (id == R.id.smc_door_open_cl) {
            DoorListActivity.start(getContext());
        } else if (id == R.id.smc_door_record_cl) {
            RecordListActivity.start(getContext());
        } else if (id == R.id.smc_visitor_apply_cl) {
            SubdistrictListActivity.start(getContext(), SubdistrictListActivity.AUDIT);
        }
    }

    public void getNum() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApplication.user.getUserId());
        params.put("type", 3);
        params.put("pageSize", 99);
        // The page number comes from the controller's current page and is advanced after each
        // success, so repeated calls request later pages and each count covers only the page
        // returned.
        params.put("pageNum", getCurrentPage());
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getSubdistrictList(params), new HttpSubscriber<SubdistrictItemBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable SubdistrictItemBean response) {
                currentPagePlus();
                int num = 0;
                // Counts the rows in state 0. For example, states 0, 1, 0, 2 give 2, and an empty
                // row list gives 0.
                for (int j = 0; j < response.getRows().size(); j++) {
                    if (response.getRows().get(j).getCurrentState() == 0)
                        num++;
                }
                getView().getNumSuccess(num);
            }

            @Override
            public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
                getView().getNumFail(msg);
                return super.requestError(throwable, code, msg);
            }
        });
    }
}
