/*
 * Collects one feedback report, made of selected problem types, free text with a 300-character
 * counter and up to four images, and posts it as a multipart request. initData reads the category
 * id passed in as PID, loads that category's problem types into the list and attaches the text
 * watchers. The four image slots are driven by mImgs: picking an image or tapping a remove icon
 * changes the list, then setImg redraws every slot from its size. submit checks that at least one
 * type is selected, then sends the user id, category id, text, types and image files.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.FeedbackModel;
import com.jc.hjc_android.ui.adapter.FeedBackSubmitAdapter;
import com.jc.hjc_android.widget.NoScrolllistview;
import com.jc.hjc_android.widget.TextWatcherImpl;
import com.jc.hjc_android.widget.XEditText;
import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.bean.ImageItem;
import com.jc.hjc_android.widget.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈提交
 */
public class FeedbackSubmitActivity extends BaseActivity {

    @BindView(R.id.categoryTitle)
    TextView mCategoryTitle;
    @BindView(R.id.listView)
    NoScrolllistview mListView;
    @BindView(R.id.content)
    XEditText mContent;
    @BindView(R.id.contentHint)
    TextView mContentHint;
    @BindView(R.id.imgHint)
    TextView mImgHint;
    @BindView(R.id.sc1)
    ImageView mSc1;
    @BindView(R.id.add1)
    ImageView mAdd1;
    @BindView(R.id.sc2)
    ImageView mSc2;
    @BindView(R.id.add2)
    ImageView mAdd2;
    @BindView(R.id.sc3)
    ImageView mSc3;
    @BindView(R.id.add3)
    ImageView mAdd3;
    @BindView(R.id.sc4)
    ImageView mSc4;
    @BindView(R.id.add4)
    ImageView mAdd4;
    /**
     * Local paths of the chosen images, in slot order; its size, 0 to 4, decides what setImg
     * shows.
     */
    private List<String> mImgs;
    private ImageView mCurrentImg;
    /**
     * Index of the slot that currently shows the add icon, kept equal to mImgs.size() by setImg;
     * only the add button at that index opens the picker. Example: with two images it is 2, so
     * only add3 responds.
     */
    private int mImgClick;
    private FeedBackSubmitAdapter mSubmitAdapter;
    /**
     * Intent extra key under which the caller passes the category id.
     */
    public static final String PID = "pid";
    /**
     * Category id from the intent; sent as pid when loading types and as categoryId on submit.
     */
    private String mId;


    @OnClick({R.id.title_back, R.id.add1, R.id.add2, R.id.add3, R.id.add4, R.id.submit, R.id.sc1, R.id.sc2, R.id.sc3, R.id.sc4})
    public void onViewClicked(View view) {
        // The add buttons also display chosen images, so each add case checks mImgClick and lets
        // only the slot showing the add icon open the picker; taps on filled slots do nothing.
        switch (view.getId()) {
            case R.id.add1:
                if (mImgClick == 0) {
                    pickImg();
                }
                break;
            case R.id.add2:
                if (mImgClick == 1) {
                    pickImg();
                }
                break;
            case R.id.add3:
                if (mImgClick == 2) {
                    pickImg();
                }
                break;
            case R.id.add4:
                if (mImgClick == 3) {
                    pickImg();
                }
                break;
            case R.id.submit:
                submit();
                break;
            // Removing by index shifts later images down and setImg then redraws all slots.
            // Example: with [a, b, c], tapping sc2 removes b, leaves [a, c], and slot 2 now shows
            // c.
            case R.id.sc1:
                mImgs.remove(0);
                setImg();
                break;
            case R.id.sc2:
                mImgs.remove(1);
                setImg();
                break;
            case R.id.sc3:
                mImgs.remove(2);
                setImg();
                break;
            case R.id.sc4:
                mImgs.remove(3);
                setImg();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void pickImg() {
        // Request code 1 is what onActivityResult checks before accepting the result.
        startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result code is handled; any other result code leaves the images
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first returned item is added, so one pick fills one slot.
                mImgs.add(images.get(0).path);
                setImg();
            } else {
                ToastUtils.showShort("选择失败，请重新选择");
            }
        }
    }

