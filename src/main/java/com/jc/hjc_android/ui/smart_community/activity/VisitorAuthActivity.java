/*
 * Screen for entering a new visitor registration or reviewing an existing one, with the mode
 * picked from an intent extra. In edit mode every input view sends its clicks to the controller,
 * which calls back through the VisitorAuthView methods here: the type and location setters store
 * what was picked, uploadSuccess stores picture URLs, and startTimer locks the code button. On
 * submit, submitVerify copies the text inputs into fields and checks them, so it must run before
 * getAuthMap or checkCodeMap, which only read those fields. In read-only mode the row passed in is
 * shown in disabled views, with review buttons or a single back button depending on its state.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;
import com.jc.hjc_android.ui.smart_community.controller.VisitorAuthController;
import com.jc.hjc_android.ui.smart_community.view.VisitorAuthView;
import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VisitorAuthActivity extends BaseControllerActivity<VisitorAuthController> implements VisitorAuthView {

    /**
     * USER and EMBLEM are used both as image picker request codes and as the upload type given to
     * uploadSuccess; READONLY and EDIT are the mode values carried in the TYPE extra.
     */
    public static final int USER = 1;
    public static final int EMBLEM = 2;
    public static final int READONLY = 3;
    public static final int EDIT = 4;
    private static final String TYPE = "type";
    private static final String DATA = "data";
    /**
     * -1 means no visitor type has been picked yet; submitVerify rejects the form while it stays
     * -1.
     */
    private int type = -1;
    private String code;
    private String cardNo;
    private String name;
    private String idCard;
    private String phone;
    private String address;
    private String ownerName;
    private String region;
    private String community;
    private String village;
    private String position;
    private int openType;
    private int villageId;
    private String timeLong;

    private String idcardPic1;
    private String idcardPic2;
    /**
     * Screen mode read from the intent in initData, defaulting to EDIT when the extra is absent.
     */
    private int mType;
    /**
     * Starts at 0 and becomes 3 only in getHealthSuccess; it is sent as-is in the auth map and is
     * not checked by submitVerify.
     */
    private int healthStatus;
    private SubdistrictItemBean.RowsBean bean;
    /**
     * Sixty-second countdown that ticks once a second, keeping get_code disabled and showing whole
     * seconds left (4500 ms remaining shows "4s"); onFinish enables it again. It is cancelled in
     * onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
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
    private TextView submit;
    private TextView m_sub_title;
    private TextView m_desc;
    private TextView apply_back;
    private TextView apply_pass;
    private LinearLayout audit_ll;
    private ImageView title_back;
    private ImageView idcard_emblem_value;
    private ImageView idcard_user_value;
    private TextView upload_idcard_emblem;
    private TextView upload_idcard_user;
    private TextView title;
    private TextView health_code_value;
    private TextView type_value;
    private TextView area_value;
    private TextView street_value;
    private TextView village_value;
    private TextView unit_value;
    private TextView get_code;
    private EditText name_value;
    private EditText date_value;
    private EditText master_value;
    private EditText id_card_value;
    private EditText phone_value;
    private EditText code_value;
    private EditText address_value;
    private ConstraintLayout code_cl;

    /**
     * Opens the screen in edit mode with no DATA extra, so bean stays null there.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, VisitorAuthActivity.class);
        starter.putExtra(TYPE, EDIT);
        context.startActivity(starter);
    }

    /**
     * Opens the screen read-only for one row; initData reads the row back with
     * getSerializableExtra.
     */
    public static void startAudit(Context context, SubdistrictItemBean.RowsBean rowsBean) {
        Intent starter = new Intent(context, VisitorAuthActivity.class);
        starter.putExtra(TYPE, READONLY);
        starter.putExtra(DATA, rowsBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up every view, so it must run before anything that touches them; the default title set
     * here is replaced in read-only mode.
     */
    private void initView() {
        code_cl = findViewById(R.id.code_cl);
        submit = findViewById(R.id.submit);
        m_desc = findViewById(R.id.m_desc);
        apply_back = findViewById(R.id.apply_back);
        apply_pass = findViewById(R.id.apply_pass);
        audit_ll = findViewById(R.id.audit_ll);
        title_back = findViewById(R.id.title_back);
        idcard_emblem_value = findViewById(R.id.idcard_emblem_value);
        m_sub_title = findViewById(R.id.m_sub_title);
        idcard_user_value = findViewById(R.id.idcard_user_value);
        upload_idcard_emblem = findViewById(R.id.upload_idcard_emblem);
        upload_idcard_user = findViewById(R.id.upload_idcard_user);
        title = findViewById(R.id.title);
        health_code_value = findViewById(R.id.health_code_value);
        type_value = findViewById(R.id.type_value);
        area_value = findViewById(R.id.area_value);
        street_value = findViewById(R.id.street_value);
        village_value = findViewById(R.id.village_value);
        unit_value = findViewById(R.id.unit_value);
        get_code = findViewById(R.id.get_code);

        name_value = findViewById(R.id.name_value);
        date_value = findViewById(R.id.date_value);
        master_value = findViewById(R.id.master_value);
        id_card_value = findViewById(R.id.id_card_value);
        phone_value = findViewById(R.id.phone_value);
        code_value = findViewById(R.id.code_value);
        address_value = findViewById(R.id.address_value);
        title.setText("访客备案");

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initView();
        // Null when the screen was opened with start, because no DATA extra is added there.
        bean = (SubdistrictItemBean.RowsBean) getIntent().getSerializableExtra(DATA);
        mType = getIntent().getIntExtra(TYPE, EDIT);
        if (mType == READONLY) {
            setInfo();
            m_sub_title.setText("访客详情");
            title.setText("访客详情");
            m_desc.setText("物业已备案，请根据访客信息审核");
            code_cl.setVisibility(View.GONE);
            title_back.setOnClickListener(getController());
            // State 0 shows the two review buttons; any other state shows a single back button in
            // their place.
            if (bean.getCurrentState() == 0) {
                submit.setVisibility(View.GONE);
                audit_ll.setVisibility(View.VISIBLE);
                apply_back.setOnClickListener(getController());
                apply_pass.setOnClickListener(getController());
            } else {
                submit.setVisibility(View.VISIBLE);
                audit_ll.setVisibility(View.GONE);
                submit.setText("返回");
                submit.setOnClickListener(getController());
            }

        } else {
            // Edit mode: every selectable or tappable view shares the controller as its click
            // listener, so the controller must tell the clicks apart by view.
            audit_ll.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            title_back.setOnClickListener(getController());
            submit.setOnClickListener(getController());
            get_code.setOnClickListener(getController());
            type_value.setOnClickListener(getController());
            area_value.setOnClickListener(getController());
            street_value.setOnClickListener(getController());
            village_value.setOnClickListener(getController());
            unit_value.setOnClickListener(getController());
            upload_idcard_emblem.setOnClickListener(getController());
            upload_idcard_user.setOnClickListener(getController());
            health_code_value.setOnClickListener(getController());
        }

    }

    @SuppressLint("NewApi")
    private void setInfo() {
        // With no row nothing is filled in and the views stay editable.
        if (bean == null) return;
        // Only type "3" gets a label; any other type shows an empty field.
        type_value.setText(bean.getType().equals("3") ? "普通访客" : "");
        type_value.setEnabled(false);
        name_value.setText(bean.getName());
        name_value.setEnabled(false);
        id_card_value.setText(bean.getIdcard());
        id_card_value.setEnabled(false);
        address_value.setText(bean.getAddress());
        address_value.setEnabled(false);
        phone_value.setText(bean.getPhone());
        phone_value.setEnabled(false);
        if (bean.getCity() != null) {
            // The city is split on "/". For "A/B/C/D" with street name "S", the area shows "A/B/C"
            // and the street shows "D/S". For "A/B" the area is left as it was and the street
            // shows just "S".
            String[] split = bean.getCity().split("/");
            if (split.length >= 3) area_value.setText(split[0] + "/" + split[1] + "/" + split[2]);
            street_value.setText(split.length >= 4 ? split[3] + "/" + bean.getStreetName() : bean.getStreetName());
        }
        area_value.setEnabled(false);
        street_value.setEnabled(false);
        // The length filter also applies to setText, so the shown text is capped at five
        // characters; three digits plus the hour unit fit exactly.
        date_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        date_value.setKeyListener(DigitsKeyListener.getInstance("1234567890小时"));
        date_value.setText(bean.getApplyTime() + "小时");
        date_value.setEnabled(false);
        master_value.setText(bean.getOwnerName());
        village_value.setText(bean.getVillageName());
        master_value.setEnabled(false);
        village_value.setEnabled(false);
        unit_value.setText(bean.getPosition());
        unit_value.setEnabled(false);
        // Shows the same healthy badge that getHealthSuccess sets in edit mode, whatever the row
        // holds.
        health_code_value.setText("健康");
        health_code_value.setBackground(getResources().getDrawable(R.drawable.health_ok_bg));
        health_code_value.setTextColor(getResources().getColor(R.color.white));
        // Picture 1 goes to the user view and picture 2 to the emblem view, matching how
        // uploadSuccess assigns them.
        Glide.with(this).load(bean.getIdcardPic1()).into(idcard_user_value);
        Glide.with(this).load(bean.getIdcardPic2()).into(idcard_emblem_value);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Map<String, Object> getAuthMap() {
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
        map.put("code", code);
        map.put("healthStatus", healthStatus);
        map.put("cardNo", cardNo);
        map.put("ownerName", ownerName);
        map.put("visitorName", name);
        map.put("village", village);
        map.put("villageId", villageId);
        map.put("timeLong", timeLong);
        map.put("status", 0);
        map.put("position", position);
        map.put("idcardPic1", idcardPic1);
        map.put("idcardPic2", idcardPic2);
        return map;
    }

    @Override
    public Map<String, Object> checkCodeMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        return map;
    }

    @Override
    public Map<String, Object> getCodeMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone_value.getText().toString());
        return map;
    }

    @Override
    public void setType(String name, int type) {
        this.type = type;
        type_value.setText(name);
    }

    @Override
    public void setArea(String area) {
        this.region = area;
        setStreet("");
        setVillage("", -1);
        setUnit("", -1);
        area_value.setText(area);
    }

    @Override
    public void setStreet(String street) {
        this.community = street;
        street_value.setText(street);
        setVillage("", -1);
        setUnit("", -1);
    }

    @Override
    public void setVillage(String name, int id) {
        this.village = name;
        this.villageId = id;
        village_value.setText(name);
        setUnit("", -1);
    }

    @Override
    public void setUnit(String name, int id) {
        this.position = name;
        unit_value.setText(name);
    }

    @Override
    public void startTimer() {
        timer.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void uploadSuccess(UploadMasterFaceBean bean, int type) {
        if (type == USER) {
            idcardPic1 = bean.getPicUrl();
            Glide.with(this).load(bean.getPicUrl()).into(idcard_user_value);
        } else {
            idcardPic2 = bean.getPicUrl();
            Glide.with(this).load(bean.getPicUrl()).into(idcard_emblem_value);
        }
    }

    @Override
    public void uploadFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getHealthSuccess() {
        healthStatus = 3;
        health_code_value.setText("健康");
        health_code_value.setBackground(getResources().getDrawable(R.drawable.health_ok_bg));
        health_code_value.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean submitVerify() {
        // In read-only mode with a non-zero state, the submit button reads "返回", so pressing it
        // just closes the screen and reports failure to stop any submission.
        if (bean != null && bean.getCurrentState() != 0) {
            finish();
            return false;
        }
        name = name_value.getText().toString();
        idCard = id_card_value.getText().toString();
        phone = phone_value.getText().toString();
        code = code_value.getText().toString();
        ownerName = master_value.getText().toString();
        address = address_value.getText().toString();
        // A blank duration defaults to "1".
        timeLong = date_value.getText().toString().equals("") ? "1" : date_value.getText().toString();
        // Passes only when every required text and selection is non-empty, both pictures are
        // uploaded and a type is chosen; otherwise a toast asks for the missing information.
        if (!StringUtils.isEmpty(ownerName) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(idCard) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code) && !StringUtils.isEmpty(region) && !StringUtils.isEmpty(community) && !StringUtils.isEmpty(village) && !StringUtils.isEmpty(address) && !StringUtils.isEmpty(idcardPic1) && !StringUtils.isEmpty(idcardPic2) && !StringUtils.isEmpty(address) && type != -1) {
            return true;
        }
        ToastUtils.showShort("请完善信息");
        return false;
    }

    @Override
    public String getId() {
        return String.valueOf(bean.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: result code of the image picker
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The request code doubles as the upload type, so only USER or EMBLEM picks are
            // accepted, and only the first selected image is uploaded.
            if (data != null && (requestCode == USER || requestCode == EMBLEM)) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                getController().uploadFile(images.get(0).path, requestCode);
            } else {
                ToastUtils.showShort("选择失败，请重新选择");
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_visitor_auth;
    }
}
