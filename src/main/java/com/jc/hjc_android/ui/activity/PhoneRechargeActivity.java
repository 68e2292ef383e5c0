/*
 * Phone top-up screen: initData sets the title and attaches a PhoneRechargeAdapter over mDatas to
 * the horizontal list. Tapping get_phone requests contact-reading permission through
 * RxPermissions. Once it is granted, it opens the system phone-number picker with request code
 * 1000. onActivityResult passes the picked URI to getPhoneContacts, which reads the name and
 * number from the first row. The number, with spaces removed, fills the phone field.
 */
package com.jc.hjc_android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.model.PhoneRechargeModel;
import com.jc.hjc_android.ui.adapter.PhoneRechargeAdapter;
import com.jc.hjc_android.widget.NoScrollHorListview;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PhoneRechargeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone_num)
    EditText mPhoneNum;
    @BindView(R.id.recharge_list)
    NoScrollHorListview mRechargeList;
    @BindView(R.id.we_pay_select)
    ImageView mWePaySelect;
    @BindView(R.id.ali_pay)
    LinearLayout mAliPay;
    @BindView(R.id.we_pay)
    LinearLayout mWePay;

    private PhoneRechargeAdapter mAdapter;
    /**
     * The list the adapter displays; it starts empty.
     */
    private List<PhoneRechargeModel> mDatas = new ArrayList<>();

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("话费充值");
        mAdapter = new PhoneRechargeAdapter(this, mDatas);
        mRechargeList.setAdapter(mAdapter);
    }

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_phone_recharge;
    }


    @SuppressLint("CheckResult")
    private void getPhone() {
        RxPermissions rxPermissions = new RxPermissions(PhoneRechargeActivity.this);
        // The request emits one granted/denied value; the returned Disposable isn't kept, hence
        // the CheckResult suppression.
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        // Request code 1000 must match the check in onActivityResult, and this URI
                        // limits the picker to phone-number rows.
                        startActivityForResult(intent, 1000);
                    } else {
                        ToastUtils.showLong("用户开启权限后才能使用");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null intent leaves the phone field
        // unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String[] contacts = getPhoneContacts(data.getData());
            if (contacts != null) {
                String name = contacts[0];
                String number = contacts[1];
                // Removes only spaces, e.g. "123 4567 8901" becomes "12345678901"; dashes or a
                // country prefix stay.
                mPhoneNum.setText(number.replace(" ", ""));
            }
        }
    }

    /**
     * Returns a two-element array of display name then number from the first row of the query on
     * uri, or null when the query gives no cursor or no rows.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //内容解析者
        ContentResolver contentResolver = getContentResolver();
        //游标
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        // A null cursor or an empty result skips the reads; the cursor is closed on both branches
        // before returning.
        if (cursor != null && cursor.moveToFirst()) {
            //姓名
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            //手机号码
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
        return contact;
    }


    @OnClick({R.id.title_back, R.id.get_phone, R.id.ali_pay_select, R.id.ali_pay, R.id.we_pay, R.id.we_pay_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.get_phone:
                getPhone();
                break;
            case R.id.ali_pay:
                break;
            case R.id.we_pay:
                break;
        }
    }
}
