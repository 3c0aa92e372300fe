/*
 * Connects the invoice history layout to code: a root LinearLayout, two LinearLayouts, an
 * XRecyclerView and a plain View are found by id and exposed as fields. No variables or observed
 * fields exist, so the dirty flag is set to 0x1 by invalidateAll and cleared by executeBindings,
 * and nothing else happens between those calls.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.R;

public class ActivityInvoiceHistoryBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 in the order listed; slot 0 is the root, which gives the 5 slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.helpcenter_head, 1);
        sViewsWithIds.put(R.id.invoice_history_back, 2);
        sViewsWithIds.put(R.id.invoice_history_recycle, 3);
        sViewsWithIds.put(R.id.invoice_history_error, 4);
    }
    // views
    @NonNull
    public final LinearLayout helpcenterHead;
    @NonNull
    public final LinearLayout invoiceHistoryBack;
    /**
     * Held as a plain View, so any subclass the layout uses at this id is accepted, but only View
     * methods can be called on it without a cast.
     */
    @NonNull
    public final View invoiceHistoryError;
    @NonNull
    public final XRecyclerView invoiceHistoryRecycle;
    @NonNull
    private final LinearLayout root;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public ActivityInvoiceHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.helpcenterHead = ((LinearLayout) bindings[1]);
        this.invoiceHistoryBack = ((LinearLayout) bindings[2]);
        // Slot 4, although it is assigned before the recycler at slot 3; the order of the
        // assignments does not matter, but the indexes must match the table.
        this.invoiceHistoryError = ((View) bindings[4]);
        this.invoiceHistoryRecycle = ((XRecyclerView) bindings[3]);
        this.root = ((LinearLayout) bindings[0]);
        // Clears the root's plain tag, which held the layout marker that bind() checks.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock; nothing is bound, so clearing them is the
            // whole effect.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivityInvoiceHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this layout's marker, including an untagged one.
        if (!"layout/activity_invoice_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInvoiceHistoryBinding(bindingComponent, view);
    }
}
