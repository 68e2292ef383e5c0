/*
 * Renders each health card as a list row. convert fills in the name, the city followed by a fixed
 * health-bureau suffix, and the ID number passed through CommonUtils.getHideStr. It then turns the
 * card's Base64 QR code string into a bitmap for the image view.
 */
package com.jc.hjc_android.ui.healthcard.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.HealthCardInfo;
import com.jc.hjc_android.utils.CommonUtils;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<HealthCardInfo.Card, BaseViewHolder> {
    public CardAdapter(@Nullable List<HealthCardInfo.Card> data) {
        super(R.layout.healthcard_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthCardInfo.Card item) {
        helper.setText(R.id.name_tv, item.getName())
                .setText(R.id.dept_name_tv, item.getCity() + "卫生健康局")
                .setText(R.id.id_card_tv, CommonUtils.getHideStr(item.getIdCard()));

        ImageView imageView = helper.getView(R.id.qr_code_iv);
        // Base64.decode throws IllegalArgumentException on malformed input. If the bytes do not
        // form an image, decodeByteArray returns null and the view shows nothing.
        byte[] bytes = Base64.decode(item.getQrCode(), Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
