/*
 * Shows one health card passed in by ApplyStatusActivity and lets the user unbind it. initData
 * reads the Card from the intent, decodes its Base64 QR image and fills the text fields. The
 * cancel button opens a confirmation dialog whose positive button calls unBindCard. A successful
 * unbind sets result code ApplyStatusActivity.UPDATE and finishes, which makes the list screen
 * reload.
 */
package com.jc.hjc_android.ui.healthcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.HealthCardInfo;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CardDetailActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.name_value_tv)
    TextView name_value_tv;
    @BindView(R.id.type_value_tv)
    TextView type_value_tv;
    @BindView(R.id.phone_value_tv)
    TextView phone_value_tv;
    @BindView(R.id.id_card_value_tv)
    TextView id_card_value_tv;
    @BindView(R.id.cancel)
    TextView cancel;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_card_detail;
    }

    /**
     * title_back closes the screen and sub_title opens CardRecordActivity. cancel asks for
     * confirmation before any request is made.
     */
    @OnClick({R.id.title_back, R.id.sub_title,R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sub_title:
                goRecordPage();
                break;
            case R.id.cancel:
                AlertDialog.Builder builder = new AlertDialog.Builder(CardDetailActivity.this);
                builder.setTitle("解除绑定");
                builder.setMessage("您确定要解除绑定吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unBindCard();
                    }

                });
                // The handler is empty: the dialog dismisses itself, so choosing this button sends
                // no request.
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

                break;
        }
    }

    /**
     * Filled in initData and read later by unBindCard for its vuid. It is therefore set before the
     * confirmation dialog can be reached.
     */
    HealthCardInfo.Card card;
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("就诊凭证详情");

        // Reads the extra that ApplyStatusActivity stores under "card" when a list item is tapped.
        card = (HealthCardInfo.Card) getIntent().getSerializableExtra("card");
        Bitmap bitmap;
        // The QR code arrives as a Base64 string. Decoding gives the raw image bytes, which
        // BitmapFactory turns into a Bitmap for the ImageView.
        byte[] bt = Base64.decode(card.getQrCode(), Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
        qrCode.setImageBitmap(bitmap);
        name_value_tv.setText(card.getName());
        type_value_tv.setText("电子健康卡");
        phone_value_tv.setText(card.getPhone());
        // The ID number goes through CommonUtils.getHideStr before display rather than being shown
        // as received.
        id_card_value_tv.setText(CommonUtils.getHideStr(card.getIdCard()));
    }

    private void goRecordPage() {
        ActivityUtils.startActivity(CardRecordActivity.class);
    }

    private void unBindCard() {
        showLoading();
        // Posts both the user id and the card's vuid, which identify the card of this user to
        // unbind.
        OkGo.<String>post("https://app.example/centurioncard/healthCard/unbind")
                .params("userId", BaseApplication.user.getUserId())
                .params("vuid",card.getVuid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response.body()) {
                            HealthCardInfo healthCardInfo = Convert.fromJson(response.body(), HealthCardInfo.class);
                            LogUtils.e(response.body());
                            if (healthCardInfo==null){
                                ToastUtils.showShort("返回为空");
                                return;
                            }
                            // Code "10000" is treated as success. Any other code shows the
                            // server's msg, or a fallback toast when msg is null.
                            if ("10000".equals(healthCardInfo.getCode())){
                                ToastUtils.showShort("解绑成功");
                                Intent intent = new Intent();
                                // ApplyStatusActivity.onActivityResult checks for result code
                                // UPDATE to refetch its list. The Intent carries no data.
                                setResult(ApplyStatusActivity.UPDATE,intent);
                                finish();
                            }else {
                                ToastUtils.showShort(healthCardInfo.getMsg()==null? "返回为空":healthCardInfo.getMsg() );
                            }

                        } else {
                            ToastUtils.showShort("返回为空");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求出错");
                    }

                    // Runs after success or error, so the loading indicator shown at the start is
                    // always hidden.
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }
}
