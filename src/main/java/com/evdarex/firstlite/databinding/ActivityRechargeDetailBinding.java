/*
 * Binds the recharge-detail layout to typed view fields and passes one TitleBarViewModel into an
 * included header binding. The constructor walks the view tree once through mapBindings, which
 * uses the static include and id tables to put each view at a fixed slot, and then casts those
 * slots into the fields. setItem, onFieldChange and invalidateAll only set bits in dirtyFlags
 * under the object lock and request a rebind. executeBindings later reads and clears those bits
 * and pushes the model into the header. No other view here receives bound data; the other fields
 * only give callers typed access to views.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityRechargeDetailBinding extends ViewDataBinding {

    /**
     * Sized for 31 slots: slot 0 is the root, slot 1 the included header, and slots 2 to 30 the
     * views listed in the id table below.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(31);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The one include under the root (slot 0) is bound as a nested binding built from
        // R.layout.header and stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        // Each put maps a view id to its slot in the array that mapBindings returns; the
        // constructor reads the same numbers back, so a slot changed here must change there too.
        sViewsWithIds.put(R.id.tv_orderstatus, 2);
        sViewsWithIds.put(R.id.tv_orderresttime, 3);
        sViewsWithIds.put(R.id.icon_status, 4);
        sViewsWithIds.put(R.id.orderNameLL, 5);
        sViewsWithIds.put(R.id.tv_ordername, 6);
        sViewsWithIds.put(R.id.tv_exp, 7);
        sViewsWithIds.put(R.id.orderContenLL, 8);
        sViewsWithIds.put(R.id.tv_orderno, 9);
        sViewsWithIds.put(R.id.tv_orderestablishtime, 10);
        sViewsWithIds.put(R.id.tv_ordertime, 11);
        sViewsWithIds.put(R.id.audioCount, 12);
        sViewsWithIds.put(R.id.textView, 13);
        sViewsWithIds.put(R.id.tv_ordertype, 14);
        sViewsWithIds.put(R.id.layout_paytype, 15);
        sViewsWithIds.put(R.id.tv_paytype, 16);
        sViewsWithIds.put(R.id.tv_orderstatus_des, 17);
        sViewsWithIds.put(R.id.tv_orderprice, 18);
        sViewsWithIds.put(R.id.bill, 19);
        sViewsWithIds.put(R.id.tv_order_invocetitle, 20);
        sViewsWithIds.put(R.id.tv_order_invocenum, 21);
        sViewsWithIds.put(R.id.tv_order_invoceaddr, 22);
        sViewsWithIds.put(R.id.contactLL, 23);
        sViewsWithIds.put(R.id.contactQQ, 24);
        sViewsWithIds.put(R.id.contactPhone, 25);
        sViewsWithIds.put(R.id.order_audiolist, 26);
        sViewsWithIds.put(R.id.btn_order_cancel, 27);
        sViewsWithIds.put(R.id.btn_order_delete, 28);
        sViewsWithIds.put(R.id.btn_order_pay, 29);
        sViewsWithIds.put(R.id.btn_order_search, 30);
    }

    @NonNull
    public final TextView audioCount;
    @NonNull
    public final LinearLayout billLayout;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final TextView payButton;
    @NonNull
    public final TextView searchButton;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final TextView contactPhone;
    @NonNull
    public final TextView contactQQ;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final LinearLayout payTypeLayout;
    /**
     * Observed as local field 1. It may be null, and null is handed to the header as is.
     */
    @Nullable
    private TitleBarViewModel item;
    // dirty bits: 1 = header, 2 = item, 4 = full rebind
    private long dirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView audioList;
    @NonNull
    public final LinearLayout orderContentLayout;
    @NonNull
    public final LinearLayout orderNameLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView expText;
    @NonNull
    public final TextView invoiceAddress;
    @NonNull
    public final TextView invoiceNumber;
    @NonNull
    public final TextView invoiceTitle;
    @NonNull
    public final TextView establishTime;
    @NonNull
    public final TextView orderName;
    @NonNull
    public final TextView orderNo;
    @NonNull
    public final TextView orderPrice;
    @NonNull
    public final TextView restTime;
    @NonNull
    public final TextView orderStatus;
    @NonNull
    public final TextView orderStatusDesc;
    @NonNull
    public final TextView orderTime;
    @NonNull
    public final TextView orderTypeText;
    @NonNull
    public final TextView payType;

    public ActivityRechargeDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed local fields: 0 for the header binding and 1 for the
        // item model, matching the switch in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.audioCount = (TextView) bindings[12];
        this.billLayout = (LinearLayout) bindings[19];
        this.cancelButton = (TextView) bindings[27];
        this.deleteButton = (TextView) bindings[28];
        this.payButton = (TextView) bindings[29];
        this.searchButton = (TextView) bindings[30];
        this.contactLayout = (LinearLayout) bindings[23];
        this.contactPhone = (TextView) bindings[25];
        this.contactQQ = (TextView) bindings[24];
        this.header = (HeaderBinding) bindings[1];
        // Links the header to this binding, so a rebind the header requests is run through this
        // one.
        setContainedBinding(this.header);
        this.statusIcon = (ImageView) bindings[4];
        this.payTypeLayout = (LinearLayout) bindings[15];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag only after mapBindings has walked the tree. setRootTag below then
        // stores this binding on root.
        this.rootLayout.setTag(null);
        this.audioList = (RecyclerView) bindings[26];
        this.orderContentLayout = (LinearLayout) bindings[8];
        this.orderNameLayout = (LinearLayout) bindings[5];
        this.labelText = (TextView) bindings[13];
        this.expText = (TextView) bindings[7];
        this.invoiceAddress = (TextView) bindings[22];
        this.invoiceNumber = (TextView) bindings[21];
        this.invoiceTitle = (TextView) bindings[20];
        this.establishTime = (TextView) bindings[10];
        this.orderName = (TextView) bindings[6];
        this.orderNo = (TextView) bindings[9];
        this.orderPrice = (TextView) bindings[18];
        this.restTime = (TextView) bindings[3];
        this.orderStatus = (TextView) bindings[2];
        this.orderStatusDesc = (TextView) bindings[17];
        this.orderTime = (TextView) bindings[11];
        this.orderTypeText = (TextView) bindings[14];
        this.payType = (TextView) bindings[16];
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings passes the current item,
        // still null here, into the header.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Pending bits such as 0x3 are replaced by 0x4, which executeBindings
     * still treats as an item change because it tests the 0x6 mask. The call then cascades to the
     * header and schedules a rebind.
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
     * Only field id 0 sets bit 0x1; any other field id leaves the flags untouched and returns
     * false.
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
     * Same rule as for the header, but sets bit 0x2.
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
     * Order matters: updateRegistration moves observation from the old model to the new one before
     * the field is replaced, so changes to the old model stop reaching onChangeItem. It then sets
     * 0x2, notifies under id 4 (the id setVariable accepts) and requests a rebind, even when the
     * same model is passed again.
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
        // Runs the header's pending bindings on every pass, whether or not setModel was called.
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
    public static ActivityRechargeDetailBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_rechargedetail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityRechargeDetailBinding(bindingComponent, root);
    }
}
