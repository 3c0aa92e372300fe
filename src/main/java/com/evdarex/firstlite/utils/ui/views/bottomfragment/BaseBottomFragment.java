/*
 * Subclasses supply a layout id and an initView hook. onCreateView inflates the layout without
 * attaching it to the container, stores it in rootView and calls initView before returning it.
 */
package com.evdarex.firstlite.utils.ui.views.bottomfragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bottom sheets: inflates getLayoutId() into rootView, then runs initView.
 */
public abstract class BaseBottomFragment extends BottomSheetDialogFragment {
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initView runs after rootView is set, so it can look up views through rootView.
        initView();
        return rootView;
    }
}
