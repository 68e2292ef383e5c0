/*
 * Handles the smart community home screen and sends the user onward based on their owner
 * registration. Tapping the owner entry fetches up to 99 entries of type 0 and picks the
 * highest-priority state among them. Tapping the visitor entry opens the list in visitor mode. The
 * chosen state picks the next screen: approved opens the owner home, pending opens the status page
 * in success form, and rejected opens it in failure form with that entry. No entry, or a failed
 * request, opens the owner authentication page.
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
import com.jc.hjc_android.ui.smart_community.activity.MasterAuthActivity;
import com.jc.hjc_android.ui.smart_community.activity.MasterIndexActivity;
import com.jc.hjc_android.ui.smart_community.activity.StatusActivity;
import com.jc.hjc_android.ui.smart_community.activity.SubdistrictListActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.IndexView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能：智慧社区首页逻辑
 */

public class IndexController extends ControllerImpl<IndexView> implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.master) {
            goMasterPage();
        } else if (id == R.id.visitor) {
            SubdistrictListActivity.start(getContext(), SubdistrictListActivity.VISTOR);
        } else if (id == R.id.title_back) {
            getView().closePage();
        }
    }

    /**
     * Uses the controller's current page, which this method does not advance, so repeated calls
     * ask for the same page.
     */
    public void goMasterPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApplication.user.getUserId());
        params.put("type", 0);
        params.put("pageSize", 99);
        params.put("pageNum", getCurrentPage());
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getSubdistrictList(params), new HttpSubscriber<SubdistrictItemBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable SubdistrictItemBean response) {
                // Priority: approved (1) > pending (0) > rejected (2)
                int currentState = -1;
                int index = -1;
                // Index ends on the last row of the winning state: any approved row wins, a
                // pending row counts only while no approved row has been seen, and a rejected row
                // only while neither has. For example, states 2, 0, 2 give pending at index 1, and
                // states 0, 1, 0 give approved at index 1.
                for (int i = 0; i < response.getRows().size(); i++) {
                    if (response.getRows().get(i).getCurrentState() == 1) {
                        currentState = 1;
                        index = i;
                    }
                    if (response.getRows().get(i).getCurrentState() == 0
                            && currentState != 1) {
                        currentState = 0;
                        index = i;
                    }
                    if (response.getRows().get(i).getCurrentState() == 2
                            && currentState != 1
                            && currentState != 0) {
                        currentState = 2;
                        index = i;
                    }
                }
                // Only the rejected branch uses index, passing that entry to the status page. If
                // no row matched, currentState stays -1 and falls through to authentication.
                if (currentState == 0) {
                    StatusActivity.startSuccess(IndexController.this.getContext());
                } else if (currentState == 1) {
                    MasterIndexActivity.start(IndexController.this.getContext());
                } else if (currentState == 2) {
                    StatusActivity.startFail(IndexController.this.getContext(), response.getRows().get(index));
                } else {
                    MasterAuthActivity.start(IndexController.this.getContext());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
                // A failed lookup is handled like having no registration: the authentication page
                // opens, then the base error handling runs.
                MasterAuthActivity.start(IndexController.this.getContext());
                return super.requestError(throwable, code, msg);
            }
        });
    }
}
