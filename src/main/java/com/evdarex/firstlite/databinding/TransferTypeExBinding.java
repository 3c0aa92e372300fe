/*
 * Binds the activity_transfertype_ex layout: three cards with their price texts, two tips images
 * and an included header that shows a TitleBarViewModel. The constructor maps slots with
 * mapBindings, registers the header as contained and calls invalidateAll. setItem, or setVariable
 * with id 4, stores the model, marks bit 0x2 and requests a rebind. executeBindings clears the
 * bits under the lock, gives the header the model when bit 0x2 or 0x4 was set, and then runs the
 * header's bindings.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

/**
 * activity_transfertype_ex 布局的绑定类
 */
public class TransferTypeExBinding extends android.databinding.ViewDataBinding {

    /**
     * Records the single include: the header in slot 1 under the root at slot 0.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table; its entries for slots 2 to 9 decide which slot each cast in the
     * constructor reads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView cardDetail;
    @NonNull
    public final CardView cardEnglish;
    @NonNull
    public final CardView cardFast;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView imgTransTips;
    @NonNull
    public final ImageView imgTransTips2;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView artPrice;
    @NonNull
    public final TextView englishPrice;
    @NonNull
    public final TextView machinePrice;

    @Nullable
    private TitleBarViewModel item;
    /**
     * Pending-work bits: 0x1 header, 0x2 model, 0x4 full rebind. The value starts with all bits
     * set until invalidateAll in the constructor sets it to 0x4.
     */
    private long mDirtyFlags = -1L;


    static {
        // 10 slots: root 0, header 1, and eight id'DataBindingComponent views 2 to 9. The same count is passed to
        // mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
        // Position ties the tag name "header" to slot 1 and the header layout id; index 0 names
        // the root as its parent.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_audiotype_fast, 2);
        sViewsWithIds.put(R.id.tv_machineprice, 3);
        sViewsWithIds.put(R.id.btn_audiotype_detail, 4);
        sViewsWithIds.put(R.id.tv_artprice, 5);
        sViewsWithIds.put(R.id.img_transtype_tips, 6);
        sViewsWithIds.put(R.id.btn_audiotype_english, 7);
        sViewsWithIds.put(R.id.tv_engliseprice, 8);
        sViewsWithIds.put(R.id.img_transtype_tips2, 9);
    }


    public TransferTypeExBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed-field slots, 0 for the header and 1 for the model, match the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2);

        // Walks the tree once; each slot's object must match the cast that follows, or
        // construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.cardDetail = (CardView) bindings[4];
        this.cardEnglish = (CardView) bindings[7];
        this.cardFast = (CardView) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        // Registers the header as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.header);
        this.imgTransTips = (ImageView) bindings[6];
        this.imgTransTips2 = (ImageView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root once mapping is complete.
        this.rootLayout.setTag(null);
        this.artPrice = (TextView) bindings[5];
        this.englishPrice = (TextView) bindings[8];
        this.machinePrice = (TextView) bindings[3];
        setRootTag(root);
        this.invalidateAll();
    }


    /**
     * Sets the flags to 0x4 rather than adding to them, because a full pass covers the other bits,
     * then invalidates the header too.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        super.requestRebind();
    }


    /**
     * Checks local bits first and then the header, so pending work in either one returns true.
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
     * Dispatches by local slot: 0 goes to the header handler and 1 to the model handler, and any
     * other slot returns false.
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

    private boolean onChangeHeader(HeaderBinding object, int fieldId) {
        if (fieldId == com.evdarex.firstlite.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x2 only for a whole-object change (BR._all); other property ids return false
     * without touching the flags.
     */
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
     * Swaps the observed model in slot 1, stores it, marks bit 0x2, notifies id 4 and asks for a
     * rebind; null is accepted and passed on to the header.
     */
    public void setItem(@Nullable TitleBarViewModel item) {
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


    /**
     * Zeroing the flags inside the lock lets changes made during this pass set bits for the next
     * one. A header-only change (0x1) skips setModel, since 0x1 & 0x6 = 0.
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
     * Only id 4 is recognised; it is cast to TitleBarViewModel and passed to setItem, and any
     * other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The view must carry this layout's tag; a missing or different tag throws a RuntimeException
     * that includes the tag found.
     */
    @NonNull
    public static TransferTypeExBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_transfertype_ex_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransferTypeExBinding(bindingComponent, view);
    }

}
