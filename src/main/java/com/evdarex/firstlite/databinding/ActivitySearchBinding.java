/*
 * Binds the search screen. mapBindings fills a 7-slot array from the inflated tree, with the root
 * at slot 0. The constructor casts slots 1 to 6 into the search box, its clear, search and cancel
 * controls, and the content area. No variables or observable fields exist, so setVariable and
 * onFieldChange always return false and the dirty flags move only between 1L and zero.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivitySearchBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Each number is the slot the constructor casts; for example R.id.searchExt goes to 2 and is
     * read as bindings[2] into searchEdit.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.searchLL, 1);
        sViewsWithIds.put(R.id.searchExt, 2);
        sViewsWithIds.put(R.id.clearLL, 3);
        sViewsWithIds.put(R.id.searchBtn, 4);
        sViewsWithIds.put(R.id.cancelTxt, 5);
        sViewsWithIds.put(R.id.contentLL, 6);
    }

    @NonNull
    public final TextView cancelText;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final CustomEditText searchEdit;
    @NonNull
    public final LinearLayout searchLayout;

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 1L.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.cancelText = (TextView) bindings[5];
        this.clearLayout = (LinearLayout) bindings[3];
        this.contentLayout = (LinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag from the root; setRootTag then attaches this binding instead.
        this.rootLayout.setTag(null);
        this.searchButton = (Button) bindings[4];
        this.searchEdit = (CustomEditText) bindings[2];
        this.searchLayout = (LinearLayout) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Overwrites the flags with the single bit 1L and schedules a pass through requestRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}
