/*
 * Binds MyEntranceModel rows to the entrance_list_item layout. It does this by turning a numeric
 * status into one of four label strings and then setting the status text and the two buttons to
 * match. The pending status hides both buttons. The failed and expired statuses show only the
 * first button, and the normal status shows both. The location and time texts are cleared in every
 * branch.
 */
package com.jc.hjc_android.ui.entrance.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.ui.entrance.model.MyEntranceModel;

import java.util.List;

public class EntranceAdapter extends BaseQuickAdapter<MyEntranceModel,BaseViewHolder> {
    public EntranceAdapter(@Nullable List<MyEntranceModel> data) {
        super(R.layout.entrance_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEntranceModel item) {
        // TODO 必须要有数据
        String status = switchResult(1);
        // A switch on a String compares with equals, and the case labels must be compile-time
        // constants, which the static final literals below are.
        switch (status) {
            // setGone(id, true) removes both buttons from the layout, so they take no space.
            case status_1:
            /*待审核 状态 隐藏按钮*/
                helper.setText(R.id.status, status_1)
                        .setText(R.id.location_detail, "")
                        .setText(R.id.time, "")
                        .setText(R.id.btn_1, "")
                        .setText(R.id.btn_2, "")
                        .setGone(R.id.btn_1, true)
                        .setGone(R.id.btn_2, true);
                break;
            // setVisible(btn_1, true) is needed because a recycled row may have had btn_1 hidden
            // by an earlier pending bind.
            case status_2:
            /*审核失败 状态 显示按钮 重新申请*/
                helper.setText(R.id.status, status_2)
                        .setText(R.id.location_detail, "")
                        .setText(R.id.time, "")
                        .setText(R.id.btn_1, "重新申请")
                        .setText(R.id.btn_2, "")
                        .setVisible(R.id.btn_1, true)
                        .setGone(R.id.btn_2, true);
                break;
            // This is the only branch that shows both buttons, so a recycled row may arrive with
            // one or both hidden and must show them again.
            case status_3:
            /*正常 状态 显示按钮 远程开门 开门记录*/
                helper.setText(R.id.status, status_3)
                        .setText(R.id.location_detail, "")
                        .setText(R.id.time, "")
                        .setText(R.id.btn_1, "远程开门")
                        .setText(R.id.btn_2, "开门记录")
                        .setVisible(R.id.btn_1, true)
                        .setVisible(R.id.btn_2, true);
                break;
            case status_4:
            /*失效 状态 显示按钮 重新申请*/
                helper.setText(R.id.status, status_4)
                        .setText(R.id.location_detail, "")
                        .setText(R.id.time, "")
                        .setText(R.id.btn_1, "重新申请")
                        .setText(R.id.btn_2, "")
                        .setVisible(R.id.btn_1, true)
                        .setGone(R.id.btn_2, true);
                break;
            // An empty status string lands here and changes no view, so the row keeps whatever an
            // earlier bind left in it.
            default:
                break;
        }
    }

    /**
     * 门禁卡不同状态的显示
     */
    public static final String status_1 = "待审核";
    public static final String status_2 = "审核失败";
    public static final String status_3 = "正常";
    public static final String status_4 = "失效";

    /**
     * Maps 1 to status_1, 2 to status_2, 3 to status_3 and 4 to status_4; any other value, such as
     * 0 or 5, gives "", which convert ignores.
     */
    private String switchResult(int result) {
        switch (result) {
            case 1:
                return status_1;
            case 2:
                return status_2;
            case 3:
                return status_3;
            case 4:
                return status_4;
            default:
                break;
        }
        return "";
    }
}
