/*
 * Shows one door-access entry received through the DETAIL extra and lets the user rename it, make
 * it the default, or delete it. Saving as default and deleting first send a hex command, built
 * from the entry's serial number, to the card reader through BaseApplication.bleData. Only when
 * isSuccess accepts the reader's reply do they call the server. While a save or delete runs, a
 * wait overlay replaces the title controls and the back key is ignored, so the user leaves through
 * wait_btn or through a finish after success. The switch mButton decides which path subTitle and
 * delete take. Finished changes are announced by posting an empty EntranceModel on
 * BaseApplication.bus.
 */
package com.jc.hjc_android.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.EntranceModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.suke.widget.SwitchButton;

public class EntranceGuardDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must put a Serializable EntranceModel; initData
     * reads it without a null check, so the extra is required.
     */
    public static final String DETAIL = "detail";
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.wait_text)
    TextView mWaitText;
    @BindView(R.id.wait_btn)
    TextView mWaitBtn;
    @BindView(R.id.wait_group)
    RelativeLayout mWaitGroup;
    @BindView(R.id.title_back)
    ImageView mTitleBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subTitle)
    TextView mSubTitle;
    /**
     * Default switch: when checked, subTitle saves through setDefalut and delete is refused with a
     * hint toast.
     */
    @BindView(R.id.btn)
    SwitchButton mButton;
    @BindView(R.id.wait_iv)
    ImageView mWaitIv;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Entry shown on this screen, set once in initData. Its serial number goes into each reader
     * command, and an empty id makes save and delete skip the server calls that need it.
     */
    private EntranceModel mEntranceModel;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The cast assumes the caller put an EntranceModel under DETAIL.
        mEntranceModel = (EntranceModel) getIntent().getSerializableExtra(DETAIL);
        mName.setText(mEntranceModel.getDescription());
        // Only a status of exactly 1 checks the switch; any other value leaves the switch as the
        // layout set it.
        if (mEntranceModel.getDefaultStatus() == 1) {
            mButton.setChecked(true);
        }
        // Asks the user to turn Bluetooth on before any reader command can be sent.
        initBluetoothManager(this);
    }

    private void showDeleteDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Neither back nor an outside touch closes the sheet, so only cancel or confirm does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(this).inflate(R.layout.entrance_delete_dialog, null);
        dialog.setContentView(v);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first removes the sheet before deleteEntrance brings up the wait
                // overlay.
                dialog.dismiss();
                deleteEntrance();
            }
        });
        dialog.show();
    }

    /**
     * True only when the reply ends in "9000". "01029000" passes, while "900" (too short) and
     * "90001" fail, and so does null (the reader did not answer).
     */
    private boolean isSuccess(String s) {
        if (s != null && s.length() >= 4) {
            String msg = s.substring(s.length() - 4, s.length());
            if (msg.equals("9000")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the entry as the default. The reader is told to switch to this serial number, then the
     * server gets the new description only if it was edited, then the status call goes out only if
     * the entry has an id. For example, an unchanged name with an empty id needs no request and
     * goes straight to defaultSaveSuccess.
     */
    private void setDefalut() {
        // An empty name stops here with a toast, before any reader command is sent.
        if (StringUtils.isEmpty(mName.getText().toString())) {
            ToastUtils.showShort("请输入门禁场景");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // The overlay goes up and the back arrow and save text are hidden, so the save cannot be
        // started again or left while it runs.
        mWaitGroup.setVisibility(View.VISIBLE);
        mWaitText.setText("初始化设置中，请稍后");
        mTitleBack.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        String cmd = "333301B70501" + mEntranceModel.getSerialNumber();
        LogUtils.e("发送切换指令：", cmd);
        // The reader's reply comes back as the return value and is judged by isSuccess below.
        String result = BaseApplication.bleData.Ble_WriteData(cmd, 50, 50);
        LogUtils.e("切换指令返回：", result);
        if (isSuccess(result)) {
            // Comparing against the loaded description decides whether the server needs the new
            // name at all.
            if (!mName.getText().toString().equals(mEntranceModel.getDescription())) {
                OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/accessControl/addAccessControl")
                        .params("userId", BaseApplication.user.getUserId())
                        .params("seid", BaseApplication.user.getGuardNum())
                        .params("serialNumber", mEntranceModel.getSerialNumber())
                        .params("type", 1)
                        .params("description", mName.getText().toString())
                        .execute(new JsonCallback<BaseModel<Void>>() {
                            @Override
                            public void onRequestSuccess(BaseModel<Void> response) {
                                // An entry without an id has no status to update on the server, so
                                // the rename alone completes the save.
                                if (StringUtils.isEmpty(mEntranceModel.getId())) {
                                    defaultSaveSuccess();
                                } else {
                                    OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/accessControl/setAccessControlStatus")
                                            .params("id", mEntranceModel.getId())
                                            .params("seid", BaseApplication.user.getGuardNum())
                                            .execute(new JsonCallback<BaseModel<Void>>() {
                                                @Override
                                                public void onRequestSuccess(BaseModel<Void> response) {
                                                    defaultSaveSuccess();
                                                }

                                                @Override
                                                public void onRequestError(BaseModel<Void> response) {
                                                    super.onRequestError(response);
                                                    mWaitText.setText("保存失败");
                                                    mWaitBtn.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onError(Response<BaseModel<Void>> response) {
                                                    super.onError(response);
                                                    // A transport error has no parsed body, so null is
                                                    // passed to reuse the same failure display.
                                                    onRequestError(null);
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onRequestError(BaseModel<Void> response) {
                                super.onRequestError(response);
                                // On failure the overlay stays up and wait_btn is shown, which is
                                // the way off the screen now that the back arrow is hidden.
                                mWaitText.setText("保存失败");
                                mWaitBtn.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Response<BaseModel<Void>> response) {
                                super.onError(response);
                                onRequestError(null);
                            }
                        });
            } else {
                // The name is unchanged, so only the status call is needed, and only for an entry
                // that has an id.
                if (!StringUtils.isEmpty(mEntranceModel.getId())) {
                    OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/accessControl/setAccessControlStatus")
                            .params("id", mEntranceModel.getId())
                            .params("seid", BaseApplication.user.getGuardNum())
                            .execute(new JsonCallback<BaseModel<Void>>() {
                                @Override
                                public void onRequestSuccess(BaseModel<Void> response) {
                                    defaultSaveSuccess();
                                }

                                @Override
                                public void onRequestError(BaseModel<Void> response) {
                                    super.onRequestError(response);
                                    mWaitText.setText("保存失败");
                                    mWaitBtn.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Response<BaseModel<Void>> response) {
                                    super.onError(response);
                                    onRequestError(null);
                                }
                            });
                } else {
                    defaultSaveSuccess();
                }
            }
        } else {
            // The reader reply was missing, shorter than four characters, or did not end in 9000,
            // so no server call is made.
            mWaitText.setText("保存失败");
            mWaitBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits two seconds on a plain background thread, then on the UI thread posts the change
     * signal, shows the success icon and closes the screen. Because of the sleep, the wait overlay
     * stays visible for two seconds after the server answers.
     */
    private void defaultSaveSuccess() {
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Views may only be touched on the UI thread, so the rest runs through runOnUiThread.
            runOnUiThread(() -> {
                // An empty EntranceModel carries no data; it is the same change signal that
                // wait_btn and changeName post.
                BaseApplication.bus.post(new EntranceModel());
                ToastUtils.showShort("保存成功");
                mWaitIv.setImageResource(R.mipmap.entrance_success);
                mWaitBtn.setVisibility(View.VISIBLE);
                finish();
            });
        }).start();
    }

    @SuppressLint("NewApi")
    public void initBluetoothManager(Context context) {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on a device without Bluetooth, and the check below treats that
        // like a disabled adapter.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // 蓝牙不可用或未开启时请求开启
        if ((mBluetoothAdapter == null) || (!mBluetoothAdapter.isEnabled())) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 0);
        }
    }

    /**
     * Deletes the entry. The reader gets the delete command for this serial number, and the server
     * delete is sent only when the reader accepts it and the entry has an id. On the local-only
     * and server success paths, the overlay stays up with wait_btn shown, and the change signal is
     * posted when the user taps it.
     */
    private void deleteEntrance() {
        mWaitGroup.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        // Built like the save command, but with its own prefix.
        String cmd = "333301B70503" + mEntranceModel.getSerialNumber();
        LogUtils.e("发送删除指令：", cmd);
        String result = BaseApplication.bleData.Ble_WriteData(cmd, 50, 50);
        LogUtils.e("删除指令返回：", result);
        if (isSuccess(result)) {
            // No id means there is no server record to delete, so the reader's success alone
            // completes the delete.
            if (StringUtils.isEmpty(mEntranceModel.getId())) {
                mWaitText.setText("门禁数据已删除");
                mWaitIv.setImageResource(R.mipmap.entrance_success);
                mWaitBtn.setVisibility(View.VISIBLE);
            } else {
                showLoading();
                if (StringUtils.isEmpty(mEntranceModel.getId())) {
                    BaseApplication.bus.post(new EntranceModel());
                    hideLoading();
                    mWaitText.setText("门禁数据已删除");
                    mWaitIv.setImageResource(R.mipmap.entrance_success);
                    mWaitBtn.setVisibility(View.VISIBLE);
                } else {
                    OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/accessControl/deleteAccessControl")
                            .params("id", mEntranceModel.getId())
                            .execute(new JsonCallback<BaseModel<Void>>() {
                                @Override
                                public void onRequestSuccess(BaseModel<Void> response) {
                                    hideLoading();
                                    mWaitText.setText("门禁数据已删除");
                                    mWaitIv.setImageResource(R.mipmap.entrance_success);
                                    mWaitBtn.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onRequestError(BaseModel<Void> response) {
                                    super.onRequestError(response);
                                    mWaitText.setText("门禁删除失败");
                                    mWaitBtn.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Response<BaseModel<Void>> response) {
                                    super.onError(response);
                                    onRequestError(null);
                                }

                                @Override
                                public void onFinish() {
                                    // OkGo calls onFinish after success or error, so hideLoading
                                    // also runs here on the failure path.
                                    hideLoading();
                                }
                            });
                }
            }
        } else {
            // The reader refused or gave no usable reply, so the server record is left untouched.
            mWaitText.setText("门禁删除失败");
            mWaitBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renames without touching the reader. It sends the same addAccessControl request as
     * setDefalut under a loading indicator instead of the overlay, then posts the change signal
     * and closes on success.
     */
    private void changeName() {
        // An empty name stops here with a toast, before any request is made.
        if (StringUtils.isEmpty(mName.getText().toString())) {
            ToastUtils.showShort("请输入门禁场景");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        showLoading();
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/accessControl/addAccessControl")
                .params("userId", BaseApplication.user.getUserId())
                .params("seid", BaseApplication.user.getGuardNum())
                .params("serialNumber", mEntranceModel.getSerialNumber())
                .params("type", 1)
                .params("description", mName.getText().toString())
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> response) {
                        BaseApplication.bus.post(new EntranceModel());
                        ToastUtils.showShort("保存成功");
                        finish();
                    }

                    @Override
                    public void onRequestError(BaseModel<Void> response) {
                        super.onRequestError(response);
                        mWaitText.setText("保存失败");
                        mWaitBtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_guard_detail;
    }

    /**
     * The back key is swallowed on this screen, so the title arrow and wait_btn are the ways out,
     * and during a save or delete only wait_btn remains.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.title_back, R.id.subTitle, R.id.delete, R.id.wait_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.subTitle:
                // A checked switch means the reader must also be switched, so the save goes
                // through setDefalut; otherwise only the name is sent.
                if (mButton.isChecked()) {
                    setDefalut();
                } else {
                    changeName();
                }
                break;
            case R.id.delete:
                // While the switch is checked, delete shows a hint toast instead of the
                // confirmation sheet.
                if (mButton.isChecked()) {
                    ToastUtils.showCustomShort(R.layout.entrance_delete_hint_toast);
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.wait_btn:
                // Posts the change signal before closing, which covers the delete success paths
                // that leave this step to the user.
                BaseApplication.bus.post(new EntranceModel());
                finish();
                break;
        }
    }
}
