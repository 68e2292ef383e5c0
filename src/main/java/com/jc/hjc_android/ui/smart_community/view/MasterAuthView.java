/*
 * Contract for the owner-verification form. The view supplies the request fields through the three
 * map getters: submit, send a code, and check a code. It takes back each picked type, area,
 * street, village, unit and door, along with their ids. startTimer is for the code countdown, and
 * the upload callbacks return the photo result. submitVerify reports whether the form may be
 * submitted.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;

import java.util.Map;

/**
 * 业主认证
 */
public interface MasterAuthView extends BaseView {
    void closePage();

    Map<String, Object> getAuthMap();

    Map<String, Object> getCodeMap();

    Map<String, Object> checkCodeMap();

    void setType(String text, int type);

    void setArea(String text);

    void setStreet(String text);

    void setVillage(String text, int villageId);

    void setUnit(String text, int unitId);

    void setDoorWay(String text, int type);

    void startTimer();

    void uploadSuccess(UploadMasterFaceBean bean);

    void uploadFail(String msg);

    void getHealthSuccess();

    boolean submitVerify();
}
