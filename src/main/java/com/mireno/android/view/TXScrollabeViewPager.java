/*
 * A ViewPager whose swipe paging can be switched off by one flag, which both touch callbacks check
 * before handing the event to ViewPager.
 */
package com.mireno.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的 ViewPager；关闭后只能用 setCurrentItem 换页。
 */
public class TXScrollabeViewPager extends ViewPager {

    private boolean scrollble = true;

    public TXScrollabeViewPager(Context context) {
        super(context);
    }

    public TXScrollabeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以手势滑动
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, the pager neither intercepts its children's touches nor consumes its
        // own, so taps still reach page content while swipes do nothing.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
