/*
 * Binds the card list fragment layout to typed fields for its empty state, wrapper, tips,
 * pull-to-refresh container, recycler list and add button. `viewIdMap` assigns each view a slot,
 * `mapBindings` fills the array, and the constructor casts each slot once into a final field.
 * There are no variables or observed fields; the dirty flag only records the rebind requested at
 * construction, which `executeBindings` clears without touching any view.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.evdarex.firstlite.R;

public class FragmentCardBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Set to 0x1 by `invalidateAll` in the constructor, so the -1 start value never survives
     * construction; only changed while holding the lock on this object.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.card_empty, 1);
        viewIdMap.put(R.id.card_layout_wrap, 2);
        viewIdMap.put(R.id.card_bind_tips, 3);
        viewIdMap.put(R.id.xrefreshview, 4);
        viewIdMap.put(R.id.care_recycler_view, 5);
        viewIdMap.put(R.id.card_add_btn, 6);
    }
    @NonNull
    public final Button addBtn;
    @NonNull
    public final LinearLayout bindTips;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout wrapLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XRefreshView xRefreshView;

    public FragmentCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size 7 must be one more than the highest slot, 6; slot 0 holds the root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdMap);
        this.addBtn = (Button) bindings[6];
        this.bindTips = (LinearLayout) bindings[3];
        this.emptyLayout = (LinearLayout) bindings[1];
        this.wrapLayout = (LinearLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The cast needs the view at `R.id.xrefreshview` to be an `XRefreshView`, otherwise
        // `ClassCastException` is thrown here.
        this.xRefreshView = (XRefreshView) bindings[4];
        setRootTag(root);
        // Must come after all field assignments, because it asks for a rebind that may run before
        // the caller uses the binding.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x1 and then requests a rebind, with the request made outside the
     * lock.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static FragmentCardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCardBinding(bindingComponent, view);
    }
}
