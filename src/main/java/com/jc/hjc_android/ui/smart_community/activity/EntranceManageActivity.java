/*
 * Hub screen for entrance management with three tappable sections and a count label. Every click,
 * including the back button, is routed to the controller. After the views are set up, the
 * controller fetches the count and reports it through getNumSuccess. An Otto-subscribed handler
 * reloads the count when a matching event arrives.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.controller.EntranceManageController;
import com.jc.hjc_android.ui.smart_community.event.SmcEvent;
import com.jc.hjc_android.ui.smart_community.view.EntranceManageView;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.Nullable;

public class EntranceManageActivity extends BaseControllerActivity<EntranceManageController> implements EntranceManageView {
    private ImageView title_back;
    private TextView title;
    private ConstraintLayout smc_visitor_apply_cl;
    private ConstraintLayout smc_door_record_cl;
    private ConstraintLayout smc_door_open_cl;
    private TextView num_value;

    public static void start(Context context) {
        Intent intent = new Intent(context, EntranceManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        title_back = findViewById(R.id.title_back);
        num_value = findViewById(R.id.num_value);
        title = findViewById(R.id.title);
        smc_visitor_apply_cl = findViewById(R.id.smc_visitor_apply_cl);
        smc_door_record_cl = findViewById(R.id.smc_door_record_cl);
        smc_door_open_cl = findViewById(R.id.smc_door_open_cl);
        // One listener is shared by all four views, so the controller must tell them apart by the
        // clicked view.
        title_back.setOnClickListener(getController());
        smc_visitor_apply_cl.setOnClickListener(getController());
        smc_door_record_cl.setOnClickListener(getController());
        smc_door_open_cl.setOnClickListener(getController());
        title.setText("门禁管理");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_entrance_manage;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initView();

        // Must come after initView, because getNumSuccess writes into num_value, which is only
        // assigned there.
        getController().getNum();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public void getNumSuccess(int num) {
        num_value.setText(String.valueOf(num));
    }

    @Override
    public void getNumFail(String msg) {

    }

    /**
     * Only events of type 1001 trigger a refresh. The controller's page is reset to 1 before the
     * count is requested again, so the reload starts from the first page.
     */
    @Subscribe
    public void update(SmcEvent event) {
        if (event.getType() == 1001) {
            getController().setCurrentPage(1);
            getController().getNum();
        }
    }
}
