// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the Android-PullToRefresh library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a scrolling view T (the refreshable view). A touch drag down while T
 * is at its top, or up while it is at its bottom (mode BOTH), shows a label row at that end; let
 * go far enough and the row shows the refreshing text and the listener is called, until
 * onRefreshComplete. Child views given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        /**
         * The older name of PULL_FROM_START.
         */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
    }

    /**
     * Called on a pull from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called with the end that was pulled.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, FROM_START = 1, FROM_END = 2;
    /** Drag distance, in dp, past which letting go refreshes. */
    private static final int RELEASE_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final float mReleaseDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private int mPullFrom = NONE;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新…");
        mFooterLayout = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载…");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
    }

    /**
     * Makes the wrapped view; attrs are the wrapper's own, as given in XML.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Places the two label rows; by default above and below the refreshable view.
     */
    protected void addLoadingLayouts(View header, View footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Brings the footer row into sight when it lies inside the refreshable view.
     */
    protected void showFooter() {
    }

    /**
     * Views added from XML belong to the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * The label rows of the chosen ends, set together.
     */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.mPullLabel = label;
                if (includeEnd) mFooterLayout.mPullLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.mReleaseLabel = label;
                if (includeEnd) mFooterLayout.mReleaseLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.mRefreshingLabel = label;
                if (includeEnd) mFooterLayout.mRefreshingLabel = label;
            }
        };
    }

    /**
     * Ends a refresh: the label rows close.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mPullFrom = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - mInitialY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float distance = Math.abs(ev.getY() - mInitialY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when the refreshable view did not take the touch.
                mInitialY = ev.getY();
                mPullFrom = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullFrom != NONE || startPull(ev.getY() - mInitialY)) {
                    pullingLayout().showPull(distance, distance >= mReleaseDistance);
                    if (mPullFrom == FROM_END) {
                        showFooter();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullFrom != NONE) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mReleaseDistance) {
                        startRefresh(mPullFrom);
                    } else {
                        pullingLayout().hide();
                    }
                    mPullFrom = NONE;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull when the drag dy went past the touch slop toward an end the mode allows and
     * the refreshable view can scroll no further that way.
     */
    private boolean startPull(float dy) {
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mPullFrom = FROM_START;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            mPullFrom = FROM_END;
        }
        return mPullFrom != NONE;
    }

    private LoadingLayout pullingLayout() {
        return mPullFrom == FROM_START ? mHeaderLayout : mFooterLayout;
    }

    private void startRefresh(int from) {
        mRefreshing = true;
        (from == FROM_START ? mHeaderLayout : mFooterLayout).showRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * A label row; it takes no room while its text is hidden.
     */
    private static class LoadingLayout extends FrameLayout {

        private final TextView mText;
        private final int mHeight;
        CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            mHeight = (int) (48 * getResources().getDisplayMetrics().density);
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            mText.setVisibility(GONE);
            addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * Grows with half the drag, and tells whether letting go now refreshes.
         */
        void showPull(float distance, boolean releaseToRefresh) {
            mText.setText(releaseToRefresh ? mReleaseLabel : mPullLabel);
            mText.setHeight(Math.max(mHeight / 2, (int) (distance / 2)));
            mText.setVisibility(VISIBLE);
        }

        void showRefreshing() {
            mText.setText(mRefreshingLabel);
            mText.setHeight(mHeight);
            mText.setVisibility(VISIBLE);
        }

        void hide() {
            mText.setVisibility(GONE);
        }
    }
}
