/*
 * Connects the invoice detail order layout to code: a root LinearLayout, two LinearLayouts and an
 * XRecyclerView are found by id and exposed as fields. There are no variables or observed fields,
 * so a rebind only clears the single dirty bit that invalidateAll sets.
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

public class ActivityInvoiceDetailOrderBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 in the order listed; slot 0 is the root, which gives the 4 slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.helpcenter_head, 1);
        sViewsWithIds.put(R.id.invoicedetail_order_back, 2);
        sViewsWithIds.put(R.id.invoicedetail_order_recycle, 3);
    }
    // views
    @NonNull
    public final LinearLayout helpcenterHead;
    @NonNull
    public final LinearLayout invoicedetailOrderBack;
    @NonNull
    public final XRecyclerView invoicedetailOrderRecycle;
    @NonNull
    private final LinearLayout root;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public ActivityInvoiceDetailOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.helpcenterHead = ((LinearLayout) bindings[1]);
        this.invoicedetailOrderBack = ((LinearLayout) bindings[2]);
        // The cast needs the view with this id to be an XRecyclerView, or construction throws.
        this.invoicedetailOrderRecycle = ((XRecyclerView) bindings[3]);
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
    public static ActivityInvoiceDetailOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this layout's marker, including an untagged one.
        if (!"layout/activity_invoicedetail_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInvoiceDetailOrderBinding(bindingComponent, view);
    }
}
