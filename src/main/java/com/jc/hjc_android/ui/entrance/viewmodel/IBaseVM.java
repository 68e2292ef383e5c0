/*
 * Binds a view model to one IBaseView-typed view: attach, read it back, detach.
 */
package com.jc.hjc_android.ui.entrance.viewmodel;

import com.jc.hjc_android.ui.entrance.view.IBaseView;

public interface IBaseVM<V extends IBaseView>  {
    V getIView();
    void attachView(V view);
    void detachView();
}
