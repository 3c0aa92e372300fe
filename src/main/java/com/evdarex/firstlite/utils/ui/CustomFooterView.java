/*
 * Provides a load-more footer for XRefreshView. The library calls the IFooterCallBack methods as
 * loading moves through ready, release, loading, finished and complete. Each state handler sets
 * the visibility of the hint text, the progress bar and the click text. show() collapses or
 * restores the footer by changing contentView's height, and footerVisible records the last choice
 * for isShowing(). Both constructors run initView first because every callback uses the views it
 * finds.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.Utils;
import com.evdarex.firstlite.R;

/**
 * 底部视图
 *
 */
public class CustomFooterView extends LinearLayout implements IFooterCallBack {
    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintTextView;
    private TextView clickTextView;

    /**
     * Starts true, so a first show(true) does nothing and a first show(false) collapses the
     * content.
     */
    private boolean footerVisible = true;

    public CustomFooterView(Context context) {
        super(context);
        initView(context);
    }

    public CustomFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // Child index 1 is taken as the scrolling content. Any other child type skips the sizing
        // step, and the footer keeps its current visibility and release setting.
        View boostView = xRefreshView.getChildAt(1);// 仅对RecyclerView处理
        if (boostView != null && boostView instanceof RecyclerView) {
            // A list that does not fill the screen gets a collapsed footer and no
            // release-to-load-more; both settings follow the same fullscreen test.
            show(Utils.isRecyclerViewFullscreen((RecyclerView) boostView));
            xRefreshView.enableReleaseToLoadMore(Utils.isRecyclerViewFullscreen((RecyclerView) boostView));
        }
        clickTextView.setText(R.string.xrefreshview_footer_hint_click);
        clickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer calls xRefreshView.notifyLoadMore().
                xRefreshView.notifyLoadMore();
            }
        });
    }

    // 普通状态
    @Override
    public void onStateReady() {
        // Each of the five state handlers sets all three views, so nothing from the previous state
        // carries over.
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        clickTextView.setText(R.string.xrefreshview_footer_hint_click);
        clickTextView.setVisibility(VISIBLE);
    }

    // 加载中
    @Override
    public void onStateRefreshing() {
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        clickTextView.setVisibility(GONE);
        // Shows the footer again in case show(false) collapsed it earlier.
        show(true);
    }

    // 松开加载
    @Override
    public void onReleaseToLoadMore() {
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        clickTextView.setText(R.string.xrefreshview_footer_hint_release);
        clickTextView.setVisibility(VISIBLE);
    }

    // 加载结束
    @Override
    public void onStateFinish(boolean success) {
        if (success) {
            hintTextView.setText(R.string.xrefreshview_footer_hint_normal);
        } else {
            hintTextView.setText(R.string.xrefreshview_footer_hint_fail);
        }
        hintTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        clickTextView.setVisibility(GONE);
    }

    // 全部加载完成
    @Override
    public void onStateComplete() {
        hintTextView.setText(R.string.xrefreshview_footer_hint_complete);
        hintTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        clickTextView.setVisibility(GONE);
    }

    // 显示或隐藏底部内容
    @Override
    public void show(boolean enabled) {
        if (enabled != footerVisible) {
            footerVisible = enabled;
            // The cast requires contentView's parent in custom_footer to be a LinearLayout. Height
            // 0 keeps the content in the hierarchy while hiding it, and the guard above reassigns
            // params only on a real change.
            LinearLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.height = enabled ? LayoutParams.WRAP_CONTENT : 0;
            contentView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isShowing() {
        return footerVisible;
    }

    @Override
    public int getFooterHeight() {
        // Returns the measured height of the whole footer, which is 0 until the view has been
        // measured.
        return getMeasuredHeight();
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view, so moreView is the footer itself and
        // the layout params below apply to it.
        ViewGroup moreView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.custom_footer, this);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xrefreshview_footer_content);
        progressBar = moreView.findViewById(R.id.xrefreshview_footer_progressbar);
        hintTextView = (TextView) moreView.findViewById(R.id.xrefreshview_footer_hint_textview);
        clickTextView = (TextView) moreView.findViewById(R.id.xrefreshview_footer_click_textview);
    }
}
