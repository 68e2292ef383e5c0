/*
 * Shows selectable feedback options in a list view. The selection state lives in each
 * FeedbackModel, and the selector image mirrors it on every bind. Tapping the selector or the
 * whole row flips the model's flag and redraws the list.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.model.FeedbackModel;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class FeedBackSubmitAdapter extends BaseListViewAdapter<FeedbackModel> {
    public FeedBackSubmitAdapter(Context context, List<FeedbackModel> datas) {
        super(context, R.layout.feedback_submit_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FeedbackModel feedbackModel, int position) {
        ImageView mSelectIV = holder.getView(R.id.select);
        // Setting the image from the model on every bind keeps recycled rows from showing another
        // item's selection.
        mSelectIV.setSelected(feedbackModel.isSelect());

       // A null text shows as empty.
       holder.setText(R.id.content,feedbackModel.getText()==null?"":feedbackModel.getText())
               .setOnClickListener(R.id.select,v -> {
                    // The new value is the opposite of the image's state, which bind set from the
                    // model. notifyDataSetChanged then reruns convert so the image catches up.
                    feedbackModel.setSelect(!mSelectIV.isSelected());
                   FeedBackSubmitAdapter.this.notifyDataSetChanged();
               })
              .setOnClickListener(R.id.group,v -> {
                  feedbackModel.setSelect(!mSelectIV.isSelected());
                  FeedBackSubmitAdapter.this.notifyDataSetChanged();
              });
    }
}
