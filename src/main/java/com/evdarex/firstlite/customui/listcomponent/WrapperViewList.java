/*
 * Adds pull-down refresh to a ListView by following touches in onTouchEvent, and load-more by
 * checking in onScroll whether the last row is showing. The refreshing and loading flags block
 * repeat calls until the owner calls stopRefresh or stopLoadMore. The list is its own scroll
 * listener and passes each event on to the outer listener. initLayout or initFooter must run first
 * to add the hint rows. Without the refresh header, pulling does nothing. Without the footer,
 * load-more still calls its listener, but no row shows.
 */
package com.evdarex.firstlite.customui.listcomponent;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.firstlite.R;

/**
 * The list inside a StickyListHeadersListView, with pull-down refresh (a header row that says what a
 * pull does; pulled far enough and let go, it calls the RefreshListener) and load-more (once the last
 * row shows, a footer row says "loading" and the LoadMoreListener is called). Each stays on until the
 * owner stops it.
 */
public class WrapperViewList extends ListView implements AbsListView.OnScrollListener {
    /**
     * Scaled by the screen density at each touch; at density 3 it is 180 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    private TextView refreshHeader;
    private TextView loadMoreFooter;
    private LoadMoreListener loadMoreListener;
    private RefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no press is being followed. It is set on down and reset on up or cancel.
     */
    private float downY = -1;

    public WrapperViewList(Context context) {
        super(context);
        // super is called because the override below only stores the listener; the list itself
        // must report to this object.
        super.setOnScrollListener(this);
    }

    /** Adds the refresh header row. */
    void initLayout() {
        // The null check keeps repeated calls from adding a second header row.
        if (refreshHeader == null) {
            refreshHeader = hintRow();
            // The row's box is added, not the row, and it is not selectable, so taps on it do
            // nothing.
            addHeaderView((View) refreshHeader.getParent(), null, false);
        }
    }

    /** Adds the refresh header row and the load-more footer row. */
    void initFooter() {
        // Load-more always comes with the refresh header row.
        initLayout();
        if (loadMoreFooter == null) {
            loadMoreFooter = hintRow();
            loadMoreFooter.setText(R.string.list_loading_more);
            addFooterView((View) loadMoreFooter.getParent(), null, false);
        }
    }

    /** A hidden hint row, in a box of its own: the box takes no height while the row is hidden. */
    private TextView hintRow() {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setVisibility(GONE);
        // The box becomes the row's parent, which is why the callers add getParent() to the list.
        new FrameLayout(getContext()).addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return row;
    }

    void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    void stopRefresh() {
        refreshing = false;
        showRow(refreshHeader, false);
    }

    /** Ends a load; canLoadMore says whether another may start. */
    void stopLoadMore(boolean canLoadMore) {
        loading = false;
        // Each stop replaces the load-more permission, so the owner decides each time whether more
        // pages remain.
        this.canLoadMore = canLoadMore;
        showRow(loadMoreFooter, false);
    }

    private void showRow(TextView row, boolean show) {
        if (row != null) {
            row.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a refresh runs, touches go straight to the ListView and the header keeps its
        // refreshing text.
        if (canRefresh && !refreshing && refreshHeader != null) {
            float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The row shows only for a downward pull while the list is at its top. Its
                    // text changes once the pull passes the threshold.
                    if (downY >= 0 && atTop() && event.getY() > downY) {
                        refreshHeader.setText(event.getY() - downY > pullDistance ? R.string.list_release_refresh
                                : R.string.list_pull_refresh);
                        showRow(refreshHeader, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Checked before downY is reset. A cancel never starts a refresh.
                    boolean pulled = downY >= 0 && atTop() && event.getY() - downY > pullDistance;
                    downY = -1;
                    // The header stays visible with the refreshing text until stopRefresh hides
                    // it.
                    if (pulled && event.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        refreshHeader.setText(R.string.list_refreshing);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        showRow(refreshHeader, false);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean atTop() {
        // At the top means the first position is showing and its view is not above the top
        // padding, so it has not been scrolled.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At least one row that is neither a header nor a footer must exist. For example, with one
        // header, one footer and ten rows (12 in all), first visible 7 and 5 visible gives 12,
        // which is at least 12, so loading starts.
        boolean lastShown = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // No load-more starts while a refresh runs or another load is still open.
        if (lastShown && pullLoadEnable && canLoadMore && !loading && !refreshing && loadMoreListener != null) {
            loading = true;
            showRow(loadMoreFooter, true);
            loadMoreListener.onLoadMore();
        }
        // The outer listener is called after the load-more check, on every scroll.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
