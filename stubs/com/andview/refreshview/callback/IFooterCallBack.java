package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * Stand-in for the XRefreshView library's footer callbacks (not served), under the names the app's
 * footer view implements: callWhenNotAutoLoadMore(XRefreshView) when the end is reached and loading
 * waits for a tap, onStateReady() the normal state, onStateRefreshing() loading, onReleaseToLoadMore()
 * release to load, onStateFinish(boolean) loading finished (true: it worked), onStateComplete() all
 * loaded, show(boolean) show or hide the footer, isShowing() whether it shows.
 */
public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView refreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean success);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
