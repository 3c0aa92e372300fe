/*
 * Binds the store screen's layout, which has no data variables. The constructor resolves seven
 * views into fields, and the binding pass only clears its dirty flag. Callers use the view fields
 * directly, since setVariable refuses every id and nothing is observed.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ActivityLayoutStoreBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout cardEmpty;
    @NonNull
    public final RelativeLayout headerRl;
    @NonNull
    public final ImageView includeHeadReturn;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView rvData;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;
    private long mDirtyFlags = -1L;

    public ActivityLayoutStoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six ids from the static block at 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, sViewsWithIds);
        this.cardEmpty = (LinearLayout) bindings[6];
        this.headerRl = (RelativeLayout) bindings[1];
        this.includeHeadReturn = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag removes its binding marker and leaves the tag free.
        this.rootLayout.setTag(null);
        this.rvData = (RecyclerView) bindings[5];
        this.tvRight = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        // Stores this binding on the root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until the next pass clears
            // it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (the superclass was given a count of 0), so every change
        // report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Nothing is bound from data, so the pass only snapshots and zeroes the flags.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id returns false.
        return false;
    }

    @NonNull
    public static ActivityLayoutStoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // A view whose tag differs, or is null, throws rather than binding a foreign layout.
        if (!"layout/activity_layout_store_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        } else {
            return new ActivityLayoutStoreBinding(bindingComponent, view);
        }
    }

    static {
        // Each slot here must match the cast on the same index in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRL, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_right, 4);
        sViewsWithIds.put(R.id.rv_data, 5);
        sViewsWithIds.put(R.id.card_empty, 6);
    }
}
