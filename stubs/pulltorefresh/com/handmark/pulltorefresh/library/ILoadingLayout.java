// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of the Android-PullToRefresh library.
package com.handmark.pulltorefresh.library;

/**
 * The texts of a pull-to-refresh label row: shown while pulling, when letting go would refresh,
 * and while refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
