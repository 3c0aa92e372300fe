/*
 * Binds the recharge-pay layout to typed fields: price and name texts, two option layouts each
 * paired with an image, and an apply button, plus a header include driven by a TitleBarViewModel.
 * The constructor maps 16 slots from the view tree in one pass and casts them into the fields;
 * only the header receives bound data. setItem and the change callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings then clears the bits and passes the item to the header.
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
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityRechargePayBinding extends ViewDataBinding {

    /**
     * 16 slots: 0 root, 1 header, and 2 to 15 from the id table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(16);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The header include under the root is bound as a nested binding and stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        // Option layouts sit at slots 10 and 12, and their images at 11 and 13; the constructor's
        // casts rely on these numbers.
        sViewsWithIds.put(R.id.layout_bg, 2);
        sViewsWithIds.put(R.id.tv_cardprice, 3);
        sViewsWithIds.put(R.id.tv_cardpay_name1, 4);
        sViewsWithIds.put(R.id.tv_cardpay_name2, 5);
        sViewsWithIds.put(R.id.tv_cardpay_limit, 6);
        sViewsWithIds.put(R.id.tv_cardpay_oldpricetext, 7);
        sViewsWithIds.put(R.id.tv_cardpay_oldprice, 8);
        sViewsWithIds.put(R.id.tv_cardpay_price, 9);
        sViewsWithIds.put(R.id.layout_alipay, 10);
        sViewsWithIds.put(R.id.img_select_alipay, 11);
        sViewsWithIds.put(R.id.layout_wxpay, 12);
        sViewsWithIds.put(R.id.img_select_wechat, 13);
        sViewsWithIds.put(R.id.tv_curprice, 14);
        sViewsWithIds.put(R.id.btn_apply, 15);
    }

    @NonNull
    public final Button applyButton;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView alipaySelectImage;
    @NonNull
    public final ImageView wechatSelectImage;
    @Nullable
    private TitleBarViewModel item;
    // dirty bits: 1 = header, 2 = item, 4 = full rebind
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout alipayLayout;
    @NonNull
    public final LinearLayout backgroundLayout;
    @NonNull
    public final LinearLayout wechatLayout;
    @NonNull
    public final TextView cardPayLimit;
    @NonNull
    public final TextView cardPayName1;
    @NonNull
    public final TextView cardPayName2;
    @NonNull
    public final TextView cardPayOldPrice;
    @NonNull
    public final TextView cardPayOldPriceText;
    @NonNull
    public final TextView cardPayPrice;
    @NonNull
    public final TextView cardPrice;
    @NonNull
    public final TextView currentPrice;

    public ActivityRechargePayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Observes two local fields: the header at 0 and the item at 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.applyButton = (Button) bindings[15];
        this.header = (HeaderBinding) bindings[1];
        // Ties the header to this binding, so its rebind requests run through this one.
        setContainedBinding(this.header);
        this.alipaySelectImage = (ImageView) bindings[11];
        this.wechatSelectImage = (ImageView) bindings[13];
        this.alipayLayout = (LinearLayout) bindings[10];
        this.backgroundLayout = (LinearLayout) bindings[2];
        this.wechatLayout = (LinearLayout) bindings[12];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done. setRootTag then attaches this
        // binding to root.
        this.rootLayout.setTag(null);
        this.cardPayLimit = (TextView) bindings[6];
        this.cardPayName1 = (TextView) bindings[4];
        this.cardPayName2 = (TextView) bindings[5];
        this.cardPayOldPrice = (TextView) bindings[8];
        this.cardPayOldPriceText = (TextView) bindings[7];
        this.cardPayPrice = (TextView) bindings[9];
        this.cardPrice = (TextView) bindings[3];
        this.currentPrice = (TextView) bindings[14];
        setRootTag(root);
        // The full-rebind bit ensures the first pass sets the header model.
        invalidateAll();
    }

    /**
     * Example: pending 0x3 becomes 0x4, and 0x4 & 0x6 = 4 still makes executeBindings call
     * setModel. The header is invalidated too before the rebind is scheduled.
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
     * A change under field id 0 sets 0x1; other field ids return false without touching the flags.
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
     * A change under field id 0 sets 0x2, which makes the next pass push the item again.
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
     * Re-registers observation on the new model before storing it, then marks 0x2, notifies under
     * id 4 and requests a rebind.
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
        // The one accepted variable id is 4, and any other id returns false.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityRechargePayBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_rechargepay_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityRechargePayBinding(bindingComponent, root);
    }
}
