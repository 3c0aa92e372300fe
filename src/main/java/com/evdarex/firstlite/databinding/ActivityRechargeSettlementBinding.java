/*
 * Binds the recharge-settlement layout to typed fields for its type image, price and count texts,
 * and a pay text, with a header include fed by a TitleBarViewModel. The constructor maps 14 slots
 * from the view tree once and casts them. Here the root layout field is public, unlike in the
 * other bindings. Model and header changes only set dirtyFlags bits and request a rebind, and
 * executeBindings clears those bits and hands the model to the header.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityRechargeSettlementBinding extends ViewDataBinding {

    /**
     * 14 slots: 0 root, 1 header, and 2 to 13 from the id table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The included header is stored in slot 1 as a nested binding.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        // Each id goes to the slot the constructor casts; slot 2 is read as a RelativeLayout and
        // slot 3 as an ImageView, so the layout's view types must match.
        sViewsWithIds.put(R.id.bottLL, 2);
        sViewsWithIds.put(R.id.typeImg, 3);
        sViewsWithIds.put(R.id.orderType, 4);
        sViewsWithIds.put(R.id.validDate, 5);
        sViewsWithIds.put(R.id.desc, 6);
        sViewsWithIds.put(R.id.originalPrice, 7);
        sViewsWithIds.put(R.id.cardCount, 8);
        sViewsWithIds.put(R.id.originalPrice1, 9);
        sViewsWithIds.put(R.id.textView3, 10);
        sViewsWithIds.put(R.id.cardPrice1, 11);
        sViewsWithIds.put(R.id.shouldPay, 12);
        sViewsWithIds.put(R.id.payNow, 13);
    }

    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final TextView cardCount;
    @NonNull
    public final TextView cardPrice1;
    @NonNull
    public final TextView desc;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final TextView orderType;
    @NonNull
    public final TextView originalPrice;
    @NonNull
    public final TextView originalPrice1;
    @NonNull
    public final TextView payNow;
    @NonNull
    public final TextView shouldPay;
    @NonNull
    public final TextView priceLabel;
    @NonNull
    public final ImageView typeImage;
    @NonNull
    public final TextView validDate;
    @Nullable
    private TitleBarViewModel item;
    // dirty bits: 1 = header, 2 = item, 4 = full rebind
    private long dirtyFlags = -1;

    @NonNull
    public final LinearLayout rootLayout;

    public ActivityRechargeSettlementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 the header and 1 the item.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // The root is assigned first and its tag is cleared after mapBindings has already used it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (RelativeLayout) bindings[2];
        this.cardCount = (TextView) bindings[8];
        this.cardPrice1 = (TextView) bindings[11];
        this.desc = (TextView) bindings[6];
        this.header = (HeaderBinding) bindings[1];
        // Makes the header a child of this binding, so its rebind requests go through here.
        setContainedBinding(this.header);
        this.orderType = (TextView) bindings[4];
        this.originalPrice = (TextView) bindings[7];
        this.originalPrice1 = (TextView) bindings[9];
        this.payNow = (TextView) bindings[13];
        this.shouldPay = (TextView) bindings[12];
        this.priceLabel = (TextView) bindings[10];
        this.typeImage = (ImageView) bindings[3];
        this.validDate = (TextView) bindings[5];
        setRootTag(root);
        // Starts with bit 0x4, so the first pass sets the header model even though item is still
        // null.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x4 rather than adding to them. That bit falls inside the 0x6
     * mask, so item handling is not lost.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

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
     * Only field id 0 marks 0x1; the header change then re-runs the header's bindings without a
     * new setModel.
     */
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 marks 0x2, which leads to setModel on the next pass.
     */
    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Observation moves to the new model before the field changes. The method then sets 0x2,
     * notifies id 4 and requests a rebind even for the same model.
     */
    public void setItem(@Nullable TitleBarViewModel Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitleBarViewModel item = this.item;
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(item);
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityRechargeSettlementBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_recharge_settlement_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityRechargeSettlementBinding(bindingComponent, root);
    }
}
