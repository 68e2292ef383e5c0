/*
 * Contract shared by the visitor-registration and visitor-review forms. The view supplies the
 * request maps for submitting, sending a code and checking a code. It takes back picked options
 * with their ids. Upload results say which ID card side they belong to. getId gives the record
 * being reviewed.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;

import java.util.Map;

/**
 * 访客备案 / 访客审核
 */
public interface VisitorAuthView extends BaseView {
    void closePage();

    Map<String, Object> getAuthMap();

    Map<String, Object> checkCodeMap();

    Map<String, Object> getCodeMap();

    void setType(String name, int type);

    void setArea(String area);

    void setStreet(String street);

    void setVillage(String name, int id);

    void setUnit(String name, int id);

    void startTimer();

    /** type: 1 身份证人像面, 2 国徽面 */
    void uploadSuccess(UploadMasterFaceBean bean, int type);

    void uploadFail(String msg);

    void getHealthSuccess();

    boolean submitVerify();

    /** 审核记录 id */
    String getId();
}
