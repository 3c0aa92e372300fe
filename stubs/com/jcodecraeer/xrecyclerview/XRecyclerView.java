/*
 * Wraps the app's adapter so that two extra rows, a header at position 0 and a footer at the end,
 * surround its items; each inner change notice is passed on with positions shifted by one, and a
 * move becomes a full data change. The header and footer are plain centered TextViews, not the
 * library's animated indicator views: they stay at height 0 while hidden and grow to 48 dp
 * whenever show gets text. Touch events move the header through its pull, release and refreshing
 * texts. A scroll toward the end that can go no further starts a load-more. The refreshing and
 * loadingMore flags stop a listener call from repeating until the matching complete call.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the XRecyclerView library (not served): a RecyclerView whose adapter is shown between a
 * refresh header row (position 0) and a load-more footer row. Pulled down at the top far enough and let
 * go, it shows "refreshing" and calls LoadingListener.onRefresh(); scrolled to the last row, it shows
 * "loading" and calls LoadingListener.onLoadMore(). loadMoreComplete() ends a load-more, refreshComplete()
 * ends a refresh, reset() resets both states. The progress style and arrow calls are taken and not drawn.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    private static final int PULL_DISTANCE_DP = 60;

    /** onRefresh(): refresh; onLoadMore(): load more. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context);
        footer = row(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private static TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private void show(TextView row, String text) {
        row.setText(text);
        int height = text == null ? 0 : (int) (48 * getResources().getDisplayMetrics().density);
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public View getDefaultRefreshHeaderView() {
        return header;
    }

    /** Ends a load-more. */
    public void loadMoreComplete() {
        loadingMore = false;
        show(footer, null);
    }

    /** Resets the refresh and load-more states. */
    public void reset() {
        refreshComplete();
        loadMoreComplete();
    }

    /** Ends a refresh. */
    public void refreshComplete() {
        refreshing = false;
        show(header, null);
    }

    private void startLoadMore() {
        if (loadingMoreEnabled && !loadingMore && !refreshing && listener != null) {
            loadingMore = true;
            show(footer, "Loading…");
            listener.onLoadMore();
        }
    }

    /** The header row is laid out from the top (while hidden its height is 0, so the scroll offset doesn't tell). */
    private boolean atTop() {
        return header.getParent() == this && header.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && !refreshing) {
            float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && atTop() && e.getY() > downY) {
                        show(header, e.getY() - downY > pullDistance ? "Release to refresh" : "Pull to refresh");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    boolean pulled = downY >= 0 && atTop() && e.getY() - downY > pullDistance;
                    downY = -1;
                    if (pulled && listener != null) {
                        refreshing = true;
                        show(header, "Refreshing…");
                        listener.onRefresh();
                    } else {
                        show(header, null);
                    }
                    break;
                default:
                    downY = -1;
                    show(header, null);
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    /** The app's adapter between the header row and the footer row; its positions are shifted by one. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return position == getItemCount() - 1 ? TYPE_FOOTER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? header : footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
