/*
 * Binds the invoice transfer fragment layout, which holds one `XRecyclerView` under a root
 * `LinearLayout`. The constructor fills a two-slot array through `mapBindings` and casts slot 1
 * into `recyclerView`. With no variables and no observed fields, the dirty flag only covers the
 * rebind requested at construction.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.R;

public class FragmentInvoiceTransferBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * A single entry: the recycler view id takes slot 1, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Replaced by 0x1 in the constructor's `invalidateAll`; guarded by the lock on this object.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.invoicetransfer_recycle, 1);
    }
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootLayout;

    public FragmentInvoiceTransferBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 2 holds the root at slot 0 and the recycler at slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIdMap);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so the check in `bind` no longer matches this view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
    public static FragmentInvoiceTransferBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_invoice_transfer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvoiceTransferBinding(bindingComponent, view);
    }
}
