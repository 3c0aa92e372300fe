/*
 * Binds the audio result list screen. mapBindings fills a 5-slot array, which the constructor
 * casts into the recycler view, the title, the close area, the header wrapper and the private
 * root. With no variables or observable fields, setVariable and onFieldChange always return false,
 * and the dirty flags only move between 1L and zero.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ActivityResultAudioListBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 4 match the indexes the constructor casts; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.register_layout_wrap, 1);
        sViewsWithIds.put(R.id.include_head_tv_name_center, 2);
        sViewsWithIds.put(R.id.pre_close, 3);
        sViewsWithIds.put(R.id.audio_recycler_view, 4);
    }

    @NonNull
    public final RecyclerView audioRecyclerView;
    @NonNull
    public final TextView headTitle;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout preClose;
    @NonNull
    public final RelativeLayout layoutWrap;

    private long mDirtyFlags = -1L;

    public ActivityResultAudioListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 5 slots: the root at 0 and the four ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.audioRecyclerView = (RecyclerView) bindings[4];
        this.headTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping; setRootTag then attaches this binding to
        // the view.
        this.rootLayout.setTag(null);
        this.preClose = (LinearLayout) bindings[3];
        this.layoutWrap = (RelativeLayout) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * 1L is the only bit; it overwrites the flags, and requestRebind schedules executeBindings.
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
    public static ActivityResultAudioListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_result_audio_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResultAudioListBinding(bindingComponent, view);
    }
}
