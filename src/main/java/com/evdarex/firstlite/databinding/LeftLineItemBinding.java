/*
 * Holds references to a three-view row layout — root LinearLayout, ImageView and Button — captured
 * by slot index from the inflated view. No code in this class registers an observable or writes to
 * a view. setVariable accepts no variables, and executeBindings only takes and clears the dirty
 * mask, so invalidateAll, onChangeItem and hasPendingBindings only set, report and reset bits.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.MainViewModel;

public class LeftLineItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button leftButton;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces the value with 4.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 1 and 2 are found by id; slot 0 is the tagged root.
        viewsWithIds.put(R.id.img, 1);
        viewsWithIds.put(R.id.leftBtn, 2);
    }

    public LeftLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // One observable slot, slot 0, which onFieldChange routes to onChangeItem.
        super(bindingComponent, view, 1);
        Object[] objects = mapBindings(bindingComponent, view, 3, includes, viewsWithIds);
        this.rootLayout = (LinearLayout)objects[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView)objects[1];
        this.leftButton = (Button)objects[2];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // No code reads specific bits, so any nonzero value only marks a bind as pending.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeItem((MainViewModel)object, fieldId);
             }
        }
        return false;
    }

    /**
     * Marks bit 1 only for fieldId 0 and reports whether it did.
     */
    private boolean onChangeItem(MainViewModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask makes hasPendingBindings return false; no view is changed.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id.
        return false;
    }

    @NonNull
    public static LeftLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws with the actual tag when the root's tag is not this layout's tag string.
        if (!"layout/left_line_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LeftLineItemBinding(bindingComponent, view);
    }

}
