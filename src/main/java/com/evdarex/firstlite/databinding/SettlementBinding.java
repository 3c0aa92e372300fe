/*
 * Binds the settlement layout. It captures 31 views into fields and applies two variables to them:
 * a TitleBarViewModel that is handed to the included header binding, and an OrderDetail whose
 * original-price string fills two text views. Setters and change callbacks set bits in mDirtyFlags
 * and request a rebind. executeBindings then reads and clears those bits under the object's lock
 * and updates only the views whose bits are set. The header binding is also checked, invalidated
 * and executed along with this one.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.data.bean.OrderDetail;

public class SettlementBinding extends ViewDataBinding {
    /**
     * Sized to the 31 binding slots. The static block registers the single include on the root,
     * which puts the header binding in slot 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(31);
    /**
     * Maps view resource ids to binding slots 4 to 30. Slots 0 to 3 are the root, the two price
     * views and the include.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout audioListLayout;
    @NonNull
    public final LinearLayout botLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final ImageView settlementSwitch;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final TextView cardPriceText;
    @NonNull
    public final TextView careMoneyText;
    /**
     * Bit 1 means the header changed, bit 2 that orderData changed, bit 4 that product changed,
     * and bit 8 that everything needs rebinding. Every access is inside synchronized(this).
     */
    private long mDirtyFlags;
    /**
     * May be null. It is read by executeBindings only when bit 4 or 8 is set.
     */
    @Nullable
    private OrderDetail product;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout couponLayout;
    @NonNull
    public final LinearLayout couponLayout2;
    @NonNull
    public final View couponLine;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView alipayIcon;
    @NonNull
    public final ImageView wxpayIcon;
    @NonNull
    public final LinearLayout paytypeLayout;
    @NonNull
    public final LinearLayout alipayLayout;
    @NonNull
    public final LinearLayout wxpayLayout;
    @NonNull
    public final LinearLayout govoinceLayout;
    @NonNull
    public final TextView orderNumText;
    @NonNull
    public final TextView orderTypeText;
    @NonNull
    public final TextView originalPriceText1;
    @NonNull
    public final TextView originalPriceText2;
    @NonNull
    public final Button payNowButton;
    @NonNull
    public final View quotaLine;
    @NonNull
    public final TextView shouldPayText;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView ticketPrice1Text;
    @NonNull
    public final TextView ticketPrice2Text;
    @NonNull
    public final TextView audioTimeText;
    @NonNull
    public final TextView invoiceTitleText;
    @NonNull
    public final TextView invoiceNeededText;
    /**
     * Stored by setOrderData, observed through local field slot 1 and read by executeBindings.
     */
    @Nullable
    private TitleBarViewModel orderData;

    /**
     * The 2 passed to the superclass is the number of observable slots: 0 for the header binding
     * and 1 for orderData.
     */
    public SettlementBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // Starts with every bit set. invalidateAll, which runs before the constructor returns,
        // replaces this with 8.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Slots 0, 1 and 2 have no entry in sViewsWithIds, so their tags are cleared once the
        // views are captured.
        this.rootLayout.setTag(null);
        this.audioListLayout = (LinearLayout) bindings[12];
        this.botLayout = (LinearLayout) bindings[28];
        this.bottomLayout = (RelativeLayout) bindings[4];
        this.settlementSwitch = (ImageView) bindings[9];
        this.cardLayout = (LinearLayout) bindings[17];
        this.cardPriceText = (TextView) bindings[22];
        this.careMoneyText = (TextView) bindings[18];
        this.couponLayout = (LinearLayout) bindings[14];
        this.couponLayout2 = (LinearLayout) bindings[19];
        this.couponLine = (View) bindings[13];
        this.header = (HeaderBinding) bindings[3];
        setContainedBinding(this.header);
        this.alipayIcon = (ImageView) bindings[25];
        this.wxpayIcon = (ImageView) bindings[27];
        this.paytypeLayout = (LinearLayout) bindings[23];
        this.alipayLayout = (LinearLayout) bindings[24];
        this.wxpayLayout = (LinearLayout) bindings[26];
        this.govoinceLayout = (LinearLayout) bindings[10];
        this.orderNumText = (TextView) bindings[6];
        this.orderTypeText = (TextView) bindings[5];
        this.originalPriceText1 = (TextView) bindings[1];
        this.originalPriceText1.setTag(null);
        this.originalPriceText2 = (TextView) bindings[2];
        this.originalPriceText2.setTag(null);
        this.payNowButton = (Button) bindings[30];
        this.quotaLine = (View) bindings[16];
        this.shouldPayText = (TextView) bindings[29];
        this.textView3 = (TextView) bindings[21];
        this.ticketPrice1Text = (TextView) bindings[15];
        this.ticketPrice2Text = (TextView) bindings[20];
        this.audioTimeText = (TextView) bindings[7];
        this.invoiceTitleText = (TextView) bindings[11];
        this.invoiceNeededText = (TextView) bindings[8];
        // invalidateAll must come after all the field assignments, because it calls
        // header.invalidateAll().
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only bit 8 is set, and both masks in executeBindings contain it (8 & 12 and 8 & 10 are both
     * 8). The next pass therefore rewrites the price texts and resets the header model.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8;
        }

        this.header.invalidateAll();
        this.requestRebind();
    }

    /**
     * Checks this binding's own bits first, under the lock. If none are set, the header's pending
     * state decides the result.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        if (this.header.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The new model is registered in slot 1 before it is stored, so later changes inside it arrive
     * through onChangeOrderData. Variable id 4 is the same id that setVariable accepts.
     */
    public void setOrderData(@Nullable TitleBarViewModel orderData) {
        this.updateRegistration(1, orderData);
        this.orderData = orderData;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Nothing is registered for product. A change inside the OrderDetail is not seen; only another
     * call here sets bit 4 and refreshes the price texts.
     */
    public void setProduct(@Nullable OrderDetail product) {
        this.product = product;
        synchronized(this) {
            this.mDirtyFlags |= 4;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Slot 0 goes to onChangeHeader and slot 1 to onChangeOrderData. Returning true tells the
     * superclass that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeHeader((HeaderBinding)object, fieldId);
        case 1:
            return this.onChangeOrderData((TitleBarViewModel)object, fieldId);
        default:
            return false;
        }
    }

    /**
     * Only field id 0 counts and sets bit 1. No mask tests bit 1 alone, but the pass still ends in
     * executeBindingsOn(header).
     */
    private boolean onChangeHeader(HeaderBinding header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Field id 0 sets the same bit 2 as setOrderData, so the header is given the model again on
     * the next pass.
     */
    private boolean onChangeOrderData(TitleBarViewModel orderData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Flags are taken and cleared in one locked step, so bits set while views update start a new
     * pass. Example: after only setProduct the flags are 4. Then 4 & 12 is 4, so both price views
     * get the string, while 4 & 10 is 0, so the header is left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        String json2String = null;
        TitleBarViewModel orderData = this.orderData;
        OrderDetail product = this.product;
        // When product is null, json2String stays null and both views are set to null text rather
        // than skipped.
        if((dirtyFlags & 12) != 0L && product != null) {
            json2String = product.getOriginalPriceStr();
        }

        if((dirtyFlags & 10) != 0L) {
            this.header.setModel(orderData);
        }

        if((dirtyFlags & 12) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.originalPriceText1, json2String);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.originalPriceText2, json2String);
        }

        // Runs on every pass, so the header always flushes its own pending bindings.
        executeBindingsOn(this.header);
    }

    static {
        // Include set 0 belongs to the root: the element tagged header goes to slot 3 and uses the
        // header layout.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{3}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 4);
        sViewsWithIds.put(R.id.orderType, 5);
        sViewsWithIds.put(R.id.orderNum, 6);
        sViewsWithIds.put(R.id.tv_audio_time, 7);
        sViewsWithIds.put(R.id.tv_settle_needinvoce, 8);
        sViewsWithIds.put(R.id.btn_settlement_switch, 9);
        sViewsWithIds.put(R.id.layout_settlement_govoince, 10);
        sViewsWithIds.put(R.id.tv_settle_invocetitle, 11);
        sViewsWithIds.put(R.id.auidioListLL, 12);
        sViewsWithIds.put(R.id.couponLine, 13);
        sViewsWithIds.put(R.id.couponLL, 14);
        sViewsWithIds.put(R.id.ticketPrice1, 15);
        sViewsWithIds.put(R.id.quotaLine, 16);
        sViewsWithIds.put(R.id.cardLL, 17);
        sViewsWithIds.put(R.id.careMoney, 18);
        sViewsWithIds.put(R.id.couponLL2, 19);
        sViewsWithIds.put(R.id.ticketPrice2, 20);
        sViewsWithIds.put(R.id.textView3, 21);
        sViewsWithIds.put(R.id.cardPrice1, 22);
        sViewsWithIds.put(R.id.layout_paytype, 23);
        sViewsWithIds.put(R.id.layout_paytype_alipay, 24);
        sViewsWithIds.put(R.id.icon_paytype_alipay, 25);
        sViewsWithIds.put(R.id.layout_paytype_wechat, 26);
        sViewsWithIds.put(R.id.icon_paytype_wxpay, 27);
        sViewsWithIds.put(R.id.botLL, 28);
        sViewsWithIds.put(R.id.shouldPay, 29);
        sViewsWithIds.put(R.id.payNow, 30);
    }

    /**
     * Returns false for any id other than 4 and 7. A value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setOrderData((TitleBarViewModel) variable);
        } else if (7 == variableId) {
            setProduct((OrderDetail) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The view's tag must equal this layout's tag string, or a RuntimeException naming the actual
     * tag is thrown.
     */
    @NonNull
    public static SettlementBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if(!"layout/activity_settlement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new SettlementBinding(bindingComponent, view);
        }
    }
}
