/*
 * Shows the signed-in user's health cards, fetched from a server list endpoint, and lets the user
 * open a card's details or start a new application. initData starts the request, then builds the
 * RecyclerView and its CardAdapter. When the response arrives, isDataNone picks which panel is
 * visible and fills the adapter. ApplyForCardActivity and CardDetailActivity are both started with
 * request code UPDATE. A returned result code equal to UPDATE triggers a reload through
 * getCardData.
 */
package com.jc.hjc_android.ui.healthcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.HealthCardInfo;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.ui.healthcard.adapter.CardAdapter;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class ApplyStatusActivity extends BaseActivity {
    /**
     * Serves both as the request code for starting child screens and as the result code
     * CardDetailActivity sets after a successful unbind. onActivityResult compares only the result
     * code.
     */
    public static final int UPDATE = 1009;
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.cardNoneCl)
    ConstraintLayout cardNoneCl;
    @BindView(R.id.applyWaitCl)
    ConstraintLayout applyWaitCl;
    @BindView(R.id.add_card)
    ConstraintLayout add_card;
    @BindView(R.id.applyFailCl)
    ConstraintLayout applyFailCl;
    @BindView(R.id.cardCl)
    ConstraintLayout cardCl;
    @BindView(R.id.recyclerView)
    RecyclerView cardRecyclerview;
    CardAdapter mAdapter;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_card_apply_status;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("电子健康卡");
        subTitle.setText("");
        // The request is asynchronous, so it is issued before the adapter exists. isDataNone
        // checks mAdapter for null before filling it.
        getCardData();
        cardRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CardAdapter(new ArrayList<>());
        cardRecyclerview.setAdapter(mAdapter);
        // isFastClick ignores rapid repeat taps, so the detail screen isn't opened twice. The Card
        // is passed as a Serializable extra under the "card" key, which CardDetailActivity reads
        // back.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (CommonUtils.isFastClick()) return;
            HealthCardInfo.Card card = (HealthCardInfo.Card) adapter.getData().get(position);
            Intent intent = new Intent(this, CardDetailActivity.class);
            intent.putExtra("card", card);
            ActivityUtils.startActivityForResult(this, intent, UPDATE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * goApply, goReApply and add_card all lead to goApplyPage, while title_back and goBack close
     * the screen.
     */
    @OnClick({R.id.sub_title, R.id.title_back, R.id.goApply, R.id.add_card, R.id.goReApply, R.id.goBack})
    public void onViewClicked(View view) {
        if (CommonUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.goApply:
                goApplyPage();
                break;
            case R.id.goReApply:
                goApplyPage();
                break;
            case R.id.add_card:
                goApplyPage();
                break;
            case R.id.goBack:
                finish();
                break;
        }
    }

    /**
     * The wait and fail panels are always hidden here, and exactly one of cardCl and cardNoneCl
     * becomes visible. For example, a response with two cards shows cardCl and replaces the
     * adapter's list with those two. A null or empty list shows cardNoneCl and leaves the adapter
     * untouched.
     */
    private void isDataNone(HealthCardInfo healthCardInfo) {
        applyWaitCl.setVisibility(View.GONE);
        applyFailCl.setVisibility(View.GONE);
        if (healthCardInfo.getData() != null && healthCardInfo.getData().size() > 0) {
            cardCl.setVisibility(View.VISIBLE);
            cardNoneCl.setVisibility(View.GONE);
            if (mAdapter != null)mAdapter.replaceData(healthCardInfo.getData());
        } else {
            cardNoneCl.setVisibility(View.VISIBLE);
            cardCl.setVisibility(View.GONE);
        }
    }

    /**
     * A new application is allowed only while fewer than three cards are loaded. With 2 cards the
     * form opens; with 3 a toast is shown instead. A null adapter also leads to the toast.
     */
    private void goApplyPage() {
        if (mAdapter!=null&&mAdapter.getData().size() < 3) ActivityUtils.startActivityForResult(this, ApplyForCardActivity.class, UPDATE);
        else ToastUtils.showShort("最多只能绑定3张卡");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode isn't checked, so any child that returns UPDATE causes a refresh.
        if (resultCode == UPDATE) {
            getCardData();
        }
    }

    /**
     * Posts the user's id and shows the loading indicator until onFinish, which runs after either
     * onSuccess or onError.
     */
    private void getCardData() {
        showLoading();
        System.out.println("https://app.example/centurioncard/healthCard/list");
        System.out.println(BaseApplication.user.getUserId());
        OkGo.<String>post("https://app.example/centurioncard/healthCard/list")
                .params("userId", BaseApplication.user.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response.body()) {
                            // Convert.fromJson turns the body into a HealthCardInfo, whose data
                            // list decides the visible panels.
                            HealthCardInfo healthCardInfo = Convert.fromJson(response.body(), HealthCardInfo.class);
                            isDataNone(healthCardInfo);
                        } else {
                            ToastUtils.showShort("返回为空");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求出错");
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }
}
