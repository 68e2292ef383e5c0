/*
 * Personal-centre screen. initData masks the stored phone number, fills the version label and
 * loads the avatar through a server URL. Tapping the avatar opens the image picker; the chosen
 * file is uploaded, and on success the new head value is saved into the in-memory user and
 * persisted as JSON under "userInfo". The other items open device, agreement and feedback screens,
 * log out by blanking "userInfo" and opening login, or ask the server for a version and pass a
 * newer one to UpdateUtil.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.UpdateModel;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.update.listener.OnDownloadListenerAdapter;
import com.jc.hjc_android.utils.update.utils.UpdateUtil;
import com.jc.hjc_android.widget.BaseDialog;
import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.bean.ImageItem;
import com.jc.hjc_android.widget.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Description:个人中心
 */

public class PersonActivity extends BaseActivity {

    private BaseDialog mCallPhoneDialog;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.head)
    ImageView mHead;
    @BindView(R.id.version)
    TextView mVersion;

    BaseDialog dialog;
    /**
     * Path of the image picked in onActivityResult; loadImg reads it both for the upload and to
     * show the new avatar after success.
     */
    private String mPhotoPath;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("个人中心");
        mVersion.setText("V4.4.6");

        if (!StringUtils.isEmpty(BaseApplication.user.getPhone())) {
            String phone = BaseApplication.user.getPhone();
            try {
                // Keeps the first three and the last digits from index seven on, e.g.
                // "12345678901" becomes "123****8901"; a number shorter than seven characters
                // throws, and the catch leaves the label as laid out.
                mPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            } catch (Exception e) {

            }
        }

        if (!StringUtils.isEmpty(BaseApplication.user.getHead())) {

            // The time-based signature gives every load a new cache key, so the avatar is fetched
            // again each time instead of coming from Glide's cache; error and fallback both show
            // the default avatar.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_avatar)
                    .fallback(R.mipmap.default_avatar)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .transform(new CircleCrop());
            // The stored head value is appended as the url query parameter of the server's
            // image-load endpoint.
            String urlString = "https://app-server.example/centurioncard/mobile/load?url=" + BaseApplication.user.getHead();
            Glide.with(this)
                    .load(urlString)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(mHead);
        }
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_person;
    }

    private void pickImg() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 1 is the one onActivityResult checks before reading the picked images.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is handled, so other result codes do nothing; with
        // that code, a null intent or another request code shows the failure toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected image is used.
                mPhotoPath = images.get(0).path;
                loadImg();
            } else {
                ToastUtils.showShort("选择失败，请重新选择");
            }
        }
    }


    private void loadImg() {
        showLoading("上传中");
        // Multipart upload of the picked file with the user id both as a form field and as the
        // uploaded file's name.
        OkGo.<BaseModel<String>>post("https://app-server.example/centurioncard/mobile/uploadImage.do")
                .isMultipart(true)
                .params("userId", BaseApplication.user.getUserId())
                .params("file", new File(mPhotoPath), BaseApplication.user.getUserId())
                .execute(new JsonCallback<BaseModel<String>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<String> baseModel) {
                        ToastUtils.showShort(baseModel.message);
                        // The returned data becomes the new head value, which initData later uses
                        // to build the avatar URL.
                        BaseApplication.user.setHead(baseModel.getData());
                        // Writes the whole user back as JSON so the new head survives a restart;
                        // logout blanks this same key.
                        SPUtils.getInstance().put("userInfo", Convert.toJson(BaseApplication.user));
                        // Shows the local file directly rather than downloading the just-uploaded
                        // image.
                        Glide.with(PersonActivity.this)
                                .load(mPhotoPath)
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                .into(mHead);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success or failure, so the loading indicator is
                        // always taken down.
                        hideLoading();
                    }
                });
    }


    @OnClick({R.id.head, R.id.shebei, R.id.xieyi, R.id.yijian, R.id.exit, R.id.title_back,R.id.check_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.shebei:
                startActivity(new Intent(PersonActivity.this, MyDeviceActivity.class));
                break;
            case R.id.xieyi:
                Intent intent = new Intent(this, WebActivity.class);
                WebModel webUrl = new WebModel();
                webUrl.setTitle("用户协议");
                webUrl.setUrl("http://app-server.example/centurioncard/agreementContent.html");
                intent.putExtra("URL", webUrl);
                startActivity(intent);
                break;
            case R.id.yijian:
                startActivity(new Intent(PersonActivity.this, FeedbackActivity.class));
                break;
            case R.id.exit:
                // Logout stores an empty string under "userInfo" rather than removing the key.
                SPUtils.getInstance().put("userInfo", "");
                startActivity(new Intent(PersonActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.head:
                pickImg();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
        }
    }

    private void showUpdateDialog(UpdateModel model) {
        // The adapter overrides no callbacks, so no download progress or result is handled here.
        UpdateUtil.getInstance().update(this,model,new OnDownloadListenerAdapter(){

        });
    }

    private void checkUpdate() {
        // Parses the body with Gson and offers the update only when the server's androidVersion is
        // greater than 45: 46 opens the update flow, 45 or lower shows the up-to-date toast. A
        // null body does nothing.
        OkGo.<String>post("https://app-server.example/centurioncard/android/version/load.do").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() !=null){
                    UpdateModel updateModel = new Gson().fromJson(response.body(),UpdateModel.class);
                    if (45 < updateModel.getAndroidVersion()){
                        showUpdateDialog(updateModel);
                    }else {
                        ToastUtils.showShort("已经是最新版本了");
                    }
                }
            }
        });
    }

    private void callPhone() {
        if (mCallPhoneDialog == null) {
            mCallPhoneDialog = new BaseDialog.Builder(this)
                    .setViewId(R.layout.call_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.call, view -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    })
                    .addViewOnClickListener(R.id.cancel, view -> {
                        mCallPhoneDialog.dismiss();
                    })
                    .builder();
        }
        mCallPhoneDialog.show();
    }
}
