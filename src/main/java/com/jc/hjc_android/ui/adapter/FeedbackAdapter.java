/*
 * Shows feedback items in feedback_item rows, putting each model's text into the content view with
 * no other binding or click handling.
 */
package com.jc.hjc_android.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.FeedbackModel;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackModel,BaseViewHolder> {
    public FeedbackAdapter(@Nullable List<FeedbackModel> data) {
        super(R.layout.feedback_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackModel item) {
        helper.setText(R.id.content,item.getText());
    }
}
