/*
 * Pages reach their host through activity and their views through rootView; the lifecycle sets
 * both fields before the hooks run.
 */
package com.evdarex.firstlite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the view pager's pages: inflates getLayoutId(), then runs initView, initData and
 * initListener.
 */
public abstract class BaseVpFragment extends Fragment {
    /**
     * Set in onAttach, so null before the page is attached.
     */
    protected Activity activity;
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container: the fragment manager adds the returned view itself, and a
        // view may have only one parent.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initListener();
        return rootView;
    }
}
