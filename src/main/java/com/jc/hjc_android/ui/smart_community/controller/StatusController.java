/*
 * Handles taps on a status page, where every handled button closes the page and the re-apply
 * button first opens MasterAuthActivity.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.view.View;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.ui.smart_community.activity.MasterAuthActivity;
import com.jc.hjc_android.ui.smart_community.view.StatusView;

public class StatusController extends ControllerImpl<StatusView> implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                getView().closePage();
                break;
            case R.id.re_apply:
                // The auth screen is opened before this page closes, so the user goes to it rather
                // than back to the previous screen.
                MasterAuthActivity.start(getContext());
                getView().closePage();
                break;
            case R.id.ok:
                getView().closePage();
                break;
            case R.id.vistor_ok:
                getView().closePage();
                break;
        }
    }
}
