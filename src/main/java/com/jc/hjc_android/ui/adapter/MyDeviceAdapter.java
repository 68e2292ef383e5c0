/*
 * Lists the user's devices with name, pairing code and a marker for the default one. Tapping the
 * marker on a non-default device posts that DeviceModel to the application's event bus. Tapping
 * delete asks for confirmation, then sends a delete request by id; when the server answers "00",
 * the item is dropped from the adapter's list and the list is redrawn. Listeners are set again on
 * every bind, so they refer to the item currently shown in that row.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.DeviceModel;
import com.lzy.okgo.OkGo;

import java.util.List;

public class MyDeviceAdapter extends BaseQuickAdapter<DeviceModel, BaseViewHolder> {

    public MyDeviceAdapter(@Nullable List<DeviceModel> data) {
        super(R.layout.my_device_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceModel item) {
        // choose_tv uses black_1a for the default device and black_7 otherwise, and the ImageView
        // below shows the same flag through its selected state.
        helper.setText(R.id.name, item.getDeviceName())
                .setTextColor(R.id.choose_tv, item.getDefaultStatus() ? mContext.getResources().getColor(R.color.black_1a) : mContext.getResources().getColor(R.color.black_7))
                .setText(R.id.code, item.getPairingCode());

        ImageView choose = helper.getView(R.id.choose);
        TextView delete = helper.getView(R.id.delete);

        choose.setSelected(item.getDefaultStatus());

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("删除设备");
                builder.setMessage("您确定要删除设备吗?");
                // Only the confirm button sends the request; cancel just closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDevice(item.getId(), item); //删除设备
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

        // A tap on the device that is already default posts nothing.
        choose.setOnClickListener(v -> {
            if (!item.getDefaultStatus())
                BaseApplication.bus.post(item);
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice(int id, DeviceModel item) {

        // The device id is sent as a request parameter, and the list stays unchanged until the
        // response arrives.
        OkGo.<BaseModel<String>>post("http://service.example/centurioncard/deviceManagement/deleteDevice")
                .params("id", id)
                .execute(new JsonCallback<BaseModel<String>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<String> model) {
                        // Only status "00" removes the row: mData.remove matches by equals,
                        // removes the first match, and then the whole list is redrawn. Any other
                        // status shows the server's message instead.
                        if (model.messageStatus.equals("00")) {
                            mData.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.showLong("删除成功");
                        } else {
                            ToastUtils.showLong(model.message);
                        }
                    }
                });
    }
}
