/*
 * Drives the door list screen. It loads the doors the current user can open remotely, keeps that
 * list, and sends an open request for a chosen row, reporting each outcome to the view. getData
 * must succeed before open is called, because open reads its door by index from the stored list.
 * Each of the two result dialogs is built once on first use from the same layout, shows either the
 * success panel or the failure panel, and closes itself one second after each show.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.common.net.subsriber.StringHttpSubscriber;
import com.jc.hjc_android.ui.smart_community.bean.DoorBean;
import com.jc.hjc_android.ui.smart_community.bean.OpenDoorBean;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.DoorListView;
import com.jc.hjc_android.widget.BaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：门禁逻辑
 */

public class DoorListController extends ControllerImpl<DoorListView> implements View.OnClickListener {
    /**
     * Set only by a successful getData. open indexes into it, so positions must come from the same
     * list the view displays.
     */
    private List<DoorBean> mDoorList;
    /**
     * Both dialogs are created lazily and reused on later calls.
     */
    private BaseDialog successDialog, failDialog;
    /**
     * These view references are shared by both dialogs and point into whichever dialog was built
     * most recently.
     */
    private LinearLayout successLl, failLl;
    private TextView result;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled here, and any other click does nothing.
        if (id == R.id.title_back) {
            getView().closePage();

        }
    }

    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApplication.user.getUserId());
        // On success the stored list is replaced before the view is told, so a later open sees the
        // same rows the view shows.
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).remoteDoorOpenList(params), new HttpSubscriber<List<DoorBean>>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable List<DoorBean> response) {
                mDoorList = response;
                getView().getDataSuccess(response);
            }

            @Override
            public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
                getView().getDataFail(msg);
                // The view is told first, then the base class handles the error and its result is
                // returned unchanged.
                return super.requestError(throwable, code, msg);
            }
        });
    }

    public void open(int position) {
        // Requires an earlier successful load and a position inside that list. Otherwise this line
        // throws.
        DoorBean doorBean = mDoorList.get(position);
        Map<String, Object> params = new HashMap<>();
        // The door is identified by the stored entry's card number, card type and device id, sent
        // together with the user id.
        params.put("userId", BaseApplication.user.getUserId());
        params.put("virtualCardnum", doorBean.getCardNo());
        params.put("cardType", doorBean.getCardType());
        params.put("doorId", doorBean.getDeviceId());
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).remoteDoorOpen(params), new StringHttpSubscriber<OpenDoorBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable OpenDoorBean response) {
                // Success is decided by the body's status code string "200". Any other code passes
                // the body's message to the view as a failure.
                if (response.getStatusCode().equals("200")) {
                    getView().openSuccess();
                } else {
                    getView().openFail(response.getMessage());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
                // Request errors also end in openFail, carrying the error message.
                getView().openFail(msg);
                return super.requestError(throwable, code, msg);
            }
        });
    }

    /**
     * On the first call it shows the success panel and hides the failure panel. Later calls only
     * reshow the same dialog.
     */
    public void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new BaseDialog.Builder(getContext())
                    .setViewId(R.layout.open_door_result_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .isOnTouchCanceled(false)
                    .builder();
            // The panel views are looked up and set only when the dialog is first built, because
            // its content never changes afterwards.
            successLl = (LinearLayout) successDialog.getView(R.id.open_success_ll);
            failLl = (LinearLayout) successDialog.getView(R.id.open_fail_ll);
            result = (TextView) successDialog.getView(R.id.result);
            successLl.setVisibility(View.VISIBLE);
            failLl.setVisibility(View.GONE);
            result.setText("开门成功");
            successDialog.show();
        } else {
            successDialog.show();
        }
        // Each call posts its own close one second later on the calling thread's looper, so two
        // quick calls queue two closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                successDialog.close();
            }
        }, 1000);
    }

    /**
     * Works like showSuccessDialog but uses a separate dialog that shows the failure panel and
     * asks the user to contact property management.
     */
    public void showFailDialog() {
        if (failDialog == null) {
            failDialog = new BaseDialog.Builder(getContext())
                    .setViewId(R.layout.open_door_result_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .isOnTouchCanceled(false)
                    .builder();
            successLl = (LinearLayout) failDialog.getView(R.id.open_success_ll);
            failLl = (LinearLayout) failDialog.getView(R.id.open_fail_ll);
            result = (TextView) failDialog.getView(R.id.result);
            successLl.setVisibility(View.GONE);
            failLl.setVisibility(View.VISIBLE);
            result.setText("开门失败，请联系物业");
            failDialog.show();
        } else {
            failDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                failDialog.close();
            }
        }, 1000);
    }
}
