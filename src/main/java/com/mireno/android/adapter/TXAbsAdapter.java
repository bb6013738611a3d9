/*
 * Base adapter that makes one LayoutInflater from the given context for subclasses to inflate rows
 * through getLayoutInflater; all data handling is left to subclasses.
 */
package com.mireno.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类，子类自己保存数据并实现 getCount、getItem、getItemId 和 getView，
 * 用 getLayoutInflater 生成行视图。
 */
public abstract class TXAbsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    public TXAbsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }
}
