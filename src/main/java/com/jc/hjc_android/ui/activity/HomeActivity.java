package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.blankj.utilcode.util.SPUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.MyLocationModel;
import com.jc.hjc_android.model.WeatherModel;
import com.jc.hjc_android.ui.fragment.HomeFragment;
import com.jc.hjc_android.ui.fragment.MapFragment;
import com.jc.hjc_android.ui.fragment.PersonalFragment;

/**
 * 首页：首页、出行、我的 三个标签。cityName / cityCode 由选择的城市 (SP "city") 得出，MapFragment 读取；
 * 定位结果 (MyLocationModel) 和当地天气 (WeatherModel) 通过总线发给各标签页。
 */
public class HomeActivity extends BaseActivity {

    public String cityName;
    public String cityCode;

    private final Fragment[] mFragments = new Fragment[3];
    private AMapLocationClient mLocationClient;
    private final int[] mTabs = {R.id.tab_home, R.id.tab_map, R.id.tab_person};

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // 目前只开通了成都（CitySelectActivity 只处理 chengdu）
        if ("chengdu".equals(SPUtils.getInstance().getString("city"))) {
            cityName = "成都";
            cityCode = "028";
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (fragment == null) {
                fragment = i == 0 ? HomeFragment.newInstance() : i == 1 ? MapFragment.newInstance() : PersonalFragment.newInstance();
                transaction.add(R.id.container, fragment, "tab" + i);
            }
            mFragments[i] = fragment;
            final int position = i;
            findViewById(mTabs[i]).setOnClickListener(v -> selectTab(position));
        }
        transaction.commitNow();
        selectTab(0);

        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0) {
                BaseApplication.bus.post(new MyLocationModel(new LatLonPoint(location.getLatitude(), location.getLongitude())));
            }
        });
        mLocationClient.startLocation();
        if (cityName != null) {
            WeatherSearch weatherSearch = new WeatherSearch(this);
            weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        LocalWeatherLive live = result.getLiveResult();
                        BaseApplication.bus.post(new WeatherModel(cityName + " " + live.getWeather() + " " + live.getTemperature() + "℃"));
                    }
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
                }
            });
            weatherSearch.setQuery(new WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE));
            weatherSearch.searchWeatherAsyn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
    }

    private void selectTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            findViewById(mTabs[i]).setSelected(i == position);
            if (i == position) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commitNow();
    }
}
