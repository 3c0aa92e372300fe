package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Stand-in for the XRefreshView library (not served): a vertical layout around the app's list (its child
 * at index 1; index 0 is an empty header) with a load-more footer after it. When the list is scrolled to
 * its end, it loads more (calls the listener's onLoadMore(false) and puts the footer in its loading
 * state), or, with auto load off, hands the footer callWhenNotAutoLoadMore(this) so a tap loads
 * (notifyLoadMore()). stopLoadMore(success) and stopLoadMore() end a load, stopRefresh() ends a refresh;
 * enableReleaseToLoadMore(enable) says whether reaching the end starts a load. The stand-in has no
 * pull-down gesture; pull refresh, horizontal move, pinned time, enablePullUpWhenLoadCompleted(boolean)
 * and enableRecyclerViewPullUp(boolean) are taken and have no effect.
 */
public class XRefreshView extends LinearLayout {

    /** onRefresh(isPullDown): refresh; onLoadMore(isSilence): load more. */
    public interface SimpleXRefreshListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    private SimpleXRefreshListener listener;
    private IFooterCallBack footer;
    private boolean pullLoadEnable = true;
    private boolean autoLoadMore = true;
    private boolean loadAtEnd = true;
    private boolean loading;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        onReachEnd();
                    }
                }
            });
        }
    }

    private void onReachEnd() {
        if (!pullLoadEnable || !loadAtEnd || loading) {
            return;
        }
        if (autoLoadMore) {
            notifyLoadMore();
        } else if (footer != null) {
            footer.callWhenNotAutoLoadMore(this);
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setCustomFooterView(View footerView) {
        addView(footerView);
        if (footerView instanceof IFooterCallBack) {
            footer = (IFooterCallBack) footerView;
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setMoveForHorizontal(boolean enable) {
    }

    public void setPinnedTime(int millis) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    /** Whether reaching the end of the list starts a load. */
    public void enableReleaseToLoadMore(boolean enable) {
        this.loadAtEnd = enable;
    }

    /** Starts a load, unless one runs. */
    public void notifyLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            if (footer != null) {
                footer.onStateRefreshing();
            }
            listener.onLoadMore(false);
        }
    }

    /** Ends a load; success says whether it worked. */
    public void stopLoadMore(boolean success) {
        if (loading && footer != null) {
            footer.onStateFinish(success);
        }
        loading = false;
    }

    /** Ends a load that worked. */
    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** Ends a refresh; the stand-in starts none. */
    public void stopRefresh() {
    }
}
