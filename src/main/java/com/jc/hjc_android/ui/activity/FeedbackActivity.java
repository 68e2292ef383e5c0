/*
 * Shows the feedback categories in a vertical list and opens the submission screen for the one
 * tapped. initData sets the title, attaches an empty adapter, then calls query, which fetches the
 * categories over HTTP and replaces the adapter's data on success, with a loading indicator shown
 * for the length of the request. Tapping a row passes that row's id to FeedbackSubmitActivity
 * under its PID key, where it becomes the category the report is filed under.
 */
package com.jc.hjc_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.FeedbackModel;
import com.jc.hjc_android.ui.adapter.FeedbackAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Starts with an empty list so the screen can draw before the response arrives; query swaps in
     * the server list.
     */
    private FeedbackAdapter mAdapter;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("意见反馈");
        mAdapter = new FeedbackAdapter(new ArrayList<FeedbackModel>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        query();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the adapter's current data, which is the list set by the last successful
            // query, so position matches the row on screen.
            FeedbackModel model = (FeedbackModel) adapter.getData().get(position);
            Intent intent = new Intent(FeedbackActivity.this, FeedbackSubmitActivity.class);
            intent.putExtra(FeedbackSubmitActivity.PID, model.getId());
            startActivity(intent);
        });
    }

    private void query() {
        // Paired with hideLoading in onFinish below.
        showLoading();
        OkGo.<BaseModel<List<FeedbackModel>>>get("http://api.example/centurioncard/feedback/list/category.do").execute(new JsonCallback<BaseModel<List<FeedbackModel>>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel<List<FeedbackModel>> model) {
                // Replaces the whole list with the server's list.
                mAdapter.setNewData(model.getData());
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }
}
