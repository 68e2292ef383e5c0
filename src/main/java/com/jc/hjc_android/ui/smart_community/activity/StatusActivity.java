/*
 * Shows one of three result panels, a success panel, a failure panel with a reason, or a visitor
 * success panel, chosen by an outcome code in the launching intent. Each static starter writes its
 * own code, and startFail also attaches the SubdistrictItemBean row whose fields fill the failure
 * text. initData reads the code and row, binds the views, then makes exactly one panel visible and
 * sets the matching title. Clicks on the back icon and the three action buttons all go to the
 * controller.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.controller.StatusController;
import com.jc.hjc_android.ui.smart_community.view.StatusView;

import org.jetbrains.annotations.Nullable;

public class StatusActivity extends BaseControllerActivity<StatusController> implements StatusView {
    /**
     * Outcome codes stored under TYPE; initData switches on them to choose the visible panel.
     */
    private static final int VISOR_SUCCESS = 1;
    private static final int SUCCESS = 0;
    private static final int FAIL = -1;
    private static final String TYPE = "type";
    private static final String DATA = "data";
    private ImageView title_back;
    private TextView mTitle;
    private LinearLayout success, fail;
    private TextView ok, reason, apply_info, re_apply;
    private LinearLayout vistor_success;
    private TextView vistor_ok;
    private int mType;
    /**
     * Row supplied only by startFail; for the other outcomes getSerializableExtra finds no DATA
     * extra.
     */
    private SubdistrictItemBean.RowsBean bean;

    public static void startSuccess(Context context) {
        Intent intent = new Intent(context, StatusActivity.class);
        intent.putExtra(TYPE, SUCCESS);
        context.startActivity(intent);
    }

    /**
     * The row is read back with getSerializableExtra in initData and cast to
     * SubdistrictItemBean.RowsBean.
     */
    public static void startFail(Context context, SubdistrictItemBean.RowsBean bean) {
        Intent intent = new Intent(context, StatusActivity.class);
        intent.putExtra(TYPE, FAIL);
        intent.putExtra(DATA, bean);
        context.startActivity(intent);
    }

    public static void startVistorSuccess(Context context) {
        Intent intent = new Intent(context, StatusActivity.class);
        intent.putExtra(TYPE, VISOR_SUCCESS);
        context.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing code falls back to SUCCESS; initView reads mType and bean, so both are set
        // before it runs.
        mType = getIntent().getIntExtra(TYPE, SUCCESS);
        bean = (SubdistrictItemBean.RowsBean) getIntent().getSerializableExtra(DATA);
        initView();
        // Each case sets all three panels explicitly so only one shows regardless of the layout's
        // defaults; a code matching no case leaves the panels as inflated.
        switch (mType) {
            case SUCCESS:
                fail.setVisibility(View.GONE);
                success.setVisibility(View.VISIBLE);
                vistor_success.setVisibility(View.GONE);
                mTitle.setText("业主认证");
                break;
            case FAIL:
                fail.setVisibility(View.VISIBLE);
                success.setVisibility(View.GONE);
                vistor_success.setVisibility(View.GONE);
                mTitle.setText("业主认证");
                break;
            case VISOR_SUCCESS:
                fail.setVisibility(View.GONE);
                success.setVisibility(View.GONE);
                vistor_success.setVisibility(View.VISIBLE);
                mTitle.setText("访客备案");
                break;

        }
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        vistor_success = ((LinearLayout) findViewById(R.id.vistor_success));
        vistor_ok = ((TextView) findViewById(R.id.vistor_ok));
        mTitle = ((TextView) findViewById(R.id.title));
        success = ((LinearLayout) findViewById(R.id.success));
        fail = ((LinearLayout) findViewById(R.id.fail));
        ok = ((TextView) findViewById(R.id.ok));
        reason = ((TextView) findViewById(R.id.reason));
        apply_info = ((TextView) findViewById(R.id.apply_info));
        re_apply = ((TextView) findViewById(R.id.re_apply));
        title_back.setOnClickListener(getController());
        ok.setOnClickListener(getController());
        re_apply.setOnClickListener(getController());
        vistor_ok.setOnClickListener(getController());
        // The failure text is filled only for FAIL with a row present, using the row's village
        // name in the message and its remark as the reason.
        if (mType == FAIL && bean != null) {
            apply_info.setText("您向 " + bean.getVillageName() + " 提交的业主认证审核失败，失败原因：");
            reason.setText(bean.getRemark());
        }

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_status;
    }
}
