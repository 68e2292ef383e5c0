/*
 * Shows the card-use record screen. initView supplies the layout, and initData sets the title and
 * fills a vertical RecyclerView through CardRecordListAdapter. initData uses the bound views, so
 * it relies on binding having run first. The only click handled is the back button, which closes
 * the activity.
 */
package com.jc.hjc_android.ui.healthcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jc.hjc_android.R;
import com.jc.hjc_android.model.CardRecordItem;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.ui.adapter.CardRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用卡记录列表
 */

public class CardRecordActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.recordRv)
    RecyclerView recordRv;

    private CardRecordListAdapter cardRecordListAdapter;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_card_record;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("用卡记录");

        initList();
    }

    private void initList() {
        // The records are built in place: three entries with the same hospital, time and visit
        // type.
        List<CardRecordItem> list = new ArrayList<>();
        list.add(new CardRecordItem("四川省人民医院", "2020/01/22 16:32", "门诊"));
        list.add(new CardRecordItem("四川省人民医院", "2020/01/22 16:32", "门诊"));
        list.add(new CardRecordItem("四川省人民医院", "2020/01/22 16:32", "门诊"));

        cardRecordListAdapter = new CardRecordListAdapter(list);
        // A RecyclerView draws nothing without a layout manager; LinearLayoutManager lays the rows
        // out in a single vertical column.
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        recordRv.setAdapter(cardRecordListAdapter);
    }

    @OnClick({R.id.title_back})
    public void onViewClicked(View view) {
        // Only title_back is bound to this method, so the binding never reaches the default
        // branch.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
