/*
 * Callbacks for the remote-open door page: the door list loaded or failed, a door opened or
 * failed, and the page closing. Each request reports through exactly one method of its
 * success/fail pair.
 */
package com.jc.hjc_android.ui.smart_community.view;

import com.jc.hjc_android.common.base.BaseView;
import com.jc.hjc_android.ui.smart_community.bean.DoorBean;

import java.util.List;

/**
 * 远程开门
 */
public interface DoorListView extends BaseView {
    void closePage();

    void getDataSuccess(List<DoorBean> data);

    void getDataFail(String msg);

    void openSuccess();

    void openFail(String msg);
}
