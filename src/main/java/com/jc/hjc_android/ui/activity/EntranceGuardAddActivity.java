/*
 * Screen for adding a door-access entry: the user types a name, then taps the subtitle to start.
 * That builds an eight-digit serial and writes a command holding it through
 * BaseApplication.bleData. Only if the reply ends in "9000" does it post the serial and name to
 * the server. The form, back button and subtitle are then swapped for a waiting panel whose image,
 * text and button show the result. The button posts an EntranceModel on the app bus and closes the
 * screen, and the isNext flag keeps a second tap from starting another run.
 */
package com.jc.hjc_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 添加门禁
 * 分为四个步骤
 * 1.添加后，获取到新的serialNumber
 * 2.发送指令
 * 3.等待硬件回复成功后再请求网络
 * 4.请求网络
 */
public class EntranceGuardAddActivity extends BaseActivity {

    public static final String GUARDS = "guards";
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.subTitle)
    TextView mSubTitle;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.wait_text)
    TextView mWaitText;
    @BindView(R.id.wait_btn)
    TextView mWaitBtn;
    @BindView(R.id.wait_group)
    RelativeLayout mWaitGroup;
    @BindView(R.id.wait_iv)
    ImageView mWaitIv;

    /**
     * Serials of the entries that already exist, passed in under GUARDS. The list is empty when
     * the intent carries none, and then the clash check does nothing.
     */
    ArrayList<String> mGuards;
    /**
     * Set when a run starts. Nothing in this class clears it, so any later subtitle tap returns at
     * once.
     */
    private boolean isNext;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_entrance_guard_add;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mGuards = getIntent().getStringArrayListExtra(GUARDS);
        if (mGuards==null)
            mGuards = new ArrayList<>();
    }

    @OnClick({R.id.title_back, R.id.subTitle, R.id.wait_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.subTitle:
                addAccessControl();
                break;
            case R.id.wait_btn:
                BaseApplication.bus.post(new EntranceModel());
                finish();
                break;
        }
    }

    /**
     * 生成随机的8位serialNumber
     */
    private String newSerialNumber() {
        StringBuilder serialNumber = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // Each of the eight digits is 0–9 and kept as text, so leading zeros survive, e.g.
        // "04719230".
        for (int i = 0; i < 8; i++) {
            serialNumber.append(random.nextInt(10));
        }
        return serialNumber.toString();
    }

    /**
     * 比对回复信息是否成功
     *
     * @return true：成功
     */
    private boolean isSuccess(String data) {
        // Only the last four characters count: "12AB9000" passes, while null, "900" or "90001"
        // fail.
        return data != null && data.length() >= 4 && data.substring(data.length() - 4, data.length()).equals("9000");
    }

    /**
     * 添加门禁
     */
    private void addAccessControl() {
        if (isNext)
            return;
        if (StringUtils.isEmpty(mName.getText().toString())) {
            ToastUtils.showShort("请输入门禁名称");
            isNext = false;
            return;
        }
        isNext = true;
        // Both exits are hidden while the run is in progress. Together with the empty
        // onBackPressed, this leaves wait_btn as the only way out once a result is shown.
        mSubTitle.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);

        mWaitGroup.setVisibility(View.VISIBLE);
        //隐藏键盘
        KeyboardUtils.hideSoftInput(this);
        //生成新的sn
        String serialNumber = newSerialNumber();
        //与已有门禁的sn比对，如果发现相同的就重新生成
        for (int i = 0; i < mGuards.size(); i++) {
            // Each known entry is compared from its third character on, which skips its first two
            // characters.
            if (mGuards.get(i).substring(2).equals(serialNumber)) {
                serialNumber = newSerialNumber();
            }
        }
        // The fixed prefix plus the eight digits gives a 20-character command.
        String str = "333301B70502" + serialNumber;
        LogUtils.e("发送添加指令：", str);
        //发送指令
        String data = BaseApplication.bleData.Ble_WriteData(str, 50, 50);
        LogUtils.e("添加指令返回：", data);
        // The server request is sent only after the hardware reply passes isSuccess. Otherwise the
        // failure text and the button appear without any request.
        if (isSuccess(data)) {
            OkGo.<BaseModel<Void>>post("https://service.example/centurioncard/accessControl/addAccessControl")
                    .params("userId", BaseApplication.user.getUserId())
                    .params("seid", BaseApplication.user.getGuardNum())
                    .params("serialNumber", serialNumber)
                    .params("type", 1)
                    .params("description", mName.getText().toString())
                    .execute(new JsonCallback<BaseModel<Void>>() {
                        // On success the waiting image and text switch to the success state, and
                        // the button appears so the user can leave.
                        @Override
                        public void onRequestSuccess(BaseModel<Void> model) {
                            mWaitIv.setImageResource(R.mipmap.entrance_success);
                            mWaitText.setText("门禁应用初始化成功\n您可以直接由写卡器写入门禁数据");
                            mWaitBtn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onRequestError(BaseModel<Void> model) {
                            super.onRequestError(model);
                            mWaitText.setText("门禁应用初始化失败");
                            mWaitBtn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Response<BaseModel<Void>> response) {
                            super.onError(response);
                            onRequestError(null);
                        }
                    });
        } else {
            mWaitText.setText("门禁应用初始化失败");
            mWaitBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 禁止返回
     */
    @Override
    public void onBackPressed() {

    }

}
