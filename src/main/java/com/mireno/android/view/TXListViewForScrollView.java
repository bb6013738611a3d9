/*
 * A ListView that asks for a height tall enough for all its rows, so an enclosing ScrollView does
 * the scrolling; only onMeasure differs from a plain ListView.
 */
package com.mireno.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度测量，不再自己滚动。
 */
public class TXListViewForScrollView extends ListView {

    public TXListViewForScrollView(Context context) {
        super(context);
    }

    public TXListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the list measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 bits a MeasureSpec gives it, because the top two
        // bits hold the mode; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
