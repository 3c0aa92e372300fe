/*
 * Holds typed references to a dialog layout's close button, confirm button and the layout around
 * it, with no variables or bound expressions. The constructor looks each view up by id, and
 * invalidateAll plus executeBindings only move the pending-change flag through its cycle.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class OperationDialogBinding extends android.databinding.ViewDataBinding {

    /**
     * The includes argument passed to mapBindings; null means the layout declares no included
     * layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts bindingComponent = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final LinearLayout sureLayout;
    @NonNull
    public final Button sureButton;
    @NonNull
    private final LinearLayout rootView;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_operation_close, 1);
        sViewsWithIds.put(R.id.dialog_operation_sure, 2);
        // Slots 1 to 3 are found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.dialog_operation_sure_btn, 3);
    }

    public OperationDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, OperationDialogBinding.bindingComponent, sViewsWithIds);
        this.closeButton = (Button) bindings[1];
        this.sureLayout = (LinearLayout) bindings[2];
        this.sureButton = (Button) bindings[3];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there is nothing to bind; it only makes
            // hasPendingBindings true until the next pass.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copy is not read; the pass only clears the flags.
            long mDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @NonNull
    public static OperationDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws if the view's tag is not this layout's tag string.
        if ("layout/dialog_operation_0".equals(view.getTag())) {
            return new OperationDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
