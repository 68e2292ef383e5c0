/*
 * Gives subclasses one shared TipLoadDialog. The dialog is built lazily on first use and can be
 * shown with the default or a given message, or dismissed. All three entry points go through
 * initLoading, so they always act on the same instance.
 */
package com.jc.hjc_android.ui.fragment;

import android.support.v4.app.Fragment;

import com.jc.hjc_android.widget.dialogtiplib.dialog_tip.TipLoadDialog;

public class BaseFragment extends Fragment {

    protected TipLoadDialog mLoadDialog;


    protected void showLoading() {
        initLoading();
        mLoadDialog.show();
    }

    protected void showLoading(String msg) {
        initLoading();
        // The new message stays on the dialog, so a later showLoading() with no argument shows
        // this message again.
        mLoadDialog.setMsgAndType(msg, TipLoadDialog.ICON_TYPE_LOADING2);
        mLoadDialog.show();
    }

    protected void hideLoading() {
        // Calling this before any show still builds the dialog, just to dismiss it.
        initLoading();
        mLoadDialog.dismiss();
    }

    /**
     * Builds the dialog only when none exists yet. It needs getActivity() to be non-null, so it
     * must be called while the fragment is attached.
     */
    private void initLoading() {
        if (mLoadDialog == null) {
            mLoadDialog = new TipLoadDialog(getActivity())
                    .setNoShadowTheme()
                    .setMsgAndType("加载中", TipLoadDialog.ICON_TYPE_LOADING2);
        }
    }
}
