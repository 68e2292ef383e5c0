package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.fragment.HomeFragment;
import com.jc.hjc_android.ui.fragment.MapFragment;
import com.jc.hjc_android.ui.fragment.PersonalFragment;

/**
 * 首页：首页、出行、我的 三个标签。cityName / cityCode 由选择的城市 (SP "city") 得出，MapFragment 读取。
 */
public class HomeActivity extends BaseActivity {

    public String cityName;
    public String cityCode;

    private ViewPager mPager;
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
        Fragment[] fragments = {HomeFragment.newInstance(), MapFragment.newInstance(), PersonalFragment.newInstance()};
        mPager = findViewById(R.id.viewPager);
        mPager.setOffscreenPageLimit(fragments.length - 1);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            findViewById(mTabs[i]).setOnClickListener(v -> mPager.setCurrentItem(position, false));
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            View tab = findViewById(mTabs[i]);
            tab.setSelected(i == position);
        }
    }
}
