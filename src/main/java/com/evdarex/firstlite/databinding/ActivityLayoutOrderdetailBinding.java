/*
 * Binds the order detail screen. The constructor resolves every view from the inflated tree into
 * final fields and embeds an included header binding. A dirty bit mask is filled by the setters
 * and by observable callbacks. setOrder and setPresenter store their value, set a bit and request
 * a rebind; executeBindings later takes and clears the mask, then pushes the order name and the
 * invoice-layout visibility and hands the presenter to the header. Most fields are plain view
 * references that no expression touches. The mask is read and written only inside blocks
 * synchronized on this object.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.evdarex.firstlite.data.bean.InvoiceInfo2;
import com.evdarex.firstlite.data.bean.OrderDetail;

public class ActivityLayoutOrderdetailBinding extends ViewDataBinding {

    /**
     * Describes 35 view slots with one include: slot 3 holds the header layout, placed inside the
     * root at slot 0, as set up in the static block.
     */
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(35);
    /**
     * Maps view ids to their slots 4 through 34; slots 0 to 2 are the views whose tags the
     * constructor clears, and slot 3 comes from the include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView audioCount;
    @NonNull
    public final LinearLayout bill;
    @NonNull
    public final TextView btnOrderCancel;
    @NonNull
    public final TextView btnOrderDelete;
    @NonNull
    public final TextView btnOrderPay;
    @NonNull
    public final TextView btnOrderSearch;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final TextView contactPhone;
    @NonNull
    public final TextView contactQq;
    /**
     * Annotated nullable, yet invalidateAll, hasPendingBindings and executeBindings use it without
     * a check, so the layout must provide the include at slot 3.
     */
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView iconShowlist;
    @NonNull
    public final ImageView iconStatus;
    @NonNull
    public final LinearLayout layoutPaytype;
    /**
     * Private like orderName and invoiceLayout; of these, orderName and invoiceLayout are written
     * by executeBindings from the order.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView orderName;
    @NonNull
    public final RecyclerView orderAudioList;
    @NonNull
    public final LinearLayout orderContentLayout;
    @NonNull
    public final LinearLayout orderNameLayout;
    @NonNull
    public final TextView shouldPay;
    @NonNull
    public final LinearLayout shouldPayLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView moneyType;
    @NonNull
    public final TextView orderInvoiceAddr;
    @NonNull
    public final TextView orderInvoiceNum;
    @NonNull
    public final TextView orderInvoiceTitle;
    @NonNull
    private final LinearLayout invoiceLayout;
    @NonNull
    public final TextView orderEstablishTime;
    @NonNull
    public final TextView orderNo;
    @NonNull
    public final TextView orderPrice;
    @NonNull
    public final TextView orderRestTime;
    @NonNull
    public final TextView orderStatus;
    @NonNull
    public final TextView orderStatusDes;
    @NonNull
    public final TextView orderTime;
    @NonNull
    public final TextView orderType;
    @NonNull
    public final TextView payType;
    /**
     * Set only through setOrder or setVariable id 7; null is allowed and leaves the name empty
     * with the invoice layout hidden.
     */
    @Nullable
    private OrderDetail order;
    /**
     * Set through setPresenter or setVariable id 4 and observed as local field 1, so its change
     * callbacks re-mark bit 2.
     */
    @Nullable
    private TitleBarViewModel presenter;
    // Bits: 1 header, 2 presenter, 4 order, 8 invalidate all; 16/32 record the enterprise branch
    private long mDirtyFlags = -1L;

    /**
     * The 2 given to the superclass is the number of observed local fields: 0 for the header and 1
     * for the presenter, matching onFieldChange.
     */
    public ActivityLayoutOrderdetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // Views come back in an array indexed by slot; each cast below must match the view type in
        // the layout or a ClassCastException is thrown.
        Object[] bindings = mapBindings(bindingComponent, root, 35, includes, sViewsWithIds);
        this.audioCount = (TextView) bindings[13];
        this.bill = (LinearLayout) bindings[23];
        this.btnOrderCancel = (TextView) bindings[31];
        this.btnOrderDelete = (TextView) bindings[32];
        this.btnOrderPay = (TextView) bindings[33];
        this.btnOrderSearch = (TextView) bindings[34];
        this.contactLayout = (LinearLayout) bindings[27];
        this.contactPhone = (TextView) bindings[29];
        this.contactQq = (TextView) bindings[28];
        this.header = (HeaderBinding) bindings[3];
        setContainedBinding(this.header);
        this.iconShowlist = (ImageView) bindings[8];
        this.iconStatus = (ImageView) bindings[6];
        this.layoutPaytype = (LinearLayout) bindings[16];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the tags removes the binding markers from the views that expressions write to,
        // leaving their tags free.
        this.rootLayout.setTag(null);
        this.orderName = (TextView) bindings[1];
        this.orderName.setTag(null);
        this.invoiceLayout = (LinearLayout) bindings[2];
        this.invoiceLayout.setTag(null);
        this.orderAudioList = (RecyclerView) bindings[30];
        this.orderContentLayout = (LinearLayout) bindings[9];
        this.orderNameLayout = (LinearLayout) bindings[7];
        this.shouldPay = (TextView) bindings[22];
        this.shouldPayLayout = (LinearLayout) bindings[20];
        this.textView = (TextView) bindings[14];
        this.moneyType = (TextView) bindings[21];
        this.orderInvoiceAddr = (TextView) bindings[26];
        this.orderInvoiceNum = (TextView) bindings[25];
        this.orderInvoiceTitle = (TextView) bindings[24];
        this.orderEstablishTime = (TextView) bindings[11];
        this.orderNo = (TextView) bindings[10];
        this.orderPrice = (TextView) bindings[19];
        this.orderRestTime = (TextView) bindings[5];
        this.orderStatus = (TextView) bindings[4];
        this.orderStatusDes = (TextView) bindings[18];
        this.orderTime = (TextView) bindings[12];
        this.orderType = (TextView) bindings[15];
        this.payType = (TextView) bindings[17];
        // Stores this binding on the root so the view can later be mapped back to it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills the name, the invoice visibility and the
        // header model even if no setter is ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone forces a full refresh because both masks in executeBindings, 12 and 10,
            // include it.
            this.mDirtyFlags = 8L;
        }
        // The header keeps its own flags, so it is invalidated separately.
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work either here or in the included header counts.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public void setPresenter(@Nullable TitleBarViewModel presenter) {
        // Moves observation on local field 1 to the new presenter, dropping the listener on the
        // previous one.
        updateRegistration(1, presenter);
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // 4 is the same variable id that setVariable routes to the presenter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setOrder(@Nullable OrderDetail order) {
        // Unlike the presenter, the order is not observed, so edits inside an existing OrderDetail
        // show only after setOrder is called again or the binding is invalidated.
        this.order = order;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        // 7 matches the order id in setVariable.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header and 1 is the presenter; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangePresenter((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // Only a report with field id 0 sets the header bit and returns true; any other property
        // id causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangePresenter(TitleBarViewModel Presenter, int fieldId) {
        // Same rule as the header: field id 0 sets bit 2 and other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the mask under the lock means a setter that runs during this pass
            // sets fresh bits and requests another pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TitleBarViewModel presenter = this.presenter;
        OrderDetail order = this.order;
        String orderNameOrdername = null;
        InvoiceInfo2 OrderInvoiceInfo = null;
        boolean isEnterprise = false;
        int orderInvoiceLayoutVisible = 0;

        // Mask 12 is bit 4 (order) or bit 8 (all). After setOrder alone the flags are 4, so 4 & 12
        // = 4 runs this branch while 4 & 10 = 0 skips the header.
        if ((dirtyFlags & 12L) != 0L) {
            if (order != null) {
                // A null order leaves both the name and the invoice info null, so the invoice
                // layout ends up hidden.
                OrderInvoiceInfo = order.getInvoiceInfo();
                orderNameOrdername = order.getOrdername();
            }

            if (OrderInvoiceInfo != null) {
                // A missing invoice counts as not enterprise.
                isEnterprise = OrderInvoiceInfo.isEnterprise();
            }

            if ((dirtyFlags & 12L) != 0L) {
                if (isEnterprise) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            // 0 is View.VISIBLE and 8 is View.GONE: an enterprise invoice shows the invoice
            // layout, and anything else removes it from the layout.
            orderInvoiceLayoutVisible = isEnterprise ? 0 : 8;

        }
        // Mask 10 is bit 2 (presenter) or bit 8. After setPresenter alone the flags are 2, so the
        // header gets the model while the order views stay as they were.
        if ((dirtyFlags & 10L) != 0L) {
            this.header.setModel(presenter);
        }
        if ((dirtyFlags & 12L) != 0L) {
            TextViewBindingAdapter.setText(this.orderName, orderNameOrdername);
            this.invoiceLayout.setVisibility(orderInvoiceLayoutVisible);
        }
        // Runs the header's own pending bindings within this pass, after its model has been set
        // above.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 4 and 7 are the ones the setters report. Any other id returns false, telling the
        // caller that this layout has no such variable; a value of the wrong type fails the cast.
        if (4 == variableId) {
            setPresenter((TitleBarViewModel) variable);
        } else if (7 == variableId) {
            setOrder((OrderDetail) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityLayoutOrderdetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // The root must carry this exact layout tag; any other tag, including null, throws instead
        // of binding the wrong layout.
        if (!"layout/activity_layout_orderdetail_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        } else {
            return new ActivityLayoutOrderdetailBinding(bindingComponent, view);
        }
    }

    static {
        // The header include sits inside slot 0, fills slot 3 and inflates R.layout.header.
        includes.setIncludes(0, new String[]{"header"}, new int[]{3}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the cast on the same index in the constructor.
        sViewsWithIds.put(R.id.tv_orderstatus, 4);
        sViewsWithIds.put(R.id.tv_orderresttime, 5);
        sViewsWithIds.put(R.id.icon_status, 6);
        sViewsWithIds.put(R.id.orderNameLL, 7);
        sViewsWithIds.put(R.id.icon_showlist, 8);
        sViewsWithIds.put(R.id.orderContenLL, 9);
        sViewsWithIds.put(R.id.tv_orderno, 10);
        sViewsWithIds.put(R.id.tv_orderestablishtime, 11);
        sViewsWithIds.put(R.id.tv_ordertime, 12);
        sViewsWithIds.put(R.id.audioCount, 13);
        sViewsWithIds.put(R.id.textView, 14);
        sViewsWithIds.put(R.id.tv_ordertype, 15);
        sViewsWithIds.put(R.id.layout_paytype, 16);
        sViewsWithIds.put(R.id.tv_paytype, 17);
        sViewsWithIds.put(R.id.tv_orderstatus_des, 18);
        sViewsWithIds.put(R.id.tv_orderprice, 19);
        sViewsWithIds.put(R.id.shouldPayLL, 20);
        sViewsWithIds.put(R.id.tv_moneytype, 21);
        sViewsWithIds.put(R.id.shoudPay, 22);
        sViewsWithIds.put(R.id.bill, 23);
        sViewsWithIds.put(R.id.tv_order_invocetitle, 24);
        sViewsWithIds.put(R.id.tv_order_invocenum, 25);
        sViewsWithIds.put(R.id.tv_order_invoceaddr, 26);
        sViewsWithIds.put(R.id.contactLL, 27);
        sViewsWithIds.put(R.id.contactQQ, 28);
        sViewsWithIds.put(R.id.contactPhone, 29);
        sViewsWithIds.put(R.id.order_audiolist, 30);
        sViewsWithIds.put(R.id.btn_order_cancel, 31);
        sViewsWithIds.put(R.id.btn_order_delete, 32);
        sViewsWithIds.put(R.id.btn_order_pay, 33);
        sViewsWithIds.put(R.id.btn_order_search, 34);
    }
}
