/*
 * Shows the result of activating a card. The status comes from an int extra in the launching
 * intent and decides whether the success frame or the failure frame is shown. The back button is
 * hidden and the back key is swallowed, so the three buttons are the only way forward. One button
 * opens the activation screen again, and the other two open the entrance list.
 */
package com.jc.hjc_android.ui.entrance.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.activity.BaseActivity;

public class PersonalActivateStatusActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.fail_fl)
    FrameLayout failFl;
    @BindView(R.id.activate_success)
    FrameLayout successFl;
    /**
     * 传递激活状态，成功还是失败
     */
    public static final String ACTIVATE_STATUS = "activate_status";

    /**
     * 激活失败
     */
    public static final int ACTIVATE_FAIL = 0;

    /**
     * 激活成功
     */
    public static final int ACTIVATE_SUCCESS = 1;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_personal_activate_status;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("激活卡片");
        // Together with dispatchKeyEvent, this leaves the user no back navigation from this
        // screen.
        mBack.setVisibility(View.GONE);
        Bundle mBundle = getIntent().getExtras();
        // With no extras at all, the screen falls back to the failure view, the same as an
        // explicit failure status.
        if (mBundle == null) {
            successFl.setVisibility(View.GONE);
            failFl.setVisibility(View.VISIBLE);
            return;
        }
        // A missing key defaults to ACTIVATE_FAIL, and any value other than 1 (for example 2) also
        // shows the failure frame.
        int status = mBundle.getInt(ACTIVATE_STATUS, ACTIVATE_FAIL);
        if (status == ACTIVATE_SUCCESS) {
            successFl.setVisibility(View.VISIBLE);
            failFl.setVisibility(View.GONE);
        } else {
            successFl.setVisibility(View.GONE);
            failFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for every back-key event, both key down and key up, so the default back
        // handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //返回不做任何操作
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.next_activate_btn,R.id.activate_ok_btn,R.id.activate_btn})
    public void onViewClicked(View v) {
        switch (v.getId()){
            // Retrying activation opens PersonalActivateActivity; both the failure and success
            // buttons share the entrance-list route below.
            case R.id.activate_btn:
                goActivatePage();
                break;
            case R.id.next_activate_btn:// 去门禁列表
            case R.id.activate_ok_btn:
                goEntranceListPage();
                break;
            default:
                break;
        }
    }

    private void goActivatePage() {
        ActivityUtils.startActivity(PersonalActivateActivity.class);
    }

    private void goEntranceListPage() {
        ActivityUtils.startActivity(MyEntranceListActivity.class);
    }
}
