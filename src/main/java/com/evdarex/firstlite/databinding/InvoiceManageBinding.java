/*
 * Binds the invoice-management layout, which has no variables and no included layouts. The
 * constructor looks up fifteen views by index, stores them in public fields and requests one
 * rebind. Nothing is observed, so onFieldChange and setVariable always return false.
 * executeBindings only clears the single dirty bit that invalidateAll sets, so the fields are
 * plain view references for the owning screen to drive.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.R;

public class InvoiceManageBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button cardOrderButton;
    @NonNull
    public final TextView cardOrderLine;
    @NonNull
    public final LinearLayout helpCenterHead;
    @NonNull
    public final LinearLayout bottomView;
    @NonNull
    public final Button transferOrderButton;
    @NonNull
    public final TextView transferOrderLine;
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final LinearLayout checkAllLayout;
    @NonNull
    public final LinearLayout nextLayout;
    @NonNull
    public final TextView sumText;
    @NonNull
    public final ImageView allImage;
    @NonNull
    public final View errorView;
    @NonNull
    public final XRecyclerView recycleView;
    @NonNull
    public final ViewPager viewPager;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        // The layout has no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 15 follow the listed ids; index 0 is reserved for the root layout.
        sViewsWithIds.put(R.id.helpcenter_head, 1);
        sViewsWithIds.put(R.id.invoicemanage_back, 2);
        sViewsWithIds.put(R.id.invoicemanage_history, 3);
        sViewsWithIds.put(R.id.invoice_transferorder, 4);
        sViewsWithIds.put(R.id.invoice_transferorder_line, 5);
        sViewsWithIds.put(R.id.invoice_cardorder, 6);
        sViewsWithIds.put(R.id.invoice_cardorder_line, 7);
        sViewsWithIds.put(R.id.my_invoicemanage_vpager, 8);
        sViewsWithIds.put(R.id.my_invoicemanage_recycle, 9);
        sViewsWithIds.put(R.id.my_invoicemanage_error, 10);
        sViewsWithIds.put(R.id.invoice_manage_bottomview, 11);
        sViewsWithIds.put(R.id.my_invoice_checkall, 12);
        sViewsWithIds.put(R.id.my_invoicemanage_all_img, 13);
        sViewsWithIds.put(R.id.my_invoice_sum, 14);
        sViewsWithIds.put(R.id.my_invoice_next, 15);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public InvoiceManageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Zero observed local fields, since nothing here registers a variable.
        super(bindingComponent, view, 0);
        // The array holds 16 entries: the root plus the fifteen ids mapped in the static block.
        final Object[] bindings = mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds);
        this.helpCenterHead = (LinearLayout) bindings[1];
        this.cardOrderButton = (Button) bindings[6];
        this.cardOrderLine = (TextView) bindings[7];
        this.bottomView = (LinearLayout) bindings[11];
        this.transferOrderButton = (Button) bindings[4];
        this.transferOrderLine = (TextView) bindings[5];
        this.backLayout = (LinearLayout) bindings[2];
        this.historyLayout = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkAllLayout = (LinearLayout) bindings[12];
        this.nextLayout = (LinearLayout) bindings[15];
        this.sumText = (TextView) bindings[14];
        this.allImage = (ImageView) bindings[13];
        // The error view is kept as a plain View, so any widget at that id fits the cast.
        this.errorView = (View) bindings[10];
        this.recycleView = (XRecyclerView) bindings[9];
        this.viewPager = (ViewPager) bindings[8];
        // Associates this binding with the root view so it can be found again from that view.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses; it makes hasPendingBindings report true until
            // the next pass.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock; no view is updated because the layout
        // binds no expressions.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is supported, so every id is refused with false.
        return false;
    }

    @NonNull
    public static InvoiceManageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any root whose tag differs from the
        // activity_my_invoicemanage marker.
        if (!"layout/activity_my_invoicemanage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InvoiceManageBinding(bindingComponent, view);
    }

}
