/*
 * Stacks a WrapperViewList under a holder for the pinned header, and forwards most calls straight
 * to that list. setAdapter wraps the RowAdapter in a SectionAdapter, which puts a header above the
 * first row of each section. The list reports each scroll here. On each scroll, updateStickyHeader
 * picks the header of the section at the top and puts it in the holder, then the event goes on to
 * the screen's own scroll listener. The loading methods only pass calls through to the list, which
 * keeps the refresh and load-more state itself.
 */
package com.evdarex.firstlite.customui.listcomponent;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A list whose rows are grouped into sections (RowAdapter.getRowId): the first row of each section
 * shows the section's header above it, and with sticky headers the header of the section at the top
 * stays pinned over the list while it scrolls. The list itself (WrapperViewList) adds pull-down refresh
 * and load-more.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {
    private final WrapperViewList list;
    /**
     * Added after the list, so the FrameLayout draws it on top of the list.
     */
    private final FrameLayout stickyHolder;
    private RowAdapter adapter;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * False by default, so no header is pinned until setAreHeadersSticky(true) is called.
     */
    private boolean headersSticky;
    private boolean drawingListUnderStickyHeader = true;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new WrapperViewList(context);
        // The list reports scrolls to this view. The screen's listener is stored separately and
        // called from here, after the pinned header has been updated.
        list.setOnScrollListener(this);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickyHolder = new FrameLayout(context);
        stickyHolder.setVisibility(GONE);
        addView(stickyHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does not update the pinned header itself; that happens at the next onScroll or
     * setAreHeadersSticky call.
     */
    public void setAdapter(RowAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(new SectionAdapter(adapter));
    }

    public void addHeaderView(View header) {
        list.addHeaderView(header);
    }

    public int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setAreHeadersSticky(boolean sticky) {
        this.headersSticky = sticky;
        updateStickyHeader();
    }

    /** With false, the list starts below the pinned header instead of scrolling under it. */
    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
        this.drawingListUnderStickyHeader = drawUnder;
        updateStickyHeader();
    }

    public void initLayout() {
        list.initLayout();
    }

    public void initFooter() {
        list.initFooter();
    }

    public void setCanRefresh(boolean canRefresh) {
        list.setCanRefresh(canRefresh);
    }

    public void setCanLoadeMore(boolean canLoadMore) {
        list.setCanLoadMore(canLoadMore);
    }

    public void setPullLoadEnable(boolean enable) {
        list.setPullLoadEnable(enable);
    }

    public void setXListViewListener(WrapperViewList.LoadMoreListener listener) {
        list.setLoadMoreListener(listener);
    }

    public void setmRefreshListener(WrapperViewList.RefreshListener listener) {
        list.setRefreshListener(listener);
    }

    public void stopRefresh() {
        list.stopRefresh();
    }

    /** Ends a load-more; canLoadMore says whether another may start. */
    public void stopLoadMore(boolean canLoadMore) {
        list.stopLoadMore(canLoadMore);
    }

    /** Ends a refresh and a load-more; canLoadMore says whether another load may start. */
    public void onLoadComplete(boolean canLoadMore) {
        // Stops both loads in one call, so a screen does not need to know which one is running.
        list.stopRefresh();
        list.stopLoadMore(canLoadMore);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs first so the pinned header matches the new first row before the screen's listener
        // sees the scroll.
        updateStickyHeader();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateStickyHeader() {
        // List positions also count the header views (the refresh row and any added headers). For
        // example, with two header views and first visible position 2, this gives adapter row 0.
        // While a header view is at the top, the value is negative and nothing is pinned.
        int row = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        boolean show = headersSticky && adapter != null && row >= 0 && row < adapter.getCount();
        if (show) {
            View old = stickyHolder.getChildCount() > 0 ? stickyHolder.getChildAt(0) : null;
            // Passes the current header for reuse. If the adapter gives the same view back, it is
            // only rebound and not swapped out.
            View header = adapter.getRowView(row, old, stickyHolder);
            if (header != old) {
                stickyHolder.removeAllViews();
                stickyHolder.addView(header);
            }
        }
        stickyHolder.setVisibility(show ? VISIBLE : GONE);
        // Top padding equals the holder's current height only when the list must start below the
        // pinned header. Otherwise it is 0, which also resets the padding once the header is
        // hidden.
        list.setPadding(0, show && !drawingListUnderStickyHeader ? stickyHolder.getHeight() : 0, 0, 0);
    }

    /** Shows each row under its section's header where a section starts. */
    private static class SectionAdapter extends BaseAdapter {
        private final RowAdapter rows;

        SectionAdapter(RowAdapter rows) {
            this.rows = rows;
            // Passes the row adapter's change and invalidation events on, so the list redraws when
            // the screen's data changes.
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            return rows.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return rows.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is such a box, so a recycled view can be cast to it.
            LinearLayout box = (LinearLayout) convertView;
            View oldHeader = null;
            View oldRow = null;
            if (box == null) {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
            } else {
                // The row is always the last child. There is a header only when the box has two
                // children.
                oldRow = box.getChildAt(box.getChildCount() - 1);
                oldHeader = box.getChildCount() > 1 ? box.getChildAt(0) : null;
            }
            // The box is emptied and filled again, and its old header and row are passed on for
            // reuse.
            box.removeAllViews();
            // A section starts at position 0 and wherever the section id differs from the row
            // before. For example, ids 5, 5, 7 give headers at positions 0 and 2.
            if (position == 0 || rows.getRowId(position) != rows.getRowId(position - 1)) {
                box.addView(rows.getRowView(position, oldHeader, box));
            }
            box.addView(rows.getView(position, oldRow, box));
            return box;
        }
    }
}
