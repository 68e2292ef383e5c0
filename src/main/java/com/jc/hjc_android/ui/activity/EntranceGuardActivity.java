/*
 * Reads up to four access-control entries from a connected BLE device and shows them in a
 * three-column grid, adding names and ids from a server. initEntrance sends a query, splits the
 * reply into four 10-character slots and turns occupied slots into EntranceModel objects.
 * getAccessControlList then reads a device id, stores it on the user and posts it to the server,
 * matching server entries to local ones by serial number. The grid is built on start unless
 * RechargeService reports a recharge in progress. It is rebuilt when the bus delivers a
 * RechargeSuccessModel or an EntranceModel.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jc.hjc_android.R;
import com.jc.hjc_android.Service.RechargeService;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.EntranceModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.jc.hjc_android.ui.adapter.EntranceGuardAdapter;
import com.lorleza.BleQuasavex;
import com.lzy.okgo.OkGo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁应用
 */
public class EntranceGuardActivity extends BaseActivity {

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_guard;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Every device command in this class goes through this shared application-level instance.
        bleData = BaseApplication.bleData;
        mTitle.setText("门禁应用");
        mGuards = new ArrayList<>();
        mGuardModels = new ArrayList<>();

        mAdapter = new EntranceGuardAdapter(new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // While a recharge is running, the initial read is skipped; rechargeComplete rebuilds the
        // grid once that recharge reports success.
        if (!RechargeService.isRecharging) {
            initEntrance();
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item comes from the adapter data, which is mGuardModels after
                // setNewData. It is passed as the "detail" extra for the detail screen.
                EntranceModel guardModel = (EntranceModel) adapter.getData().get(position);
                Intent intent = new Intent(EntranceGuardActivity.this, EntranceGuardDetailActivity.class);
                intent.putExtra("detail", guardModel);
                ActivityUtils.startActivity(intent);
            }
        });
    }

    private EntranceGuardAdapter mAdapter;

    BleQuasavex bleData;

    /**
     * 充值完成之后
     * @param model
     */
    @Subscribe
    public void rechargeComplete(RechargeSuccessModel model) {
        initEntrance();
    }

    /**
     * 控制门禁完成之后
     * @param model
     */
    @Subscribe
    public void controlResult(EntranceModel model) {
        // The model argument is ignored: any EntranceModel event, including the null call from
        // checkM1Open, triggers a full re-read.
        initEntrance();
    }

    private void checkM1Open() {
        if (!bleData.isConnecting) {
            ToastUtils.showShort("蓝牙未连接");
            return;
        }
        // The first two characters of a successful reply decide the branch. "01" rebuilds the
        // grid. "00" sends a second command and, if that succeeds, rebuilds through controlResult.
        // Any other prefix does nothing.
        try {
            String info = bleData.Ble_WriteData("FF004D4F0100", 50, 50);
            if (isSuccess(info)) {
                if (info.substring(0,2).equals("01")) {//已打开
                    initEntrance();
                } else if (info.substring(0,2).equals("00")) {//未打开

                    info = bleData.Ble_WriteData("FF004D4F0101", 50, 50);
                    if (isSuccess(info)) {
                        controlResult(null);
                    } else {
                        ToastUtils.showShort("开启M1失败");
                    }
                }
            } else {
                ToastUtils.showShort("查询M1失败");
            }
        } catch (Exception e) {
            LogUtils.e("读取门禁失败：", e.getMessage());
            ToastUtils.showShort("读取门禁失败");
        }
    }

    private ArrayList<String> mGuards;
    private ArrayList<EntranceModel> mGuardModels;

    /**
     * Type "03" sets default status 1 plus the serial, "01" sets only the serial, and "00" returns
     * null. Any other type keeps just the default description. initEntrance passes only slots
     * whose type is not "00", so the null branch is not reached from there.
     */
    private EntranceModel initModel(String type, String msg) {
        EntranceModel model = new EntranceModel();
        model.setDescription("默认");
        if (type.equals("03")) {
            model.setDefaultStatus(1);
            model.setSerialNumber(msg);
        } else if (type.equals("00")) {
            return null;
        } else if (type.equals("01")) {
            model.setSerialNumber(msg);
        }
        return model;
    }


    private void initEntrance() {
        try {
            String cmd = "333300B714";
            LogUtils.e("发送查询指令：", cmd);
            String  sendInfo = bleData.Ble_WriteData(cmd, 50, 50);

            LogUtils.e("查询指令返回：", sendInfo);
            // The reply must end in "9000" and be longer than 40 characters so that substring(30,
            // 40) stays in range. A 44-character reply, for example, holds four 10-character slots
            // followed by the 4-character suffix.
            if (isSuccess(sendInfo) && sendInfo.length() > 40) {
                // Fresh lists are made on each read, dropping entries from earlier reads. mGuards
                // gets every occupied raw slot, while mGuardModels gets only the non-null models.
                mGuards = new ArrayList<>();
                mGuardModels = new ArrayList<>();
                String str;
                if (isEntrance(sendInfo.substring(0,10))) {
                    str = sendInfo.substring(0, 10);
                    mGuards.add(str);
                    EntranceModel model = initModel(str.substring(0, 2), str.substring(2));
                    if (model != null) {
                        mGuardModels.add(model);
                    }
                }
                if (isEntrance(sendInfo.substring(10, 20))) {
                    str = sendInfo.substring(10, 20);
                    mGuards.add(str);
                    EntranceModel model = initModel(str.substring(0, 2), str.substring(2));
                    if (model != null) {
                        mGuardModels.add(model);
                    }

                }
                if (isEntrance(sendInfo.substring(20, 30))) {
                    str  = sendInfo.substring(20, 30);
                    mGuards.add(str);
                    EntranceModel model = initModel(str.substring(0, 2), str.substring(2));
                    if (model != null) {
                        mGuardModels.add(model);
                    }
                }
                if (isEntrance(sendInfo.substring(30, 40))) {
                    str  = sendInfo.substring(30, 40);
                    mGuards.add(str);
                    EntranceModel model = initModel(str.substring(0, 2), str.substring(2));
                    if (model != null) {
                        mGuardModels.add(model);
                    }
                }

                // The server lookup runs only after a successful read. The grid is updated inside
                // that callback, so a failed read leaves the previous grid in place.
                getAccessControlList();

            } else {
                ToastUtils.showShort("读取门禁失败");
            }

        } catch (Exception e) {
            LogUtils.e("读取门禁失败：", e.getMessage());
            ToastUtils.showShort("读取门禁失败");
        }
    }


    /**
     * A slot counts as occupied when its first two characters are not "00".
     */
    private boolean isEntrance(String guard) {
        return !guard.substring(0, 2).equals("00");
    }

    private boolean isSuccess(String info) {
        // A null reply or one shorter than 4 characters fails before substring runs, so this check
        // itself cannot throw.
        return info != null && info.length() >= 4 && info.substring(info.length() - 4,info.length()).equals("9000");
    }

    private void getAccessControlList() {
        // The device id is the reply with its trailing 4-character "9000" status removed. It is
        // stored on the user before the request is sent.
        String  seid = bleData.Ble_WriteData("333300B608", 50, 50);
        if (isSuccess(seid)) {
            seid = seid.substring(0, seid.length() - 4);
            BaseApplication.user.setGuardNum(seid);
            showLoading();
            OkGo.<BaseModel<List<EntranceModel>>>post("https://api.example/centurioncard/accessControl/getAccessControlList").params("seid", seid).execute(new JsonCallback<BaseModel<List<EntranceModel>>>() {
                @Override
                public void onRequestSuccess(BaseModel<List<EntranceModel>> listBaseModel) {
                    if (listBaseModel.data != null) {
                        // Each local model takes the description and id of every server entry with
                        // the same serial; if serials repeat, the last match wins. Local models
                        // with no match keep the default description.
                        for (int i = 0; i < mGuardModels.size(); i++) {
                            for (int j = 0; j < listBaseModel.data.size(); j++) {
                                if (mGuardModels.get(i).getSerialNumber().equals(listBaseModel.data.get(j).getSerialNumber())) {
                                    mGuardModels.get(i).setDescription(listBaseModel.data.get(j).getDescription());
                                    mGuardModels.get(i).setId(listBaseModel.data.get(j).getId());
                                }
                            }
                        }
                        // The grid changes only when the server returns a non-null data list.
                        mAdapter.setNewData(mGuardModels);
                    }
                }

                @Override
                public void onRequestError(BaseModel<List<EntranceModel>> listBaseModel) {
                    // Code "06" still shows the locally read entries with their default
                    // descriptions; any other error code leaves the grid unchanged.
                    if (listBaseModel.getCode().equals("06")) {
                       mAdapter.setNewData(mGuardModels);
                    }
                }

                @Override
                public void onFinish() {
                    // Pairs with the showLoading above. When reading the device id fails, no
                    // indicator was shown, so none is hidden.
                    hideLoading();
                }
            });
        } else {
            ToastUtils.showShort("读取门禁编号失败");
        }
    }

    @OnClick({R.id.title_back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.add:
                // Adding is refused once the grid shows four entries, matching the four slots in
                // the device reply. Otherwise the raw slot strings are passed as "guards".
                if (mAdapter.getData().size() == 4) {
                    ToastUtils.showShort("不能添加更多了");
                } else {
                    Intent intent = new Intent(this, EntranceGuardAddActivity.class);
                    intent.putStringArrayListExtra("guards", mGuards);
                    ActivityUtils.startActivity(intent);
                }
                break;
        }
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
}
