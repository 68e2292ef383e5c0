/*
 * Gives callers access to the list that CommonAdapter draws its rows from, and lets them swap that
 * list.
 */
package com.jc.hjc_android.ui.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

/**
 * ListView 通用适配器：子类在 convert 里绑定每一行，数据可为 null（视为空）。
 */
public abstract class BaseListViewAdapter<T> extends CommonAdapter<T> {

    public BaseListViewAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public List<T> getData() {
        return mDatas;
    }

    /** 换成新数据并刷新列表 */
    public void refresh(List<T> datas) {
        // The reference is replaced before the notify, so the redraw reads the new rows.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
