/*
 * Personalizes the phone card as soon as the screen opens, then hands over to
 * PersonalActivateStatusActivity with a success or failure code. personalActivate chains four
 * asynchronous steps, and each one starts only from the previous step's success callback: read the
 * SEID, read common info, select the application, then send a personalization request to
 * TsmManager. Any failed step sends the failure code. The screen closes itself after starting the
 * result screen, so it does not stay behind it. The back key and back arrow are disabled while
 * this runs.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.manager.DcsManager;
import com.jc.hjc_android.manager.TsmManager;
import com.jc.hjc_android.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人卡 激活
 */
public class PersonalActivateActivity extends BaseActivity {


    /**
     * Made visible once the personalization request has been handed to TsmManager.
     */
    @BindView(R.id.establish_cl)
    ConstraintLayout establishCl;
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_personal_activate;
    }
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("激活卡片");
        // The sub title and back arrow are hidden; together with dispatchKeyEvent, this leaves the
        // result page as the only way off this screen.
        mSubTitle.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);
        personalActivate();
    }
    /**
     * 卡片个人化
     */
    private void personalActivate() {
        // Loading stays up through the chain and is hidden either on a failed step or right after
        // the TSM request is handed off, not when TsmManager answers.
        showLoading();
        //读取SEID
        DcsManager.getInstance().getSeid(this, new DcsListener() {
            @Override
            public void success(String seid) {
                //读取通用数据
                DcsManager.getInstance().getCommonInfo(PersonalActivateActivity.this, new DcsListener() {
                    @Override
                    public void success(String commonInfo) {
                        //选择应用
                        DcsManager.getInstance().selectApplication(PersonalActivateActivity.this, new DcsListener() {
                            @Override
                            public void success(String result) {
                                Map<String, String> map = new HashMap<>();
                                // seid is the raw result captured from the first step, and only
                                // the part extracted by getSeidFromResult is sent; every other
                                // field is a fixed value sent with each request.
                                map.put("seId", DcsManager.getInstance().getSeidFromResult(seid));
                                map.put("keyList", "01020304060708");
                                map.put("seAppNum", "A404010100000930");
                                map.put("alg", "04");
                                map.put("stage", "1");
                                map.put("aId", "1");
                                map.put("factor", "487a225c3322119b");
                                // Both TSM outcomes leave this screen through
                                // goActivateResultPage.
                                TsmManager.getInstance().requestTsmPersonal(PersonalActivateActivity.this, map, new TsmManager.TsmListener() {
                                    @Override
                                    public void success() {
                                        LogUtils.e("成功");
                                        goActivateResultPage(PersonalActivateStatusActivity.ACTIVATE_SUCCESS);
                                    }

                                    @Override
                                    public void fail(String result) {
                                        LogUtils.e(result);
                                        goActivateResultPage(PersonalActivateStatusActivity.ACTIVATE_FAIL);
                                    }
                                });
                                establishCl.setVisibility(View.VISIBLE);
                                hideLoading();
                            }

                            @Override
                            public void fail(String result) {
                                // On every failure path, whichever step fails, both hideLoading
                                // and navigation with ACTIVATE_FAIL run; only their order differs
                                // between the steps.
                                hideLoading();
                                goActivateResultPage(PersonalActivateStatusActivity.ACTIVATE_FAIL);
                            }
                        });
                    }
                    @Override
                    public void fail(String result) {
                        goActivateResultPage(PersonalActivateStatusActivity.ACTIVATE_FAIL);
                        hideLoading();
                    }
                });
            }

            @Override
            public void fail(String result) {
                goActivateResultPage(PersonalActivateStatusActivity.ACTIVATE_FAIL);
                hideLoading();
            }
        });

    }

    /**
     * Consumes every back key event, both press and release, so the system back button cannot
     * leave during activation.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Both bound views are hidden in initData, and their cases do nothing.
     */
    @OnClick({R.id.title_back, R.id.sub_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                break;
            case R.id.sub_title:
                break;
        }
    }

    /**
     * Passes the status under PersonalActivateStatusActivity.ACTIVATE_STATUS, starts that screen,
     * then finishes this one so that going back from the result page does not return here.
     */
    private void goActivateResultPage(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(PersonalActivateStatusActivity.ACTIVATE_STATUS,status);
        ActivityUtils.startActivity(bundle,PersonalActivateStatusActivity.class);
        finish();
    }

}
