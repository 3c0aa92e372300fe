/*
 * Connects the invoice detail layout to code: a root LinearLayout and fifteen views found by id,
 * mostly TextViews plus three LinearLayouts, are exposed as fields, with the root kept private.
 * There are no variables and no observed fields, so the only state is a dirty flag that
 * invalidateAll sets to 0x1 and executeBindings clears. Callers fill the TextViews directly
 * through the fields.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ActivityInvoiceDetailBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 15 in the order listed; slot 0 is the root, which gives the 16 slots
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.helpcenter_head, 1);
        sViewsWithIds.put(R.id.invoice_detail_back, 2);
        sViewsWithIds.put(R.id.invoice_detail_out, 3);
        sViewsWithIds.put(R.id.invoice_detail_out_time, 4);
        sViewsWithIds.put(R.id.invoice_detail_code, 5);
        sViewsWithIds.put(R.id.invoice_detail_name, 6);
        sViewsWithIds.put(R.id.invoice_detail_tax_line, 7);
        sViewsWithIds.put(R.id.invoice_detail_tax, 8);
        sViewsWithIds.put(R.id.invoice_detail_money, 9);
        sViewsWithIds.put(R.id.invoice_detail_time, 10);
        sViewsWithIds.put(R.id.invoice_detail_recipients, 11);
        sViewsWithIds.put(R.id.invoice_detail_phone, 12);
        sViewsWithIds.put(R.id.invoice_detail_location, 13);
        sViewsWithIds.put(R.id.invoice_detail_order_lin, 14);
        sViewsWithIds.put(R.id.invoice_detail_order, 15);
    }
    // views
    @NonNull
    public final LinearLayout helpcenterHead;
    @NonNull
    public final LinearLayout invoiceDetailBack;
    @NonNull
    public final TextView invoiceDetailCode;
    @NonNull
    public final TextView invoiceDetailLocation;
    @NonNull
    public final TextView invoiceDetailMoney;
    @NonNull
    public final TextView invoiceDetailName;
    @NonNull
    public final TextView invoiceDetailOrder;
    @NonNull
    public final LinearLayout invoiceDetailOrderLin;
    @NonNull
    public final TextView invoiceDetailOut;
    @NonNull
    public final TextView invoiceDetailOutTime;
    @NonNull
    public final TextView invoiceDetailPhone;
    @NonNull
    public final TextView invoiceDetailRecipients;
    @NonNull
    public final TextView invoiceDetailTax;
    @NonNull
    public final LinearLayout invoiceDetailTaxLine;
    @NonNull
    public final TextView invoiceDetailTime;
    /**
     * Private, so callers reach the root through the base class rather than through this field.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public ActivityInvoiceDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observed slots, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0);
        // 16 slots; each cast below must use the slot that its id has in the table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.helpcenterHead = ((LinearLayout) bindings[1]);
        this.invoiceDetailBack = ((LinearLayout) bindings[2]);
        this.invoiceDetailCode = ((TextView) bindings[5]);
        this.invoiceDetailLocation = ((TextView) bindings[13]);
        this.invoiceDetailMoney = ((TextView) bindings[9]);
        this.invoiceDetailName = ((TextView) bindings[6]);
        this.invoiceDetailOrder = ((TextView) bindings[15]);
        // Slot 14, the LinearLayout that wraps the order TextView at slot 15.
        this.invoiceDetailOrderLin = ((LinearLayout) bindings[14]);
        this.invoiceDetailOut = ((TextView) bindings[3]);
        this.invoiceDetailOutTime = ((TextView) bindings[4]);
        this.invoiceDetailPhone = ((TextView) bindings[12]);
        this.invoiceDetailRecipients = ((TextView) bindings[11]);
        this.invoiceDetailTax = ((TextView) bindings[8]);
        // Slot 7, the LinearLayout whose id sits just before the tax TextView at slot 8.
        this.invoiceDetailTaxLine = ((LinearLayout) bindings[7]);
        this.invoiceDetailTime = ((TextView) bindings[10]);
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
        // With no observed slots, every report falls through to false, so nothing here marks the
        // binding dirty.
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
        // Rejects every variable id.
        return false;
    }

    @NonNull
    public static ActivityInvoiceDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The marker is spelled activity_invoicedetail, not as the class name is, so the string
        // follows the layout's name. A view tagged otherwise, or not tagged at all, throws.
        if (!"layout/activity_invoicedetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInvoiceDetailBinding(bindingComponent, view);
    }
}
