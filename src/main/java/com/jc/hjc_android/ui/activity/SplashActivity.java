/*
 * Runs the launch screen. On each resume it asks the server for the latest version, then fetches
 * an advertisement list, shows the first entry's image and starts a three-second countdown that
 * ends in goApp. A type 1 update is handed to UpdateUtil; apart from that case and an empty
 * response, every path reaches getAd, including HTTP errors and parse failures. Tapping skip
 * cancels the timer and routes at once, and tapping the image opens the ad's page when one was
 * loaded. goApp picks the next screen from stored flags and the logged-in user, then finishes this
 * activity.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.InfoListModel;
import com.jc.hjc_android.model.UpdateModel;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.update.listener.OnDownloadListenerAdapter;
import com.jc.hjc_android.utils.update.utils.UpdateUtil;
import com.jc.hjc_android.widget.BaseDialog;
import com.jc.hjc_android.widget.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Looked up in initData and written by the timer's onTick, so it must be set before the
     * countdown starts.
     */
    RoundButton mJump;
    ImageView mBg;


    /**
     * Counts 3000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 2998 ms / 1000 = 2.
     * It is started from getAd's onFinish and cancelled on skip, on an ad tap and on destroy.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mJump.setText("跳过广告 " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            goApp();
        }
    };


    /**
     * Route when the first-open flag is unset (default false): guide. Flag set but no user: login.
     * User but no saved city: city picker. Otherwise: home. Each branch then finishes the splash
     * so back does not return to it.
     */
    private void goApp() {
        Intent intent = new Intent();
        if (SPUtils.getInstance().getBoolean("FirstOpen")) {
            if (BaseApplication.user == null) {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            } else {
                String city = SPUtils.getInstance().getString("city");

                // StringUtils.isEmpty treats null and "" alike, so a city that was never saved
                // also leads to the picker.
                if (StringUtils.isEmpty(city)) {
                    intent.setClass(this, CitySelectActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
        }

        finish();
    }


    BaseDialog dialog;

    /**
     * Nothing here calls getAd, so on this path neither the ad request nor the countdown starts.
     */
    private void showUpdateDialog(UpdateModel bean) {
        UpdateUtil.getInstance().update(this, bean, new OnDownloadListenerAdapter() {
        });
    }


    private void checkUpdate() {
        OkGo.<String>post("https://app.example/centurioncard/android/version/load.do").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty response returns without calling getAd, so no ad request or countdown
                // follows.
                if (response == null || response.body() == null) return;

                try {
                    // Local version number compared with the server's androidVersion; with 45, a
                    // server value of 46 or more counts as newer.
                    int appVersionInt = 45;


                    UpdateModel updateModel = Convert.fromJson(response.body(), UpdateModel.class);


                    if (appVersionInt < updateModel.getAndroidVersion()) {

                        if (updateModel.getType() == 1) {
                            showUpdateDialog(updateModel);
                        } else {
                            // Local midnight today is the threshold: a stored updateTime earlier
                            // than it is replaced with now, so the refresh happens at most once
                            // per day.
                            long updateTime = initDateByDay().getTime();

                            long lastUpdateTime = SPUtils.getInstance().getLong("updateTime", 0L);
                            // Both branches go on to getAd; the comparison only decides whether
                            // updateTime is rewritten.
                            if (lastUpdateTime < updateTime) {
                                SPUtils.getInstance().put("updateTime", System.currentTimeMillis());
                                getAd();
                            } else {
                                getAd();
                            }

                        }


                    } else {
                        getAd();
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    getAd();
                }
            }

            @Override
            public void onError(Response<String> response) {
                getAd();
            }
        });
    }

    /**
     * Zeroes hour, minute and second but keeps milliseconds, e.g. 15:42:10.500 becomes
     * 00:00:00.500.
     */
    public Date initDateByDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    private void getAd() {
        OkGo.<BaseModel<List<InfoListModel>>>post("http://app.example/centurioncard/advertisement/getAdvertisementList.do").execute(new JsonCallback<BaseModel<List<InfoListModel>>>() {

            @Override
            public void onRequestSuccess(BaseModel<List<InfoListModel>> model) {
                // Only the first entry is used; with none, mH5Str stays null and a tap on bg does
                // nothing.
                if (model.getData() != null && model.getData().size() > 0) {
                    mBg = findViewById(R.id.bg);
                    // Concatenating "" turns a null path into the text "null" rather than passing
                    // null; a failed load shows the bundled splash image.
                    Picasso.with(getApplicationContext()).load(model.getData().get(0).getFilePath() + "").error(R.mipmap.splash).fit().into(mBg);
                    mH5Str = model.getData().get(0).getOutH5();
                    mH5Title = model.getData().get(0).getTitle();
                }
                mJump.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // The countdown starts when the request ends rather than only on success, so goApp
                // is still reached.
                timer.start();
            }

            @Override
            public void onError(Response<BaseModel<List<InfoListModel>>> response) {
            }

        });


    }

    private String mH5Str;
    private String mH5Title;


    @OnClick({R.id.jump, R.id.bg})
    public void onViewClick(View view) {
        // Both tap paths cancel the timer first, so its onFinish cannot call goApp after the
        // screen has moved on.
        switch (view.getId()) {
            case R.id.bg:
                if (!StringUtils.isEmpty(mH5Str)) {
                    // Passing true makes WebActivity route through its own goApp when the page is
                    // closed, instead of just finishing.
                    WebActivity.start(SplashActivity.this, mH5Title, mH5Str, true);
                    timer.cancel();
                    finish();
                }
                break;
            case R.id.jump:
                timer.cancel();
                goApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // A launcher intent on a task that is already running: drop this extra splash instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only an intent with both the launcher category and the MAIN action is dropped; other
            // intents that start this screen outside the task root still run.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        mJump = findViewById(R.id.jump);


        BarUtils.setNavBarVisibility(this, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check, and with it the ad request and countdown, runs again on every resume.
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from starting the next screen after this activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
