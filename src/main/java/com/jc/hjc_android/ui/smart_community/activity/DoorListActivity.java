/*
 * Shows a list of doors and lets the user open one remotely. Views are wired in initData, which
 * then asks the controller for the list. The controller answers through the view callbacks: on
 * success the adapter is filled, and on failure a toast is shown. Tapping a row hands its index to
 * the controller, and the open result is also passed back to the controller to show a success or
 * failure dialog, so the activity keeps no door state beyond the adapter.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.adapter.DoorListAdapter;
import com.jc.hjc_android.ui.smart_community.bean.DoorBean;
import com.jc.hjc_android.ui.smart_community.controller.DoorListController;
import com.jc.hjc_android.ui.smart_community.view.DoorListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DoorListActivity extends BaseControllerActivity<DoorListController> implements DoorListView {
    private ImageView title_back;
    private TextView title;
    private RecyclerView recyclerView;
    private DoorListAdapter doorListAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, DoorListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView() {
        title_back = findViewById(R.id.title_back);
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        // The controller doubles as the click listener, so the back button's handling lives there,
        // not here.
        title_back.setOnClickListener(getController());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty so the list can be shown before the request returns; getDataSuccess later
        // swaps in the real rows.
        doorListAdapter = new DoorListAdapter(new ArrayList<>());
        recyclerView.setAdapter(doorListAdapter);
        // Only the row index is passed on, so the controller must map it to a door itself.
        doorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            getController().open(position);
        });
        title.setText("远程开门");
        // Inflated with a null parent, so layout parameters on the footer's root element are not
        // applied from its XML.
        LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.list_common_footer, null);
        doorListAdapter.addFooterView(footer);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_smart_community_door_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initView();
        getController().getData();
    }

    @Override
    public void closePage() {
        this.finish();
    }


    @Override
    public void getDataSuccess(List<DoorBean> data) {
        doorListAdapter.setNewData(data);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void openSuccess() {
        getController().showSuccessDialog();
    }

    @Override
    public void openFail(String msg) {
        getController().showFailDialog();
    }
}
