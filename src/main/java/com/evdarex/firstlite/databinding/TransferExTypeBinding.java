/*
 * Binds the activity_transferex_type layout: two buttons, two price texts, a tips image and an
 * included header that receives a TitleBarViewModel. The constructor maps slots 0 to 6 with
 * mapBindings, registers the header and calls invalidateAll to schedule a full pass.
 * executeBindings clears the dirty bits under the lock and hands the model field to the header.
 * Unlike the sibling bindings shown here, this class has no model setter, and setVariable accepts
 * no id.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

/**
 * activity_transferex_type 布局的绑定类
 */
public class TransferExTypeBinding extends android.databinding.ViewDataBinding {

    /**
     * Seven slots: root 0, header 1 and the id views 2 to 6; mapBindings receives the same count.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table that lets the constructor cast each slot from 2 to 6 to its view type.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnDetail;
    @NonNull
    public final Button btnFast;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView imgTransTips;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView artPrice;
    @NonNull
    public final TextView machinePrice;

    @Nullable
    private TitleBarViewModel item;
    /**
     * Pending-work bits: 0x1 header, 0x2 model, 0x4 full rebind. The value starts with all bits
     * set, and the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_audiotype_fast, 2);
        sViewsWithIds.put(R.id.tv_machineprice, 3);
        sViewsWithIds.put(R.id.btn_audiotype_detail, 4);
        sViewsWithIds.put(R.id.tv_artprice, 5);
        sViewsWithIds.put(R.id.img_transtype_tips, 6);
    }


    public TransferExTypeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed-field slots, 0 for the header and 1 for the model, are the ones
        // onFieldChange dispatches.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnDetail = (Button) bindings[4];
        this.btnFast = (Button) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        // Makes this binding the header's container, so the header's rebind requests pass through
        // here.
        setContainedBinding(this.header);
        this.imgTransTips = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag once the views are mapped.
        this.rootLayout.setTag(null);
        this.artPrice = (TextView) bindings[5];
        this.machinePrice = (TextView) bindings[3];
        setRootTag(root);
        this.invalidateAll();
    }


    /**
     * Replaces every pending bit with 0x4 and cascades the invalidation to the header before
     * requesting a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        super.requestRebind();
    }


    /**
     * Returns true if either this binding's flags or the header's own state show pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    /**
     * Sends slot 0 to the header handler and slot 1 to the model handler; other slots return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeItem((TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BR._all change sets bit 0x1; single-property changes return false.
     */
    private boolean onChangeHeader(HeaderBinding object, int fieldId) {
        if (fieldId == com.evdarex.firstlite.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(TitleBarViewModel Object, int fieldId) {
        if (fieldId == com.evdarex.firstlite.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    /**
     * Swaps the flags to 0 under the lock, resets the header's model only when bit 0x2 or 0x4 is
     * set, then always flushes the header.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBarViewModel item = this.item;
        if ((dirtyFlags & 0x6L) != 0) {

            this.header.setModel(item);
        }
        executeBindingsOn(this.header);
    }


    /**
     * Returns false for every id, so no variable can be set on this layout through this method.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Requires the view's tag to name activity_transferex_type; any other tag, null included,
     * throws a RuntimeException.
     */
    @NonNull
    public static TransferExTypeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_transferex_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransferExTypeBinding(bindingComponent, view);
    }

}
