/*
 * Abstract base View in which every constructor chains to the three-argument one, which calls the
 * subclass's initView() right after the View superclass is built. Subclass field initializers have
 * not run yet at that point.
 */
package com.mireno.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抽象的View容器，具体子类要自己实现接口
 */
public abstract class TXAbsView extends View {

    public TXAbsView(Context context) {
        this(context, null);
    }

    public TXAbsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXAbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 在构造函数中自动执行
     */
    public abstract void initView();
}
