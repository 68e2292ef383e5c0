/*
 * Callbacks a view supplies for loading, error or success messages, and completion.
 */
package com.jc.hjc_android.ui.entrance.view;

public interface IBaseView {

    void showLoading();

    void showError(String error);

    void showSuccess(String msg);

    void complete();
}
