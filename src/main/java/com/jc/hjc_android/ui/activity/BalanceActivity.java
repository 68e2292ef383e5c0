/*
 * Shows a recharge-record page and a consume-record page in one container, one visible at a time.
 * initData reuses any pages the fragment manager already holds under their class-name tags, shows
 * the page the intent extra chooses, then adds both pages to the container. Tapping the sub-title
 * flips between them. The title and sub-title texts double as state: switchFragment writes them,
 * and showSelectWindow reads the sub-title to decide which way to switch.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.fragment.ConsumeFragment;
import com.jc.hjc_android.ui.fragment.RechargeFragment;
import com.jc.hjc_android.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.group)
    FrameLayout mGroup;
    @BindView(R.id.title_group)
    RelativeLayout mTitleGroup;

    private CustomPopupWindow mCustomPopupWindow;
    private ConsumeFragment mConsumeFragment;
    private RechargeFragment mRechargeFragment;
    /**
     * Intent extra key: value 0 opens the recharge page, and any other value opens the consume
     * page.
     */
    public static final String isConsume = "isConsume";

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_balance;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Made anew (e.g. turned), the activity gets back the pages the framework restored; those are kept.
        Fragment recharge = getSupportFragmentManager().findFragmentByTag(RechargeFragment.class.getSimpleName());
        Fragment consume = getSupportFragmentManager().findFragmentByTag(ConsumeFragment.class.getSimpleName());
        mRechargeFragment = recharge != null ? (RechargeFragment) recharge : RechargeFragment.newInstance();
        mConsumeFragment = consume != null ? (ConsumeFragment) consume : ConsumeFragment.newInstance();
        // Order matters: recharge sits at position 0 and consume at 1, so the extra's value
        // doubles as the index that loadFragments leaves visible.
        List<Fragment> mList = new ArrayList<>();
        mList.add(mRechargeFragment);
        mList.add(mConsumeFragment);
        // A missing extra reads as 0, so the recharge page is shown.
        int mConsume = getIntent().getIntExtra(isConsume, 0);
        if (mConsume == 0) {
            switchFragment(mRechargeFragment, mConsumeFragment);
        } else {
            switchFragment(mConsumeFragment, mRechargeFragment);
        }
        // Each page not yet attached is added under its class simple name, the same tag looked up
        // above, so a restored page is not added twice.
        loadFragments(R.id.group, mConsume, mList);
    }

    @OnClick({R.id.sub_title, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sub_title:
                showSelectWindow();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 在充值记录和消费记录之间切换
     */
    private void showSelectWindow() {
        // The sub-title always names the page not on screen, e.g. a sub-title of "消费记录" means
        // recharge is showing and consume is shown next.
        if (mSubTitle.getText().equals("消费记录")) {
            switchFragment(mConsumeFragment, mRechargeFragment);
        } else {
            switchFragment(mRechargeFragment, mConsumeFragment);
        }
    }

    /**
     * 加载fragment
     */
    public void loadFragments(int container, int index, List<Fragment> fragments) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        //循环所有页面
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            //添加所有页面
            if (!fragment.isAdded()) {
                transaction.add(container, fragment, fragment.getClass().getSimpleName());
            }
            //只显示默认页面，其他页面隐藏
            if (i != index) {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss still runs if the state was already saved, but this change can
        // then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换fragment
     *
     * @param to   要显示的fragment
     * @param from 要隐藏的fragment
     */
    public void switchFragment(Fragment to, Fragment from) {
        // Passing the same fragment twice leaves nothing to swap, so the labels are left as they
        // are.
        if (to == from) {
            return;
        }
        // The title names the shown page and the sub-title the other one, which showSelectWindow
        // relies on.
        if (to == mRechargeFragment) {
            mTitle.setText("充值记录");
            mSubTitle.setText("消费记录");
        } else {
            mTitle.setText("消费记录");
            mSubTitle.setText("充值记录");
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Show and hide go in one transaction so both take effect together.
        fragmentTransaction.show(to);
        fragmentTransaction.hide(from);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
