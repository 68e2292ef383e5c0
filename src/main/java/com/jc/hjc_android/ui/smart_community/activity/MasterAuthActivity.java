/*
 * Owner-authentication form. Pickers driven by the controller push each choice back through the
 * setters, which store both the display text and the value to submit. Plain text inputs are copied
 * into fields only when submitVerify runs, and getAuthMap and checkCodeMap then build request maps
 * from those fields. A 60-second timer throttles the verification-code button. A picked photo is
 * uploaded by the controller, and its returned URL becomes reviewPhoto.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;
import com.jc.hjc_android.ui.smart_community.controller.MasterAuthController;
import com.jc.hjc_android.ui.smart_community.view.MasterAuthView;
import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MasterAuthActivity extends BaseControllerActivity<MasterAuthController> implements MasterAuthView {
    private ImageView title_back;
    private TextView submit;
    private ConstraintLayout time_long_cl;
    private ImageView picture_value;
    private EditText date_value;
    private TextView type_value;
    private TextView title;
    private TextView health_code_value;
    private TextView area_value;
    private TextView street_value;
    private TextView village_value;
    private TextView unit_value;
    private TextView door_way_value;
    private TextView get_code;
    private EditText name_value;
    private EditText card_value;
    private EditText id_card_value;
    private EditText phone_value;
    private EditText code_value;
    private EditText address_value;

    /**
     * Default sent in the map when the duration box is left empty; submitVerify only overwrites it
     * from non-empty input.
     */
    private int timeLong = 12;
    /**
     * -1 means no type has been chosen yet; submitVerify rejects the form while it stays -1.
     */
    private int type = -1;
    private String name;
    private String idCard;
    private String phone;
    private String code;
    private String address;
    private String region;
    private String community;
    private String position;
    private String cardNo;
    private String reviewPhoto;
    private String openType;
    /**
     * Stays 0 unless getHealthSuccess sets it; submitVerify does not check it.
     */
    private int healthStatus;
    private String village;
    private int villageId;

    public static void start(Context context) {
        Intent intent = new Intent(context, MasterAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        submit = findViewById(R.id.submit);
        title_back = findViewById(R.id.title_back);
        time_long_cl = findViewById(R.id.time_long_cl);
        picture_value = findViewById(R.id.picture_value);
        date_value = findViewById(R.id.date_value);
        title = findViewById(R.id.title);
        health_code_value = findViewById(R.id.health_code_value);
        type_value = findViewById(R.id.type_value);
        area_value = findViewById(R.id.area_value);
        street_value = findViewById(R.id.street_value);
        village_value = findViewById(R.id.village_value);
        unit_value = findViewById(R.id.unit_value);
        door_way_value = findViewById(R.id.door_way_value);
        get_code = findViewById(R.id.get_code);
        name_value = findViewById(R.id.name_value);
        card_value = findViewById(R.id.card_value);
        id_card_value = findViewById(R.id.id_card_value);
        phone_value = findViewById(R.id.phone_value);
        code_value = findViewById(R.id.code_value);
        address_value = findViewById(R.id.address_value);

        // All eleven clickable views share the controller as their one listener.
        title_back.setOnClickListener(getController());
        submit.setOnClickListener(getController());
        get_code.setOnClickListener(getController());
        type_value.setOnClickListener(getController());
        area_value.setOnClickListener(getController());
        street_value.setOnClickListener(getController());
        door_way_value.setOnClickListener(getController());
        village_value.setOnClickListener(getController());
        unit_value.setOnClickListener(getController());
        picture_value.setOnClickListener(getController());
        health_code_value.setOnClickListener(getController());
        title.setText("业主认证");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_master_auth;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public Map<String, Object> getAuthMap() {
        // Built only from fields, so text inputs are reflected as of the last submitVerify call,
        // not the live edit texts. userId and ownerId both take the logged-in user's id, ownerName
        // repeats name, and status is fixed at 0.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", BaseApplication.user.getUserId());
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("address", address);
        map.put("phone", phone);
        map.put("openType", openType);
        map.put("region", region);
        map.put("community", community);
        map.put("reviewPhoto", reviewPhoto);
        map.put("code", code);
        map.put("healthStatus", healthStatus);
        map.put("ownerId", BaseApplication.user.getUserId());
        map.put("cardNo", cardNo);
        map.put("ownerName", name);
        map.put("village", village);
        map.put("villageId", villageId);
        map.put("timeLong", timeLong);
        map.put("status", 0);
        map.put("position", position);
        return map;
    }


    @Override
    public Map<String, Object> getCodeMap() {
        // Reads the phone box directly, unlike checkCodeMap, so a code can be requested before
        // submitVerify has copied the phone into its field.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone_value.getText().toString());
        return params;
    }

    @Override
    public Map<String, Object> checkCodeMap() {
        Map<String, Object> params = new HashMap<>();
        // Uses the phone and code captured by submitVerify, so it sends what is on screen only if
        // called after that.
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }

    /**
     * Counts down 60 s in 1 s ticks. Each tick shows the whole seconds left (45000 ms remaining
     * gives "45s") and keeps the button disabled so no second code can be requested meanwhile;
     * onFinish re-enables it and restores the label.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setText(millisUntilFinished / 1000 + "s");
            get_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_code.setEnabled(true);
            get_code.setText("发送验证码");
        }
    };


    @Override
    public void setType(String text, int type) {
        this.type = type;
        type_value.setText(text);
        // Only type 1 shows the duration row, though timeLong is still put in the map for other
        // types.
        if (type == 1) {
            time_long_cl.setVisibility(View.VISIBLE);
        } else {
            time_long_cl.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing an area clears everything below it: street, village and unit are emptied and
     * villageId drops to -1, so a village from an earlier area cannot be submitted. For example,
     * choosing area "A" leaves community "", village "" and position "".
     */
    @Override
    public void setArea(String text) {
        this.region = text;
        area_value.setText(text);
        setStreet("");
        setVillage("", -1);
        setUnit("", -1);

    }

    @Override
    public void setStreet(String text) {
        // Same cascade one level down: a new street clears village and unit.
        this.community = text;
        street_value.setText(text);
        setVillage("", -1);
        setUnit("", -1);
    }

    @Override
    public void setVillage(String text, int villageId) {
        // A new village clears only the unit below it.
        this.village = text;
        this.villageId = villageId;
        village_value.setText(text);
        setUnit("", -1);
    }

    @Override
    public void setUnit(String text, int unitId) {
        // unitId is ignored; only the unit text is kept.
        this.position = text;
        unit_value.setText(text);
    }

    @Override
    public void setDoorWay(String text, int type) {

        // Door-way choice 0 maps to "1,2" and any other value to "1,3"; only this string, not the
        // displayed text, is submitted as openType.
        if (type == 0) {
            openType = "1,2";
        } else {
            openType = "1,3";
        }
        door_way_value.setText(text);
    }

    @Override
    public void startTimer() {
        timer.start();
    }

    /**
     * Cancelling stops pending ticks from writing to get_code after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void uploadSuccess(UploadMasterFaceBean bean) {
        // The returned URL is what submitVerify requires as reviewPhoto; the image view only
        // previews it.
        reviewPhoto = bean.getPicUrl();
        Glide.with(this).load(bean.getPicUrl()).into(picture_value);
    }

    @Override
    public void uploadFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getHealthSuccess() {
        // Sets the value sent as healthStatus and restyles the label to show the healthy state.
        healthStatus = 3;
        health_code_value.setText("健康");
        health_code_value.setBackground(getResources().getDrawable(R.drawable.health_ok_bg));
        health_code_value.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public boolean submitVerify() {
        // Snapshot of every text input into the fields that getAuthMap and checkCodeMap read.
        name = name_value.getText().toString();
        idCard = id_card_value.getText().toString();
        phone = phone_value.getText().toString();
        code = code_value.getText().toString();
        address = address_value.getText().toString();
        cardNo = card_value.getText().toString();
        String timeLongS = date_value.getText().toString();
        // An empty duration box keeps the previous timeLong (12 at first); entering "24" sets it
        // to 24.
        if (timeLongS != null && !timeLongS.equals("")) {
            timeLong = Integer.valueOf(timeLongS);

        }
        // The required fields. villageId, position and healthStatus are not checked here, so a
        // form missing only those passes.
        if (StringUtils.isEmpty(cardNo)
                || StringUtils.isEmpty(name)
                || StringUtils.isEmpty(idCard)
                || StringUtils.isEmpty(phone)
                || StringUtils.isEmpty(code)
                || StringUtils.isEmpty(region)
                || StringUtils.isEmpty(community)
                || StringUtils.isEmpty(village)
                || StringUtils.isEmpty(address)
                || StringUtils.isEmpty(reviewPhoto)
                || StringUtils.isEmpty(openType)
                || StringUtils.isEmpty(address)
                || type == (-1)
        ) {
            ToastUtils.showShort("请完善信息");
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for the picker's result code. Within that, request 1 with data uploads the
        // first picked image's path, and anything else shows a "selection failed" toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                getController().uploadFile(images.get(0).path);
            } else {
                ToastUtils.showShort("选择失败，请重新选择");
            }
        }
    }

}
