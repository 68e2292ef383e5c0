/*
 * Runs the profile screen: it shows the avatar, masked phone number and version text, checks the
 * server for a newer app version, and routes taps to the image picker, agreement page, feedback,
 * device list, city picker and a logout dialog. User data is shared through the static
 * BaseApplication.user, which both the info request and the avatar upload modify. The upload also
 * saves the user under the "userInfo" key. Views must be bound before onCreateInit, because the
 * text setup and the network callbacks write to them.
 */
package com.jc.hjc_android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.UpdateModel;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.ui.activity.CitySelectActivity;
import com.jc.hjc_android.ui.activity.FeedbackActivity;
import com.jc.hjc_android.ui.activity.LoginActivity;
import com.jc.hjc_android.ui.activity.MyDeviceActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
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

public class PersonalFragment extends BaseFragment {


    @BindView(R.id.head)
    ImageView mHead;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.version)
    TextView mVersion;

    Unbinder unbinder;
    @BindView(R.id.personal_bg)
    ImageView mPBg;
    /**
     * Shown when the server reports a newer version and hidden otherwise; only its visibility is
     * used.
     */
    @BindView(R.id.dot)
    View dot;

    protected View mRootView;
    private String mPhotoPath;

    public PersonalFragment() {
    }

    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_person, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        onCreateInit(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Posts the current user id; on success only the head value is copied into
     * BaseApplication.user, and a response with no data leaves it unchanged.
     */
    private void getUserInfo() {
        String url = "https://app.example/api/mobile/getUserInfo.do";
        OkGo.<BaseModel<User>>post(url)
                .params("userId", BaseApplication.user.getUserId())
                .execute(new JsonCallback<BaseModel<User>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<User> model) {
                        User user = model.getData();
                        if (user != null) {
                            BaseApplication.user.setHead(user.getHead());
                        }
                    }

                    @Override
                    public void onRequestError(BaseModel<User> model) {
                        // A messageStatus of "04" clears the two history keys and the stored user,
                        // then opens LoginActivity and finishes the host; other statuses do
                        // nothing here.
                        if ("04".equals(model.messageStatus)) {
                            SPUtils.getInstance().put("startHistory", "");
                            SPUtils.getInstance().put("endHistory", "");
                            SPUtils.getInstance().put("userInfo", "");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after either outcome, so an already known head still loads
                        // when the request fails; the null check skips loading once unbind has
                        // cleared mHead.
                        if (!StringUtils.isEmpty(BaseApplication.user.getHead()) && mHead != null) {
                            // Using the current time as the signature gives every load a new cache
                            // key, so the avatar is fetched again instead of served from Glide's
                            // cache; error and fallback both show the default avatar.
                            RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_avatar).fallback(R.mipmap.default_avatar)
                                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).transform(new CircleCrop());
                            String head = BaseApplication.user.getHead();
                            Glide.with(getActivity()).load(head).apply(requestOptions).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(mHead);
                        }
                    }
                });
    }

    private void onCreateInit(Bundle savedInstanceState) {
        // The info request finishes asynchronously, so the avatar appears after the text below has
        // been set.
        getUserInfo();
        mVersion.setText("V4.4.6");
        if (!StringUtils.isEmpty(BaseApplication.user.getPhone())) {
            String phone = BaseApplication.user.getPhone();
            try {
                // Keeps the first three characters and everything from the eighth on, so
                // "12345678901" becomes "123****8901"; a number shorter than 7 characters makes
                // substring throw, which is caught and leaves the label unchanged.
                mPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            } catch (Exception e) {

            }
        }
        // The version check runs on each view creation, so the update dialog can appear as soon as
        // the screen opens.
        checkUpdate();
    }

    private void pickImg() {
        Intent intent_select = new Intent(getActivity(), ImageGridActivity.class);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent_select, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_CODE_ITEMS is acted on, so a cancelled pick does nothing; with
        // that code, missing data or another request code shows a retry toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected image is kept, and its path is what loadImg uploads.
                mPhotoPath = images.get(0).path;
                loadImg();
            } else {
                ToastUtils.showShort("选择失败，请重新选择");
            }
        }
    }

    /**
     * Sends a multipart request with the user id and the picked file under "imgFile"; the loading
     * indicator shown first is hidden in onFinish whatever the outcome.
     */
    private void loadImg() {
        showLoading("上传中");
        String url = "https://app.example/api/mobile/uploadImage.do";
        OkGo.<BaseModel<String>>post(url)
                .isMultipart(true)
                .params("userId", BaseApplication.user.getUserId())
                .params("imgFile", new File(mPhotoPath))
                .execute(new JsonCallback<BaseModel<String>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<String> model) {
                        ToastUtils.showShort(model.message);
                        // The returned data becomes the new head, and the whole user is saved as
                        // JSON under "userInfo" so the change persists across restarts.
                        BaseApplication.user.setHead(model.getData());
                        SPUtils.getInstance().put("userInfo", Convert.toJson(BaseApplication.user));
                        // The local file is displayed directly, so the new avatar appears without
                        // waiting for a download from the server.
                        if (mHead != null)
                            Glide.with(getActivity()).load(mPhotoPath).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(mHead);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    private void showUpdateDialog(UpdateModel model) {
        // The listener adapter overrides nothing, so no download progress or completion is handled
        // in this fragment.
        UpdateUtil.getInstance().update(getActivity(), model,new OnDownloadListenerAdapter(){

        });
    }

    private void checkUpdate() {
        String url = "https://app.example/api/android/version/load.do";
        // Only onSuccess is handled, so a failed request leaves the dot as it was and shows
        // nothing.
        OkGo.<String>post(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response or body is ignored; a body that fails to parse, or parses to
                // null so that getAndroidVersion throws, lands in the catch and shows the toast.
                if (response != null && response.body() != null) {
                    try {
                        UpdateModel model = Convert.fromJson(response.body(), UpdateModel.class);
                        // 45 is the version code of this build
                        if (45 < model.getAndroidVersion()) {
                            dot.setVisibility(View.VISIBLE);
                            showUpdateDialog(model);
                        }else{
                            dot.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("未检查到新版本");
                    }
                }
            }
        });
    }

    private BaseDialog mCallPhoneDialog;
    private void callPhone(){
        // The dialog is built once on first use and reused on later calls; touching outside it
        // does not cancel it.
        if (mCallPhoneDialog == null) {
            mCallPhoneDialog = new BaseDialog.Builder(getActivity())
                    .setViewId(R.layout.call_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.call, v -> {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is involved; a failure such as having no dialer app
                            // is logged and otherwise ignored.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e){
                            LogUtils.e(e);
                        }

                    })
                    .addViewOnClickListener(R.id.cancel, v ->{
                        // Cancel only dismisses; the dialog object is kept for the next callPhone.
                        mCallPhoneDialog.dismiss();
                    }).builder();
        }
        mCallPhoneDialog.show();
    }

    BaseDialog dialog;

    @OnClick({R.id.head, R.id.xieyi, R.id.yijian, R.id.shebei, R.id.check_update, R.id.exit, R.id.city})
    public void onViewClicked(View view) {
        // Each case matches one of the ids wired in PersonalFragment_ViewBinding, and all seven
        // listed ids have a branch.
        switch (view.getId()) {
            case R.id.head:
                pickImg();
                break;
            case R.id.xieyi:
                // WebActivity receives a WebModel carrying the title and page address under the
                // "URL" extra.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                WebModel model = new WebModel();
                model.setTitle("用户协议");
                model.setUrl("http://app.example/api/agreementContent.html");
                intent.putExtra("URL", model);
                startActivity(intent);
                break;
            case R.id.yijian:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            case R.id.exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("退出登录");
                builder.setMessage("您确定要退出登录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the same three keys as the "04" error path before
                        // returning to login; the negative button only closes the dialog.
                        SPUtils.getInstance().put("startHistory", "");
                        SPUtils.getInstance().put("endHistory", "");
                        SPUtils.getInstance().put("userInfo", "");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.city:
                // Started through ActivityUtils rather than through this fragment, so no result
                // comes back to onActivityResult.
                ActivityUtils.startActivity(CitySelectActivity.class);
                break;
            case R.id.shebei:
                startActivity(new Intent(getActivity(), MyDeviceActivity.class));
                break;
        }
    }
}