    private void setImg() {
        // Each case shows the chosen images in the first slots, the add icon in the next slot,
        // hides later slots, and shows delete icons only over filled slots. Example: size 2 puts
        // images in add1 and add2, the add icon in add3, hides add4, and shows sc1 and sc2.
        switch (mImgs.size()) {
            case 0:
                Glide.with(this).load(R.mipmap.add).into(mAdd1);
                mAdd1.setVisibility(View.VISIBLE);
                mAdd2.setVisibility(View.GONE);
                mAdd3.setVisibility(View.GONE);
                mAdd4.setVisibility(View.GONE);

                mSc1.setVisibility(View.GONE);
                mSc2.setVisibility(View.GONE);
                mSc3.setVisibility(View.GONE);
                mSc4.setVisibility(View.GONE);

                mImgClick = 0;
                // The counter reads mImgClick, which here equals the number of images, giving 0/4.
                mImgHint.setText(mImgClick + "/4");
                break;
            case 1:
                // dp2px(5) converts a 5 dp corner radius into pixels for the current screen
                // density.
                Glide.with(this).load(mImgs.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd1);
                Glide.with(this).load(R.mipmap.add).into(mAdd2);

                mAdd1.setVisibility(View.VISIBLE);
                mAdd2.setVisibility(View.VISIBLE);
                mAdd3.setVisibility(View.GONE);
                mAdd4.setVisibility(View.GONE);

                mSc1.setVisibility(View.VISIBLE);
                mSc2.setVisibility(View.GONE);
                mSc3.setVisibility(View.GONE);
                mSc4.setVisibility(View.GONE);

                mImgClick = 1;
                mImgHint.setText(mImgClick + "/4");
                break;
            case 2:
                Glide.with(this).load(mImgs.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd1);
                Glide.with(this).load(mImgs.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd2);
                Glide.with(this).load(R.mipmap.add).into(mAdd3);

                mAdd1.setVisibility(View.VISIBLE);
                mAdd2.setVisibility(View.VISIBLE);
                mAdd3.setVisibility(View.VISIBLE);
                mAdd4.setVisibility(View.GONE);

                mSc1.setVisibility(View.VISIBLE);
                mSc2.setVisibility(View.VISIBLE);
                mSc3.setVisibility(View.GONE);
                mSc4.setVisibility(View.GONE);

                mImgClick = 2;
                mImgHint.setText(mImgClick + "/4");
                break;
            case 3:
                Glide.with(this).load(mImgs.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd1);
                Glide.with(this).load(mImgs.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd2);
                Glide.with(this).load(mImgs.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd3);
                Glide.with(this).load(R.mipmap.add).into(mAdd4);

                mAdd1.setVisibility(View.VISIBLE);
                mAdd2.setVisibility(View.VISIBLE);
                mAdd3.setVisibility(View.VISIBLE);
                mAdd4.setVisibility(View.VISIBLE);

                mSc1.setVisibility(View.VISIBLE);
                mSc2.setVisibility(View.VISIBLE);
                mSc3.setVisibility(View.VISIBLE);
                mSc4.setVisibility(View.GONE);

                mImgClick = 3;
                mImgHint.setText(mImgClick + "/4");
                break;
            case 4:
                Glide.with(this).load(mImgs.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd1);
                Glide.with(this).load(mImgs.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd2);
                Glide.with(this).load(mImgs.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd3);
                Glide.with(this).load(mImgs.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(5)))).into(mAdd4);

                mAdd1.setVisibility(View.VISIBLE);
                mAdd2.setVisibility(View.VISIBLE);
                mAdd3.setVisibility(View.VISIBLE);
                mAdd4.setVisibility(View.VISIBLE);

                mSc1.setVisibility(View.VISIBLE);
                mSc2.setVisibility(View.VISIBLE);
                mSc3.setVisibility(View.VISIBLE);
                mSc4.setVisibility(View.VISIBLE);

                // all slots filled: no add button may open the picker
                mImgClick = 4;
                mImgHint.setText(4 + "/4");
                break;
        }
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_feedback_submit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Attached before the counter watcher below, with the same 300 as the counter's maximum.
        mContent.addTextChangedListener(new TextWatcherImpl(this, mContent, 300, null));
        // Image state starts empty; setImg is not called here, so the slots keep their layout
        // state until the first pick or removal.
        mImgClick = 0;
        mImgs = new ArrayList<>();
        // Starts with null data; queryContent fills it through refresh once types arrive.
        mSubmitAdapter = new FeedBackSubmitAdapter(this, null);
        mListView.setAdapter(mSubmitAdapter);
        mId = getIntent().getStringExtra(PID);
        queryContent(mId);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    // Shows the current length against 300, so 12 characters gives 12/300.
                    mContentHint.setText(charSequence.length() + "/" + 300);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The request is built before the types are checked, so an early return below leaves nothing
     * sent.
     */
    private void submit() {
        PostRequest<BaseModel<Void>> request = OkGo.post("http://api.example/centurioncard/feedback/add.do");
        // Expects BaseApplication.user to be set before this screen is used.
        request.params("userId", BaseApplication.user.getUserId());
        request.params("categoryId", mId);
        request.params("content", mContent.getText().toString());
        boolean typeisSelect = false;//问题分类是否选择过
        // The at-least-one-type check applies only when the adapter holds data; with null data the
        // request is sent without any type.
        if (mSubmitAdapter.getData() != null) {
            for (int i = 0; i < mSubmitAdapter.getData().size(); i++) {
                if (mSubmitAdapter.getData().get(i).isSelect()) {
                    typeisSelect = true;
                    // appended, not replaced, so every selected type is sent
                    request.params("type", mSubmitAdapter.getData().get(i).getId(), false);
                }
            }
            // Returning here means no request is sent and no loading indicator is shown.
            if (!typeisSelect) {
                ToastUtils.showShort("请至少选择一项问题");
                return;
            }
        }
        // Each stored path becomes a File under the key file; with no images the list is empty.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mImgs.size(); i++) {
            files.add(new File(mImgs.get(i)));
        }
        request.addFileParams("file", files);
        showLoading();
        // isMultipart(true) keeps the body multipart even when no files are attached.
        request.isMultipart(true).execute(new JsonCallback<BaseModel<Void>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel<Void> model) {
                ToastUtils.showShort("提交成功");
                // The screen closes only after a successful submit; otherwise the entered text and
                // images stay in place.
                finish();
            }
        });
    }

    private void queryContent(String pid) {
        showLoading();
        // Loads the problem types that belong to the category id given as pid.
        GetRequest<BaseModel<List<FeedbackModel>>> request = OkGo.get("http://api.example/centurioncard/feedback/list/content.do");
        request.params("pid", pid);
        request.execute(new JsonCallback<BaseModel<List<FeedbackModel>>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel<List<FeedbackModel>> model) {
                // The types list and its title are made visible only when at least one type comes
                // back; an empty or missing list leaves them and the adapter as they were.
                if (model.getData() != null && model.getData().size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mCategoryTitle.setVisibility(View.VISIBLE);
                    mSubmitAdapter.refresh(model.getData());
                }
            }
        });
    }
}
